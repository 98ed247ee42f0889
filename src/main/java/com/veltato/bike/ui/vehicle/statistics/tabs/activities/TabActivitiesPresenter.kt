/*
 * Feeds TabActivitiesFragment with the stored activities of the associated vehicle, observing them
 * through a fragment-scoped ActivityLiveData and handing each emitted list to the fragment.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.veltato.bike.data.DataManager
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.livedata.ActivityLiveData

class TabActivitiesPresenter(private val view: TabActivitiesFragment) {

    /**
     * Scoped to the fragment, so the same instance is returned across configuration changes.
     */
    private val activityProvider: ActivityLiveData = ViewModelProvider(view).get(ActivityLiveData::class.java)

    fun start() {
        // Without an associated serial, the query runs with an empty serial.
        val serial = DataManager.associatedVehicleSerial ?: ""
        val tripsData = activityProvider.getAllActivities(AppDatabase.INSTANCE.activity(), serial)
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed. It
        // also requires the view to exist, which holds because start is called from bindView.
        tripsData.observe(view.viewLifecycleOwner, Observer {
            updateActivities(it)
        })

        view.setupViews()
    }

    private fun updateActivities(tripActivityList: List<Activity>) {
        view.updateActivities(tripActivityList)
    }
}
