/*
 * View holders for the reminder list, one nested subclass per row layout, each reading its views
 * from a view-binding object built on the inflated row. Header and Empty only copy a name into a
 * text view. Item serves two entry kinds: bindItem takes everything from methods on the entry,
 * while bindItemLock reads plain fields. A recycled holder may have shown either kind, so both
 * bind methods set the arrow visibility and alpha again. Clicks report the holder's adapter
 * position as read at click time.
 */
package com.veltato.bike.ui.reminder.list.adapter

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.databinding.FragmentReminderListEmptyItemBinding
import com.veltato.bike.databinding.FragmentReminderListHeaderBinding
import com.veltato.bike.databinding.FragmentReminderListItemBinding
import com.veltato.bike.ui.reminder.adapters.ItemEmpty
import com.veltato.bike.ui.reminder.adapters.ItemLock

open class ReminderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    class Header(itemView: View) : ReminderViewHolder(itemView) {

        private val itemBinding = FragmentReminderListHeaderBinding.bind(itemView)

        private val title: TextView = itemBinding.reminderHeaderTitle
        fun bindData(item: com.veltato.bike.ui.reminder.adapters.Header) {
            title.text = item.name
        }
    }

    class Empty(itemView: View) : ReminderViewHolder(itemView) {

        private val itemBinding = FragmentReminderListEmptyItemBinding.bind(itemView)

        private val title: TextView = itemBinding.tvEmptyText
        fun bindData(item: ItemEmpty) {
            title.text = item.name
        }
    }

    /**
     * The click callback is kept only inside the row's click listener and receives
     * bindingAdapterPosition, which the adapter resolves to an entry.
     */
    class Item(itemView: View, mOnClickListener: (Int) -> Unit) : ReminderViewHolder(itemView) {

        private val viewBinding = FragmentReminderListItemBinding.bind(itemView)

        private val icon: ImageView = viewBinding.reminderIcon
        private val title: TextView = viewBinding.reminderTitle
        private val description: TextView = viewBinding.reminderDescription
        private val dueDescription: TextView = viewBinding.reminderDueDescription
        private val statusIcon: ImageView = viewBinding.reminderStatusIcon
        private val arrowIcon: ImageView = viewBinding.reminderArrowIcon

        init {
            viewBinding.root.apply {
                isClickable = true
                setOnClickListener {
                    mOnClickListener(bindingAdapterPosition)
                }
            }
        }

        fun bindItem(item: com.veltato.bike.ui.reminder.adapters.Item) {
            title.text = item.getItemTitle(itemView.context)
            icon.setImageResource(item.getIconResId())
            description.text = item.getItemDescription(itemView.context)
            dueDescription.text = item.getItemDueDescription()
            statusIcon.apply {
                // Both the visibility and the tint come from the entry; SRC_ATOP recolors the
                // drawable while keeping its shape.
                visibility = if (item.getItemStatusIconVisible()) View.VISIBLE else View.GONE
                setColorFilter(
                    item.getItemStatusIconColor(itemView.context),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            arrowIcon.visibility = View.VISIBLE
            // Restores the clickability that bindItemLock may have turned off on an earlier use of
            // this holder.
            itemView.isClickable = true
            itemView.alpha = item.getItemAlpha()
        }

        fun bindItemLock(item: ItemLock) {
            title.text = item.title
            icon.setImageResource(item.iconResId)
            description.text = item.description
            dueDescription.text = item.dueDescription
            // An expired locked entry shows the status icon tinted with the expired color;
            // otherwise the icon is hidden and the row is made not clickable.
            if (item.expired) {
                statusIcon.visibility = View.VISIBLE
                statusIcon.setColorFilter(ContextCompat.getColor(statusIcon.context, R.color.reminer_item_status_expired), PorterDuff.Mode.SRC_ATOP)
            } else {
                statusIcon.visibility = View.GONE
                itemView.isClickable = false
            }
            arrowIcon.visibility = View.GONE
            // Clears any alpha left by bindItem, so locked rows are always fully opaque.
            itemView.alpha = 1f

        }
    }
}
