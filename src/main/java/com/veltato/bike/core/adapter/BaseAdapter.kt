/*
 * Base RecyclerView adapter that keeps its own list of items and hands binding to BaseViewHolder
 * subclasses. Subclasses supply holders through onViewHolderFactory and may add listeners in
 * bindAction, which runs after every full bind. The refresh, update, remove and clear methods
 * change the list first and then send the matching notify call, so the list and the RecyclerView
 * stay in step.
 */
package com.veltato.bike.core.adapter

import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView

abstract class BaseAdapter<Data, ViewHolder : BaseViewHolder<Data>> constructor(
    listOfItem: List<Data>? = null
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Store a member variable for the items
     */
    protected var items: ArrayList<Data> = arrayListOf()

    /**
     * Pass in the item list into the constructor
     */
    init {
        // Elements are copied into items, so the caller's list is not held.
        if (listOfItem != null) items.addAll(listOfItem)
    }

    /**
     * Property untuk dapetin items
     */
    val data: ArrayList<Data>
        get() = items

    /**
     * Implementasi untuk create ViewHolder
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return onViewHolderFactory(parent, viewType)
    }

    /**
     * Viewholder factory untuk create viewholder
     */
    protected abstract fun onViewHolderFactory(parent: ViewGroup, viewType: Int): ViewHolder

    /**
     * Method untuk bind action like click listener
     */
    @CallSuper
    open fun bindAction(holder: ViewHolder, position: Int) {
    }

    /**
     * Implementasi bind viewholder
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A position greater than the item count wraps by modulo; for example, position 7 with 5
        // items binds item 2.
        if (position > items.size) {
            holder.bind(position, items[position % items.size])
        } else {
            holder.bind(position, items[position])
        }
        // Runs after bind so that the holder already holds its item when listeners are attached.
        bindAction(holder, position)
    }

    /**
     * Method untuk bind payloads
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Payload binds read items[position] directly, with no wrap-around.
            holder.bindWithPayload(position, items[position], payloads)
        } else {
            // With no payloads, the RecyclerView base method falls back to the two-argument
            // onBindViewHolder above.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Method untuk return item count
     */
    override fun getItemCount(): Int = items.size

    /**
     * Method yg di-call jika viewholder recycled
     */
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        holder.recycle()
    }

    /**
     * Method for refreshing whole adapter
     */
    open fun refresh(listOfItem: List<Data>) {
        items.clear()
        items.addAll(listOfItem)
        notifyDataSetChanged()
    }

    /**
     * Method for update rv with new data
     */
    open fun update(listOfItem: List<Data>) {
        // The count is taken before adding, so it is the first new index; with 3 items, adding 2
        // notifies the range starting at 3 with length 2.
        val last = itemCount
        items.addAll(listOfItem)
        when (listOfItem.size) {
            1 -> notifyItemInserted(last)
            else -> notifyItemRangeInserted(last, listOfItem.size)
        }
    }

    /**
     * Method for update RV with new data witn insert position
     */
    open fun update(listOfItem: List<Data>, insertPosition: Int) {
        // An insert position past the end is ignored, and nothing is added or notified.
        if (insertPosition <= itemCount) {
            items.addAll(insertPosition, listOfItem)
            when (listOfItem.size) {
                1 -> notifyItemInserted(insertPosition)
                else -> notifyItemRangeInserted(insertPosition, listOfItem.size)
            }
        }
    }

    /**
     * Method untuk remove data
     */
    open fun remove(item: Data) {
        // The index is looked up before removal because notifyItemRemoved needs the old position;
        // only the first equal item is removed.
        val index = items.indexOf(item)
        if (index != -1) {
            items.remove(item)
            notifyItemRemoved(index)
        }
    }

    /**
     * Method untuk clear data
     */
    open fun clear() {
        items.clear()
        notifyDataSetChanged()
    }
}
