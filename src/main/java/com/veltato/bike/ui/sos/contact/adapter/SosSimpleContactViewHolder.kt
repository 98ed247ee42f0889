/*
 * Binds one SosConnection into an item_sos_simple_contact row: status icon, name, email, and a
 * phone/relationship line whose pieces and divider appear depending on which values are present.
 * The delete button is set up once when the holder is built. Its callback gets the holder's
 * adapter position at click time rather than an item, so the listener stays valid across rebinds.
 * bindStatus stands alone so status-only payload updates can change the icon without touching the
 * rest of the row.
 */
package com.veltato.bike.ui.sos.contact.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.databinding.ItemSosSimpleContactBinding
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.utils.extension.expandClickArea

class SosSimpleContactViewHolder(
    itemView: View,
    showDeleteButton: Boolean,
    onClickDeleteListener: ((Int) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {
    private val viewBinding = ItemSosSimpleContactBinding.bind(itemView)

    init {
        // Done once here rather than on each bind because the callback needs nothing
        // item-specific. Reading bindingAdapterPosition on click tracks the row's current
        // position.
        with(viewBinding.imbDelete) {
            visibility = if (showDeleteButton) View.VISIBLE else View.GONE
            expandClickArea()
            singleClick {
                onClickDeleteListener?.invoke(bindingAdapterPosition)
            }
        }
    }

    fun bindData(item: SosConnection) {
        bindStatus(item.status)
        bindName(item.recipientName)
        bindEmail(item.recipientEmail)
        bindPhoneNumberAndRelationship(item.recipientPhone, item.recipientRelationship)
    }

    fun bindStatus(status: SosConnection.Status) {
        // Unlike SosContactViewHolder, the icon always follows the status, whatever the
        // delete-button flag is.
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
    }

    private fun bindName(name: String?) {
        viewBinding.tvName.text = name
    }

    private fun bindEmail(email: String?) {
        viewBinding.tvEmail.text = email
    }

    private fun bindPhoneNumberAndRelationship(phoneNumber: String?, relationship: String?) {
        val isPhoneNumberEmpty = phoneNumber.isNullOrEmpty()
        val isRelationshipEmpty = relationship.isNullOrEmpty()
        // Four cases. Both values present shows the number, divider and relationship. Both empty
        // hides all three. Only a relationship shows it alone. The else branch, only a number,
        // shows it alone. The divider appears only when both values are shown; for example, a null
        // phone with relationship "Friend" reaches the third branch and shows just "Friend".
        when {
            !isPhoneNumberEmpty && !isRelationshipEmpty -> {
                viewBinding.tvPhoneNumber.text = phoneNumber
                viewBinding.tvPhoneNumber.visibility = View.VISIBLE
                viewBinding.tvRelationship.text = relationship
                viewBinding.tvRelationship.visibility = View.VISIBLE
                viewBinding.tvDivider.visibility = View.VISIBLE
            }

            isPhoneNumberEmpty && isRelationshipEmpty -> {
                viewBinding.tvPhoneNumber.visibility = View.GONE
                viewBinding.tvRelationship.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
            }

            isPhoneNumberEmpty -> {
                viewBinding.tvPhoneNumber.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
                viewBinding.tvRelationship.text = relationship
                viewBinding.tvRelationship.visibility = View.VISIBLE
            }

            else -> {
                viewBinding.tvRelationship.visibility = View.GONE
                viewBinding.tvDivider.visibility = View.GONE
                viewBinding.tvPhoneNumber.text = phoneNumber
                viewBinding.tvPhoneNumber.visibility = View.VISIBLE
            }
        }
    }
}
