/*
 * Wraps a reminder and its vehicle name as a list row and derives what the row shows: icon, title,
 * texts, status color and alpha. The getters branch on the reminder type or on its expired and
 * done state. Navigator license reminders get a fixed title, a subtitle followed by the due date,
 * an empty due text and a hidden status icon.
 */
package com.veltato.bike.ui.reminder.adapters

import android.content.Context
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.veltato.bike.R
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.utils.extension.getDateText

open class Item(
    val reminder: Reminder,
    val vehicleName: String
) : BaseItem {
    override val type = BaseItem.Type.ITEM

    @DrawableRes
    fun getIconResId() = when (reminder.type) {
        Reminder.Type.INSURANCE -> R.drawable.ic_insurance
        Reminder.Type.TAX -> R.drawable.ic_tax
        Reminder.Type.MAINTENANCE -> R.drawable.ic_maintenance
        Reminder.Type.NAVIGATOR_LICENSE -> R.drawable.ic_navigation
        Reminder.Type.OTHER -> R.drawable.ic_other
    }

    @ColorRes
    fun getReminderStatusColor(): Int {
        return if (reminder.isExpired()) {
            if (reminder.done) R.color.reminer_item_status_expired_done
            else R.color.reminer_item_status_expired
        } else {
            if (reminder.done) R.color.reminer_item_status_not_expired_done
            else R.color.reminer_item_status_not_expired
        }
    }

    fun getItemTitle(context: Context): String {
        return if (reminder.type == Reminder.Type.NAVIGATOR_LICENSE) {
            context.getString(R.string.navigator_reminder_title)
        } else {
            // A null name gives an empty title.
            reminder.name.orEmpty()
        }
    }

    fun getItemDescription(context: Context): String {
        return if (reminder.type == Reminder.Type.NAVIGATOR_LICENSE) {
            // For navigator licenses, dueDate is shown as the expiry date after the subtitle.
            val activationDate = reminder.dueDate.getDateText(3)
            String.format(
                "%s %s",
                context.getString(R.string.navigator_reminder_subtitle),
                activationDate
            )
        } else {
            // Joined by a single space; with a null due date the due part is empty, which leaves
            // the vehicle name followed by a space.
            String.format("%s %s", vehicleName, getItemDueDescription())
        }
    }

    fun getItemDueDescription(): String {
        return if (reminder.type == Reminder.Type.NAVIGATOR_LICENSE) {
            ""
        } else {
            // A null due date yields an empty string rather than null.
            reminder.dueDate?.let { it.getDateText(3, 3) }.orEmpty()
        }
    }

    @ColorInt
    fun getItemStatusIconColor(context: Context): Int {
        return ContextCompat.getColor(context, getReminderStatusColor())
    }

    fun getItemStatusIconVisible() = reminder.type != Reminder.Type.NAVIGATOR_LICENSE

    /**
     * Expired rows are dimmed to 40% opacity whether they are done or not.
     */
    fun getItemAlpha() = if (reminder.isExpired()) 0.4f else 1f
}
