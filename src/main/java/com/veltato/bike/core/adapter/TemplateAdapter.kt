/*
 * A ListAdapter for one row type: each row's ViewBinding is made by the given inflate function and
 * filled by the given render function, which gets the row (binding and item) and the adapter.
 */
package com.veltato.bike.core.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

class TemplateAdapter<T, VB : ViewBinding>(
    private val rIdItemLayout: ViewGroup.() -> VB,
    private val rIdView: (RowView<T, VB>, TemplateAdapter<T, VB>) -> Unit,
) : ListAdapter<T, TemplateAdapter.RowView<T, VB>>(object : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem

    @SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: T & Any, newItem: T & Any): Boolean = oldItem == newItem
}) {

    class RowView<T, VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {
        lateinit var row: Pair<VB, T>
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowView<T, VB> =
        RowView(parent.rIdItemLayout())

    override fun onBindViewHolder(holder: RowView<T, VB>, position: Int) {
        holder.row = holder.binding to getItem(position)
        rIdView(holder, this)
    }
}

fun <T, VB : ViewBinding> adapterOf(
    rIdItemLayout: ViewGroup.() -> VB,
    rIdView: (TemplateAdapter.RowView<T, VB>, TemplateAdapter<T, VB>) -> Unit,
): TemplateAdapter<T, VB> = TemplateAdapter(rIdItemLayout, rIdView)
