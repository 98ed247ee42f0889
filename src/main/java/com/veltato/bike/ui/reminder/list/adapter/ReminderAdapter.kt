/*
 * Feeds a RecyclerView from a flat list of BaseItem values, which updateData replaces as a whole.
 * getItemViewType maps each entry to one of three view types, onCreateViewHolder inflates the
 * matching layout and holder, and onBindViewHolder hands the entry to that holder's bind method.
 * Item and ItemLock share one layout and one holder type. Item holders report clicks as adapter
 * positions, which are turned back into the clicked entry before reaching the optional listener.
 */
package com.veltato.bike.ui.reminder.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.ui.reminder.adapters.BaseItem
import com.veltato.bike.ui.reminder.adapters.Header
import com.veltato.bike.ui.reminder.adapters.Item
import com.veltato.bike.ui.reminder.adapters.ItemEmpty
import com.veltato.bike.ui.reminder.adapters.ItemLock

class ReminderAdapter(
    private val mListener: ((BaseItem) -> Unit)? = null
) : RecyclerView.Adapter<ReminderViewHolder>() {

    private var mValues: ArrayList<BaseItem> = arrayListOf()

    /**
     * Looks the position up with getOrNull, so a position outside the list, such as the -1 a
     * holder reports while it is not attached, is dropped instead of throwing.
     */
    private val mOnClickListener: (Int) -> Unit = {
        val baseItem: BaseItem? = mValues.getOrNull(it)
        if (baseItem != null)
            mListener?.invoke(baseItem)
    }

    /**
     * These values must match those returned by getItemViewType, because onCreateViewHolder throws
     * on any other view type.
     */
    companion object {
        const val TYPE_HEADER = 1
        const val TYPE_ITEM = 2
        const val TYPE_EMPTY = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReminderViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_reminder_list_header, parent, false)
                ReminderViewHolder.Header(view)
            }
            TYPE_ITEM -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_reminder_list_item, parent, false)
                ReminderViewHolder.Item(view, mOnClickListener)
            }
            TYPE_EMPTY -> {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_reminder_list_empty_item, parent, false)
                ReminderViewHolder.Empty(view)
            }
            else -> {
                throw RuntimeException("unhandled viewType $viewType")
            }
        }
    }

    override fun onBindViewHolder(holder: ReminderViewHolder, position: Int) {
        val item = getItem(position)
        // The safe casts skip binding when the holder type and the entry disagree, rather than
        // crash; getItemViewType keeps the two in step.
        when (item) {
            is Header -> (holder as? ReminderViewHolder.Header)?.bindData(item)
            is Item -> (holder as? ReminderViewHolder.Item)?.bindItem(item)
            is ItemLock -> (holder as? ReminderViewHolder.Item)?.bindItemLock(item)
            is ItemEmpty -> (holder as? ReminderViewHolder.Empty)?.bindData(item)
        }
    }

    fun updateData(data: List<BaseItem>) {
        mValues.clear()
        mValues.addAll(data)
        // Every row is rebound, with no per-item diffing, so any change to the list redraws the
        // whole list.
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when (item) {
            is Header -> TYPE_HEADER
            is Item, is ItemLock -> TYPE_ITEM
            is ItemEmpty -> TYPE_EMPTY
            else -> throw RuntimeException("unhandled viewType for position $position")
        }
    }

    override fun getItemCount(): Int = mValues.size

    private fun getItem(position: Int): BaseItem {
        return mValues[position]
    }

}
