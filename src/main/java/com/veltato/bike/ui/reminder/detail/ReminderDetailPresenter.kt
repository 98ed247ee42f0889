/*
 * Keeps the state of the reminder being edited and pushes it into the fragment. start stores the
 * reminder; updateView then copies its fields to the view and assigns due time, vehicle and type
 * through setters that forward each value to the fragment. actionSaveReminder builds or edits a
 * Reminder from that state and passes it to DataManager. actionDeleteReminder removes the stored
 * reminder. Both then notify the fragment's listener, so start must be called before updateView or
 * either action has data to use.
 */
package com.veltato.bike.ui.reminder.detail

import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.Vehicle

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class ReminderDetailPresenter constructor(private val view: ReminderDetailFragment) {

    private var mReminder: Reminder? = null
    /**
     * Formats day/month/year with 24-hour time, using the device's default locale.
     */
    private val mEventTimeFormatter = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())

    fun start(reminder: Reminder?) {
        mReminder = reminder
    }

    fun updateView() {
        view.onUpdateName(mReminder?.name)
        view.onUpdateNotes(mReminder?.notes)
        view.onUpdateDoneSwitch(mReminder?.done)
        // These assignments go through the property setters, so each one also refreshes the
        // matching part of the view.
        mEventTime = mReminder?.dueDate
        mSelectedVehicle = getVehicle(mReminder?.vehicleId, mReminder?.userId)
        mSelectedEventType = mReminder?.type
    }

    /**
     * Epoch milliseconds. A null value is stored without touching the view, so any previously
     * shown due date text stays.
     */
    var mEventTime: Long? = null
        set(value) {
            field = value
            if (value != null) {
                val date = Date()
                date.time = value
                view.onUpdateDueDate(mEventTimeFormatter.format(date))
            }
        }

    fun getVehicleList(): List<Vehicle> {
        // With no current user the query runs with an empty user id.
        return AppDatabase.INSTANCE.vehicle().getAll(DataManager.getCurrentUser()?.id ?: "")
    }

    fun getCurrentUserId(): String? {
        return DataManager.getCurrentUser()?.id
    }

    var mSelectedVehicle: Vehicle? = null
        set(value) {
            field = value
            view.onUpdateSelectedVehicleName(value?.name)
        }

    fun getVehicle(serial: String?, userId: String?): Vehicle? {
        // Null ids are replaced with empty strings before the lookup.
        return AppDatabase.INSTANCE.vehicle().get(serial ?: "", userId ?: "")
    }

    var mSelectedEventType: Reminder.Type? = null
        set(value) {
            field = value
            // A type that is not in reminderTypeList sends a null position.
            view.onUpdateReminderTypePosition(getReminderTypePosition(value))
        }

    /**
     * Built on first use, so getString is only called then. The item order defines the positions:
     * INSURANCE 0, MAINTENANCE 1, TAX 2, OTHER 3.
     */
    val reminderTypeList: Array<ReminderDetailFragment.Item> by lazy {
        arrayOf(
            ReminderDetailFragment.Item(R.drawable.ic_insurance,
                view.getString(R.string.reminder_type_insurance),
                Reminder.Type.INSURANCE),
            ReminderDetailFragment.Item(R.drawable.ic_maintenance,
                view.getString(R.string.reminder_type_maintenance),
                Reminder.Type.MAINTENANCE),
            ReminderDetailFragment.Item(R.drawable.ic_tax,
                view.getString(R.string.reminder_type_tax),
                Reminder.Type.TAX),
            ReminderDetailFragment.Item(R.drawable.ic_other,
                view.getString(R.string.reminder_type_other),
                Reminder.Type.OTHER))
    }

    /**
     * Linear scan that returns the index of the first item whose type matches, or null for a null
     * or unlisted type.
     */
    fun getReminderTypePosition(reminderType: Reminder.Type?): Int? {
        reminderTypeList.forEachIndexed { index, item ->
            if (item.type == reminderType) {
                return index
            }
        }
        return null
    }

    fun actionSaveReminder(eventName: String, eventDone: Boolean, note: String) {
        // Saving silently does nothing unless a vehicle, a current user, a type and a due time are
        // all present.
        val selectedVehicle = mSelectedVehicle ?: return
        val currentUserId = getCurrentUserId() ?: return
        val selectedEventType = mSelectedEventType ?: return
        val eventTime = mEventTime ?: return
        // An existing reminder is edited in place and keeps its id. Otherwise a new one gets a
        // random UUID and the current user as owner.
        val reminder = mReminder?.apply {
            vehicleId = selectedVehicle.serial
            type = selectedEventType
        } ?: Reminder(UUID.randomUUID().toString(), selectedVehicle.serial, currentUserId, selectedEventType)

        reminder.dueDate = eventTime
        reminder.name = eventName
        reminder.done = eventDone
        reminder.type = selectedEventType
        reminder.notes = note
        DataManager.insertOrUpdateReminder(reminder, selectedVehicle)
        view.listener?.onReminderSaved()
    }

    fun actionDeleteReminder() {
        // Without a reminder given to start there is nothing to delete and the listener is not
        // called.
        if (mReminder != null) {
            DataManager.deleteReminder(mReminder!!)
            view.listener?.onReminderDeleted()
        }
    }

    fun stop() {

    }
}
