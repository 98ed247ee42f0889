package com.veltato.bike.data.sos

import android.content.Context
import android.content.Intent
import com.google.gson.Gson
import com.onesignal.notifications.INotificationClickEvent
import com.onesignal.notifications.INotificationClickListener
import com.veltato.bike.data.remote.entity.response.SosEventEntity
import com.veltato.bike.data.remote.entity.response.toDomain
import com.veltato.bike.data.sos.model.SosNotificationType
import com.veltato.bike.ui.sos.SosContactActivity
import com.veltato.bike.ui.sos.SosEventActivity
import com.veltato.bike.ui.sos.model.SosSafeEvent
import java.util.Date

/**
 * Opens the SOS screen of a tapped OneSignal push. Its additional data names the kind in "type"
 * (a SosNotificationType value): a fall carries the fall as the SOS back end sends it, a safe
 * report the fields of SosSafeEvent (createdAt in epoch milliseconds), a connection change
 * nothing more. Any other push opens nothing here.
 */
class SosNotificationClickListener(private val context: Context) : INotificationClickListener {

    override fun onClick(event: INotificationClickEvent) {
        val data = event.notification.additionalData ?: return
        val type = data.optString("type")
        val intent = when (type) {
            SosNotificationType.SOS_REPORT_FALL -> SosEventActivity.createSosReceivingEventIntent(
                context, Gson().fromJson(data.toString(), SosEventEntity::class.java).toDomain()
            )
            SosNotificationType.SOS_REPORT_SAFE -> {
                val safeEvent = SosSafeEvent(
                    data.optString("senderFullName"), data.optString("senderEmail"),
                    data.optString("alertId"), data.optString("senderId"),
                    data.optDouble("latitude", 0.0), data.optDouble("longitude", 0.0),
                    data.optLong("createdAt").takeIf { it > 0 }?.let { Date(it) }
                )
                if (!safeEvent.isValidSafeEvent()) return
                SosEventActivity.createSosSafeEventIntent(context, safeEvent.toSosEvent(), type)
            }
            SosNotificationType.SOS_CREATE_CONNECTION, SosNotificationType.SOS_ACCEPT_CONNECTION,
            SosNotificationType.SOS_REFUSE_CONNECTION, SosNotificationType.SOS_USER_DELETE_CONNECTION,
            SosNotificationType.SOS_EC_DELETE_CONNECTION -> SosContactActivity.createSosContactIntent(context, type)
            else -> return
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
