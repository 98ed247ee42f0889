/*
 * Converts between the stored license row, the domain license and the reminder row derived from
 * it.
 */
@file:JvmName("NavigatorLicenseLocalDataSourceKt")

package com.veltato.bike.data.local

import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.database.entities.NavigatorLicenseEntity
import com.veltato.bike.database.entities.Reminder

fun NavigatorLicenseEntity.toDomain(): NavigatorLicense {
    return NavigatorLicense(_id, vid, ts, exp, brand, model, NavigatorLicense.Status.convertFromValue(status))
}

fun NavigatorLicense.toLocalEntity(userId: String): NavigatorLicenseEntity {
    // Each nullable field is asserted non-null, so saving a partial license throws here.
    return NavigatorLicenseEntity(_id, userId, vid!!, ts!!, exp!!, brand!!, model!!, status.value)
}

fun NavigatorLicense.toReminderEntity(userId: String): Reminder {
    return Reminder(
            _id ?: java.lang.Long.toHexString(System.currentTimeMillis()),
            vid!!,
            userId,
            Reminder.Type.NAVIGATOR_LICENSE).apply {
        dueDate = exp
        name = "navigator_reminder_title"
        // An expired license yields a reminder that is already marked done.
        done = this@toReminderEntity.isExpired
    }
}
