package com.veltato.bike.ui.sos.contact.adapter

import androidx.recyclerview.widget.DiffUtil
import com.veltato.bike.ui.sos.model.SosConnection

/**
 * Diff callback shared by the SOS contact and request adapters. Rows are the same connection when
 * their ids match; a change of the status alone is sent as a Set payload holding PAYLOAD_STATUS.
 */
object SosContactDiffResult : DiffUtil.ItemCallback<SosConnection>() {
    override fun areItemsTheSame(oldItem: SosConnection, newItem: SosConnection): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: SosConnection, newItem: SosConnection): Boolean {
        return oldItem == newItem
    }

    override fun getChangePayload(oldItem: SosConnection, newItem: SosConnection): Any? {
        // Any other changed field asks for a full rebind.
        return if (oldItem.copy(status = newItem.status) == newItem) {
            setOf(SosContactAdapter.PAYLOAD_STATUS)
        } else {
            null
        }
    }
}
