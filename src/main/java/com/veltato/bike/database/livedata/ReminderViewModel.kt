package com.veltato.bike.database.livedata

import android.app.Application

import androidx.lifecycle.AndroidViewModel

import com.veltato.bike.database.dao.ReminderWithVehicleDao
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.ReminderWithVehicle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.transformLatest

class ReminderViewModel(application: Application) : AndroidViewModel(application) {
    fun getRemindersFlow(dao: ReminderWithVehicleDao, userId: String?): Flow<List<ReminderWithVehicle>> {
        // transformLatest cancels an unfinished reload when a newer event arrives. The emitted
        // value is ignored, and the list is re-read from the dao.
        return dao.observeAllFlow(userId)
                .transformLatest {
                    // On every update event, reload the reminders and keep only the first one
                    // of navigator license type and the first one of any other type.
                    val distinctReminders = dao.getAllWithVehicle(userId)
                            .distinctBy { it.reminder.type == Reminder.Type.NAVIGATOR_LICENSE }

                    emitAll(flowOf(distinctReminders))
                }
    }
}
