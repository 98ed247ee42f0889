/*
 * Turns the current user's reminder stream into the two sections the fragment shows, and passes
 * clicks on to the fragment's listener. start collects a Flow from ReminderViewModel as LiveData
 * tied to the view lifecycle. Each emission runs updateList, which splits reminders by isExpired,
 * may add a service row built from the associated vehicle's odometer data, and calls the
 * fragment's updateList. Headers and placeholders are read from string resources at construction,
 * so the fragment must already be attached to a context.
 */
package com.veltato.bike.ui.reminder.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.ReminderWithVehicle
import com.veltato.bike.database.livedata.ReminderViewModel
import com.veltato.bike.ui.reminder.adapters.BaseItem
import com.veltato.bike.ui.reminder.adapters.Header
import com.veltato.bike.ui.reminder.adapters.Item
import com.veltato.bike.ui.reminder.adapters.ItemEmpty
import com.veltato.bike.ui.reminder.adapters.ItemLock
import kotlin.math.roundToInt
import timber.log.Timber

class ReminderListPresenter(view: ReminderListFragment) {
    private val view = view
    private lateinit var reminderDataProvider: ReminderViewModel
    private lateinit var reminderLiveData: LiveData<List<ReminderWithVehicle>>
    /**
     * Built once and reused on every emission, so each list rebuild passes the same header and
     * placeholder instances.
     */
    private val nextRemindersHeader = Header(view.getString(R.string.reminder_list_next_reminder_list_header))
    private val expiredRemindersHeader = Header(view.getString(R.string.reminder_list_expired_reminder_list_header))
    private val nextRemindersEmpty = ItemEmpty(view.getString(R.string.reminder_list_no_pending_content_label))
    private val expiredRemindersEmpty = ItemEmpty(view.getString(R.string.reminder_list_no_delivered_content_label))

    fun start() {
        // Providing the fragment as owner scopes the ViewModel to the fragment rather than to its
        // view, while the LiveData and its observer are created again on each start.
        reminderDataProvider = ViewModelProvider(view).get(ReminderViewModel::class.java)
        reminderLiveData = reminderDataProvider
            .getRemindersFlow(AppDatabase.INSTANCE.reminderWithVehicle(), DataManager.currentUser?.id)
            .asLiveData()
        // Bound to viewLifecycleOwner, so the observer is removed when the view is destroyed;
        // start therefore has to run while a view exists.
        reminderLiveData.observe(view.viewLifecycleOwner) { reminders -> updateList(reminders) }
    }

    fun onNewReminderClick() {
        Timber.d("onNewReminderClick")
        // Each click handler logs the event and forwards it; nothing happens if the fragment has
        // no listener.
        view.mListener?.onNewReminderClick()
    }

    fun onReminderClick(reminder: Reminder) {
        Timber.d("onReminderClick")
        view.mListener?.onReminderClick(reminder)
    }

    fun onServiceReminderClick() {
        Timber.d("onServiceReminderClick")
        view.mListener?.onServiceReminderClick()
    }

    private fun updateList(reminderList: List<ReminderWithVehicle>) {
        val nextReminders = mutableListOf<BaseItem>()
        val expiredReminders = mutableListOf<BaseItem>()

        // Every reminder becomes an Item carrying its vehicle name; isExpired alone picks the
        // section, and the source order is kept within each section.
        for (reminderWithVehicle in reminderList) {
            val dataModel = Item(reminderWithVehicle.reminder, reminderWithVehicle.vehicleName)
            if (dataModel.reminder.isExpired()) expiredReminders.add(dataModel)
            else nextReminders.add(dataModel)
        }

        val vehicle = DataManager.associatedVehicle
        val vehicleModel = DataManager.associatedVehicleModel
        // The service row is added only when both the associated vehicle and its model are known
        // and the model reads total mileage from the odometer.
        if (vehicle != null && vehicleModel != null && vehicleModel.totalMileageFromOdometer) {
            // A null distance to the next service is treated as 0.0 km before being converted to
            // the user's distance unit.
            val kmRemaining = DataManager.vehicleDataManager.getKilometersToNextService(vehicle, vehicleModel) ?: 0.0
            val distanceRemaining = DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(kmRemaining)

            val expired = distanceRemaining > 0.0
            val remainingDistance = if (expired) {
                "-${distanceRemaining.roundToInt()} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
            } else {
                "0 ${DataManager.vehicleDataManager.distanceUnit.symbol}"
            }

            // The description falls back to an empty string when the vehicle has no name.
            val serviceLock = ItemLock(
                iconResId = R.drawable.ic_maintenance,
                title = view.getString(R.string.reminder_service_title),
                description = vehicle.name ?: "",
                dueDescription = remainingDistance,
                expired = !expired
            )

            // Appended after the upcoming reminders, so when it is present the upcoming section is
            // never empty and the fragment shows the list even if the user has no reminders.
            nextReminders.add(serviceLock)
        }

        view.updateList(
            nextRemindersHeader,
            nextRemindersEmpty,
            nextReminders,
            expiredRemindersHeader,
            expiredRemindersEmpty,
            expiredReminders
        )
    }

    /**
     * Queries the vehicle table on every call; the fragment calls this both when building the menu
     * and on every list update.
     */
    fun vehiclesNotExist(): Boolean {
        return AppDatabase.INSTANCE.vehicle().getAll(DataManager.currentUser?.id ?: "").isEmpty()
    }

    fun stop() {

    }
}
