/*
 * Feeds a list of SosConnection items into a RecyclerView, diffing list updates with
 * SosContactDiffResult and inflating one item_sos_request row per holder. The three optional click
 * callbacks are handed unchanged to every holder, and each holder reports the tapped row's
 * position back through them.
 */
package com.veltato.bike.ui.sos.request.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.veltato.bike.R
import com.veltato.bike.ui.sos.contact.adapter.SosContactDiffResult
import com.veltato.bike.ui.sos.model.SosConnection

class SosRequestAdapter(
    private val onClickAcceptListener: ((position: Int) -> Unit)? = null,
    private val onClickDenyListener: ((position: Int) -> Unit)? = null,
    private val onClickDeleteListener: ((position: Int) -> Unit)? = null
) : ListAdapter<SosConnection, SosRequestViewHolder>(SosContactDiffResult) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SosRequestViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view to the parent itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sos_request, parent, false)
        return SosRequestViewHolder(
            view,
            onClickAcceptListener,
            onClickDenyListener,
            onClickDeleteListener
        )
    }

    override fun onBindViewHolder(holder: SosRequestViewHolder, position: Int) {
        val item = getItem(position)
        holder.bindData(item)
    }
}
