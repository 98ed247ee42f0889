/*
 * Binds one SosConnection into an item_sos_contact row through view binding: status icon, name,
 * email, and a phone-number line shown only for primary contacts. The adapter calls bindData for
 * full binds and calls bindStatus alone for status-only payload updates, so bindStatus must set
 * the icon by itself. The option button's click callback is replaced on each bindData so that it
 * reports the item currently shown in the row.
 */
package com.veltato.bike.ui.sos.contact.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.databinding.ItemSosContactBinding
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.utils.extension.expandClickArea

class SosContactViewHolder(
    itemView: View,
    private val showOptionButton: Boolean,
    private val onClickOptionListener: ((SosConnection, Int) -> Unit)?
) :
    RecyclerView.ViewHolder(itemView) {
    private val viewBinding = ItemSosContactBinding.bind(itemView)

    fun bindData(item: SosConnection) {
        bindStatus(item.status)
        bindName(item.recipientName)
        bindEmail(item.recipientEmail)
        bindPhoneNumberAndPrimaryContact(item.recipientPhone, item.primaryContact)
        //Set visibility of button option and add click listener for this.
        with(viewBinding.imbOption) {
            visibility = if (showOptionButton) View.VISIBLE else View.GONE
            expandClickArea()
            // Attached on every bind so the lambda captures the current item.
            // bindingAdapterPosition is read at click time, so it reflects any moves since
            // binding.
            singleClick {
                onClickOptionListener?.invoke(item, bindingAdapterPosition)
            }
        }

    }

    fun bindStatus(status: SosConnection.Status) {
        // With the option button hidden, the row shows the helmet icon for every status; for
        // example, a Pending contact still gets ic_helmet. Both holder flavours share the same
        // three status drawables otherwise.
        if (showOptionButton) {
            when (status) {
                SosConnection.Status.Accepted -> {
                    viewBinding.imvStatus.setImageResource(R.drawable.ic_accepted_request)
                }

                SosConnection.Status.Declined -> {
                    viewBinding.imvStatus.setImageResource(R.drawable.ic_rejected_request)
                }

                SosConnection.Status.Pending -> {
                    viewBinding.imvStatus.setImageResource(R.drawable.ic_pending_request)
                }
            }
        } else {
            viewBinding.imvStatus.setImageResource(R.drawable.ic_helmet)
        }

    }

    private fun bindName(name: String?) {
        viewBinding.tvName.text = name
    }

    private fun bindEmail(email: String?) {
        viewBinding.tvEmail.text = email
    }

    private fun bindPhoneNumberAndPrimaryContact(phoneNumber: String?, primaryContact: Boolean?) {
        // The phone number, primary-contact label and divider are shown together only when the
        // number is non-empty and primaryContact is exactly true. A null primaryContact counts as
        // false, so a number on a non-primary contact is hidden too.
        if (phoneNumber.isNullOrEmpty().not() && primaryContact == true) {
            viewBinding.tvPhoneNumber.text = phoneNumber
            viewBinding.tvPhoneNumber.visibility = View.VISIBLE
            viewBinding.tvPrimaryContact.visibility = View.VISIBLE
            viewBinding.tvDivider.visibility = View.VISIBLE
        } else {
            // The hidden views keep their old text; the next bind that makes them visible
            // overwrites it first.
            viewBinding.tvPhoneNumber.visibility = View.GONE
            viewBinding.tvPrimaryContact.visibility = View.GONE
            viewBinding.tvDivider.visibility = View.GONE
        }
    }

    private fun bindPhoneNumberAndRelationship(phoneNumber: String?, relationship: String?) {
        val isPhoneNumberEmpty = phoneNumber.isNullOrEmpty()
        val isRelationshipEmpty = relationship.isNullOrEmpty()
        when {
            !isPhoneNumberEmpty && !isRelationshipEmpty -> {
                viewBinding.tvPhoneNumber.text = phoneNumber
                viewBinding.tvPhoneNumber.visibility = View.VISIBLE
                viewBinding.tvPrimaryContact.visibility = View.VISIBLE
                viewBinding.tvDivider.visibility = View.VISIBLE
            }

            isPhoneNumberEmpty && isRelationshipEmpty -> {
                viewBinding.tvPhoneNumber.visibility = View.GONE
                viewBinding.tvPrimaryContact.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
            }

            isPhoneNumberEmpty -> {
                viewBinding.tvPhoneNumber.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
                viewBinding.tvPrimaryContact.visibility = View.VISIBLE
            }

            else -> {
                viewBinding.tvPrimaryContact.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
                viewBinding.tvPhoneNumber.text = phoneNumber
                viewBinding.tvPhoneNumber.visibility = View.VISIBLE
            }
        }
    }
}
