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
                    // On every update event, reload the reminders: every ordinary one stays, and
                    // only the first one of navigator license type is kept.
                    val distinctReminders = dao.getAllWithVehicle(userId)
                            .distinctBy { if (it.reminder.type == Reminder.Type.NAVIGATOR_LICENSE) it.reminder.type else it.reminder.id }

                    emitAll(flowOf(distinctReminders))
                }
    }
}
