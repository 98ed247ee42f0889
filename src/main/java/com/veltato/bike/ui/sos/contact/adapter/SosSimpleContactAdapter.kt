/*
 * Lists SosConnection items as item_sos_simple_contact rows, giving each holder the delete-button
 * flag and a callback that receives only an adapter position. Diffing and payload handling mirror
 * SosContactAdapter, including its PAYLOAD_STATUS constant, so both adapters react to the same
 * status marker.
 */
package com.veltato.bike.ui.sos.contact.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.veltato.bike.R
import com.veltato.bike.ui.sos.model.SosConnection

class SosSimpleContactAdapter(
    private val showDeleteButton: Boolean = true,
    private val onClickDeleteListener: ((Int) -> Unit)? = null
) : ListAdapter<SosConnection, SosSimpleContactViewHolder>(SosContactDiffResult) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SosSimpleContactViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_sos_simple_contact, parent, false)
        return SosSimpleContactViewHolder(
            itemView = view,
            showDeleteButton = showDeleteButton,
            onClickDeleteListener = onClickDeleteListener
        )
    }

    override fun onBindViewHolder(holder: SosSimpleContactViewHolder, position: Int) {
        getItem(position).also { holder.bindData(it) }
    }

    override fun onBindViewHolder(
        holder: SosSimpleContactViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // No payloads means a full rebind through the plain overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Non-Set payloads and unknown markers are skipped without a fallback rebind. A Set
            // holding PAYLOAD_STATUS only swaps the status icon.
            payloads.forEach { payload ->
                if (payload is Set<*>) {
                    payload.forEach {
                        when (it) {
                            SosContactAdapter.PAYLOAD_STATUS -> holder.bindStatus(getItem(position).status)
                        }
                    }
                }
            }
        }
    }
}
