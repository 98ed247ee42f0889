/*
 * Contact form view for SOS contacts. updateView decides what is visible from the contact count,
 * whether a contact is being added and whether a primary contact exists. While the form is open,
 * every edit of name, email or phone and every toggle of the primary checkbox revalidates the form
 * and enables or disables the send button. Pressing the button hands the entered values to the
 * send listener. The add-contact button only calls its listener, so the host decides when to call
 * updateView with isAddingContact set.
 */
package com.veltato.bike.ui.sos.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Patterns
import android.view.View
import android.widget.LinearLayout
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.databinding.LayoutSosAddContactBinding
import com.veltato.bike.ui.sos.SosConstant
import com.veltato.bike.utils.extension.customViewInflate
import com.veltato.bike.utils.extension.expandClickArea
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import com.veltato.bike.utils.extension.showKeyboard

/**
 * The add-contact form of SosAddSimpleContactView plus the "set as primary contact" choice, which
 * is offered only when the associated vehicle supports a primary contact and none is set yet. A
 * primary contact needs a valid phone number.
 */
class SosAddContactView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    /**
     * Set once in init; because the field is nullable, every access below goes through safe calls.
     */
    private var viewBinding: LayoutSosAddContactBinding? = null
    private var onClickAddContactListener: (() -> Unit)? = null
    /**
     * Replaced, not added to, by setOnClickSendRequestListener; a click while no listener is set
     * sends nothing.
     */
    private var onClickSendRequestListener: ((fullName: String, email: String, phone: String?, relationship: String?, primaryContact: Boolean?) -> Unit)? =
        null

    init {
        init(context)
    }

    private fun init(context: Context) {
        viewBinding = customViewInflate(LayoutSosAddContactBinding::inflate)
        orientation = VERTICAL

        viewBinding?.imbAddContact?.apply {
            expandClickArea()
            setOnClickListener { onClickAddContactListener?.invoke() }
        }

        // One watcher is shared by the three required fields. Only afterTextChanged acts, so
        // validation sees the finished text.
        val requiredFieldsWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onRequiredFieldsChanged()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        }
        viewBinding?.etFullName?.addTextChangedListener(requiredFieldsWatcher)
        viewBinding?.etEmail?.addTextChangedListener(requiredFieldsWatcher)
        viewBinding?.etPhoneNumber?.addTextChangedListener(requiredFieldsWatcher)
        // Toggling the box revalidates because it can make the phone required or optional.
        viewBinding?.cbSetAsPrimary?.setOnCheckedChangeListener { _, _ -> onRequiredFieldsChanged() }

        viewBinding?.btnSendRequest?.setOnClickListener {
            onSubmitInfo()
        }
    }

    private fun isSetAsPrimaryShown(): Boolean = viewBinding?.llSetPrimary?.visibility == View.VISIBLE

    private fun onRequiredFieldsChanged() {
        // Validation uses trimmed text, so a name of only spaces counts as empty.
        val fullName = viewBinding?.etFullName?.text?.trim().toString()
        val email = viewBinding?.etEmail?.text?.trim().toString()
        val phone = viewBinding?.etPhoneNumber?.text?.trim().toString()
        val isNameValid = fullName.isNotEmpty()
        val isEmailValid = email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        val isPrimary = isSetAsPrimaryShown() && viewBinding?.cbSetAsPrimary?.isChecked == true
        // The phone is checked only for a primary contact. With the box unchecked or the choice
        // hidden, an empty phone is valid. With the choice shown and checked, "abc" sets the field
        // error and disables sending.
        val isPhoneValid = !isPrimary || (phone.isNotEmpty() && Patterns.PHONE.matcher(phone).matches())
        viewBinding?.layoutPhoneNumber?.error =
            if (isPhoneValid) null else context.getString(R.string.sos_add_contact_error_invalid_phone)
        viewBinding?.btnSendRequest?.isEnabled = isNameValid && isEmailValid && isPhoneValid
    }

    /**
     * primaryContact is null when the choice is not offered.
     */
    private fun onSubmitInfo() {
        // Values are sent as typed, without the trimming used for validation, so "  a  " keeps its
        // spaces.
        val fullName = viewBinding?.etFullName?.text.toString()
        val email = viewBinding?.etEmail?.text.toString()
        val phone = viewBinding?.etPhoneNumber?.text?.toString()
        val relationship = viewBinding?.etRelationship?.text?.toString()
        val primaryContact = if (isSetAsPrimaryShown()) viewBinding?.cbSetAsPrimary?.isChecked == true else null
        onClickSendRequestListener?.invoke(fullName, email, phone, relationship, primaryContact)
    }

    fun setOnClickAddContactListener(listener: () -> Unit) {
        onClickAddContactListener = listener
    }

    fun setOnClickSendRequestListener(
        onClickSendRequestListener: (fullName: String, email: String, phone: String?, relationship: String?, primaryContact: Boolean?) -> Unit
    ) {
        this.onClickSendRequestListener = onClickSendRequestListener
    }

    fun updateView(contactCount: Int, isAddingContact: Boolean, hasPrimaryContact: Boolean) {
        // Cases are checked in order and the first match wins: limit reached, then no contacts and
        // not adding, then adding, then header only. For example, 0 contacts while adding opens
        // the form, and 2 contacts while not adding shows just the header.
        when {
            // The limit check runs first, so with 3 or more contacts the message shows even while
            // adding.
            contactCount >= SosConstant.MAX_CONTACTS -> {
                viewBinding?.layoutHeader?.hide()
                hideForm()
                viewBinding?.tvMessage?.apply {
                    visibility = View.VISIBLE
                    setText(R.string.sos_max_contacts)
                }
            }

            contactCount == 0 && !isAddingContact -> {
                viewBinding?.layoutHeader?.show()
                hideForm()
                viewBinding?.tvMessage?.apply {
                    show()
                    setText(R.string.sos_empty_contacts)
                }
            }

            // Each opening resets every field and unchecks the box, so a reopened form starts
            // empty.
            isAddingContact -> {
                viewBinding?.layoutHeader?.show()
                viewBinding?.layoutFullName?.show()
                viewBinding?.apply {
                    // Clearing the fields fires their watchers, so the send button is disabled
                    // again until the required fields are filled.
                    etFullName.setText("")
                    etFullName.showKeyboard()
                }
                viewBinding?.layoutEmail?.show()
                viewBinding?.etEmail?.setText("")
                viewBinding?.layoutPhoneNumber?.show()
                viewBinding?.etPhoneNumber?.setText("")
                viewBinding?.layoutRelationship?.show()
                viewBinding?.etRelationship?.setText("")
                // Unchecked before the row's visibility is decided, so a box left checked in an
                // earlier form never carries over.
                viewBinding?.cbSetAsPrimary?.isChecked = false
                // A null associated vehicle model counts as not supporting a primary contact, so
                // the row stays hidden.
                if (!hasPrimaryContact && DataManager.associatedVehicleModel?.hasPrimaryContact == true) {
                    viewBinding?.llSetPrimary?.show()
                } else {
                    viewBinding?.llSetPrimary?.hide()
                }

                viewBinding?.btnSendRequest?.show()
                viewBinding?.tvMessage?.hide()
            }

            else -> {
                // Between one contact and the limit, while not adding: the header is shown with no
                // message and no form.
                viewBinding?.layoutHeader?.show()
                hideForm()
                viewBinding?.tvMessage?.hide()
            }
        }
    }

    private fun hideForm() {
        viewBinding?.layoutFullName?.hide()
        viewBinding?.layoutEmail?.hide()
        viewBinding?.layoutPhoneNumber?.hide()
        viewBinding?.layoutRelationship?.hide()
        // Hiding this row makes isSetAsPrimaryShown false until the form is reopened; the field
        // contents are left as they are.
        viewBinding?.llSetPrimary?.hide()
        viewBinding?.btnSendRequest?.hide()
    }
}
