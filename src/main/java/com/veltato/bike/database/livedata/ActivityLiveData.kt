/*
 * Lets a screen's ViewModel hold the LiveData queries for a vehicle's activities and its trip
 * activities. Each query is built once and then reused.
 */
package com.veltato.bike.database.livedata

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.veltato.bike.database.dao.ActivityDao
import com.veltato.bike.database.entities.Activity

public class ActivityLiveData(application: Application) : AndroidViewModel(application) {
    private lateinit var activities: LiveData<List<Activity>>
    private lateinit var allTripActivities: LiveData<List<Activity>>

    /**
     * Queries the dao only on the first call. Later calls return the same LiveData even when they
     * pass a different dao or vehicleSerial.
     */
    fun getAllActivities(dao: ActivityDao, vehicleSerial: String): LiveData<List<Activity>> {
        if (!this::activities.isInitialized) {
            activities = dao.getAllByVehicle(vehicleSerial)
        }
        return activities
    }

    /**
     * Uses the same first-call caching, with results filtered to Activity.Type.TRIP.
     */
    fun getAllTripActivities(dao: ActivityDao, vehicleSerial: String): LiveData<List<Activity>> {
        if (!this::allTripActivities.isInitialized) {
            allTripActivities = dao.getAllOfType(vehicleSerial, Activity.Type.TRIP)
        }
        return allTripActivities
    }
}
