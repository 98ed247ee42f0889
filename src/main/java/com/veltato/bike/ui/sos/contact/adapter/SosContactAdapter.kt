/*
 * Shows SosConnection items in a RecyclerView by inflating item_sos_contact rows into
 * SosContactViewHolder, passing each holder the adapter's option-button flag and click callback.
 * ListAdapter diffs lists with SosContactDiffResult. The payload overload refreshes only the
 * status icon when a PAYLOAD_STATUS marker arrives.
 */
package com.veltato.bike.ui.sos.contact.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.veltato.bike.R
import com.veltato.bike.ui.sos.model.SosConnection

class SosContactAdapter(
    private val showOptionButton: Boolean = true,
    private val onClickOptionListener: ((SosConnection, Int) -> Unit)? = null
) : ListAdapter<SosConnection, SosContactViewHolder>(SosContactDiffResult) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SosContactViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_sos_contact, parent, false)
        return SosContactViewHolder(
            itemView = view,
            showOptionButton = showOptionButton,
            onClickOptionListener = onClickOptionListener,
        )
    }

    override fun onBindViewHolder(holder: SosContactViewHolder, position: Int) {
        getItem(position).also { holder.bindData(it) }
    }

    override fun onBindViewHolder(
        holder: SosContactViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list means a full rebind, so it falls back to the two-argument
        // overload.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Only Set payloads are read, and inside them only PAYLOAD_STATUS acts. Any other
            // payload leaves the row unchanged, with no full rebind.
            payloads.forEach { payload ->
                if (payload is Set<*>) {
                    payload.forEach {
                        when(it) {
                            PAYLOAD_STATUS -> holder.bindStatus(getItem(position).status)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Status-change marker looked for in payload Sets. SosSimpleContactAdapter reads this same
         * constant.
         */
        const val PAYLOAD_STATUS = 3
    }

}
