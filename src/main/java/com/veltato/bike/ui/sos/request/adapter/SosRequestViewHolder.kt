/*
 * Renders one SosConnection row in a list, choosing which views are visible from the connection's
 * status and forwarding button taps to callbacks as adapter positions. Click listeners are wired
 * once in init, so a recycled holder keeps them, and only bindData changes per item. bindData sets
 * the status-driven visibility first, then fills in the name and email text.
 */
package com.veltato.bike.ui.sos.request.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.databinding.ItemSosRequestBinding
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.utils.extension.expandClickArea
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show

class SosRequestViewHolder(
    itemView: View,
    onClickAcceptListener: ((position: Int) -> Unit)?,
    onClickDenyListener: ((position: Int) -> Unit)?,
    onClickDeleteListener: ((position: Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    private var viewBinding = ItemSosRequestBinding.bind(itemView)

    init {
        viewBinding.imbAccept.apply {
            // Uses the default expansion of expandClickArea, while the deny and delete buttons
            // pass 8f on each side explicitly.
            expandClickArea()
            setOnClickListener {
                // bindingAdapterPosition is read at tap time, so the callback gets the row's
                // current position even after items have moved; during removal or an adapter
                // update it can be RecyclerView.NO_POSITION.
                onClickAcceptListener?.invoke(bindingAdapterPosition)
            }
        }
        viewBinding.imbDeny.apply {
            expandClickArea(8f, 8f, 8f, 8f)
            setOnClickListener {
                onClickDenyListener?.invoke(bindingAdapterPosition)
            }
        }
        viewBinding.imbDelete.apply {
            expandClickArea(8f, 8f, 8f, 8f)
            setOnClickListener {
                onClickDeleteListener?.invoke(bindingAdapterPosition)
            }
        }
    }

    /**
     * Status must be bound for every item because a reused holder still carries the visibility
     * that was set for its previous item.
     */
    fun bindData(item: SosConnection) {
        bindStatus(item.status)
        bindName(item.senderName)
        bindEmail(item.senderEmail)
    }

    private fun bindStatus(status: SosConnection.Status) {
        when (status) {
            // A pending request shows the description and the accept and deny buttons and hides
            // the email and delete button; a row first bound as Pending and later rebound with any
            // other status flips all of these views.
            SosConnection.Status.Pending -> {
                viewBinding.tvEmail.hide()
                viewBinding.layoutPhoneNumber.hide()
                viewBinding.tvDescription.show()
                viewBinding.layoutButtons.show()
                viewBinding.imbDelete.hide()
            }

            else -> {
                viewBinding.tvEmail.show()
                viewBinding.layoutPhoneNumber.hide()
                viewBinding.tvDescription.hide()
                viewBinding.layoutButtons.hide()
                viewBinding.imbDelete.show()
            }
        }
    }

    private fun bindName(name: String?) {
        // A null name or email leaves the field empty rather than keeping the previous row's text.
        viewBinding.tvName.text = name
    }

    private fun bindEmail(email: String?) {
        viewBinding.tvEmail.text = email
    }

    private fun bindPhoneNumberAndRelationship(phoneNumber: String?, relationship: String?) {
        val hasPhoneNumber = !phoneNumber.isNullOrEmpty()
        val hasRelationship = !relationship.isNullOrEmpty()
        when {
            hasPhoneNumber && hasRelationship -> {
                viewBinding.tvPhoneNumber.apply {
                    text = phoneNumber
                    visibility = View.VISIBLE
                }
                viewBinding.tvRelationship.apply {
                    text = relationship
                    visibility = View.VISIBLE
                }
                viewBinding.tvDivider.apply {
                    visibility = View.VISIBLE
                }
            }

            !hasPhoneNumber && !hasRelationship -> {
                viewBinding.tvPhoneNumber.visibility = View.GONE
                viewBinding.tvRelationship.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
            }

            !hasPhoneNumber && hasRelationship -> {
                viewBinding.tvPhoneNumber.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
                viewBinding.tvRelationship.apply {
                    text = relationship
                    visibility = View.VISIBLE
                }
            }

            else -> {
                viewBinding.tvRelationship.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
                viewBinding.tvPhoneNumber.apply {
                    text = phoneNumber
                    visibility = View.VISIBLE
                }
            }
        }
    }
}
