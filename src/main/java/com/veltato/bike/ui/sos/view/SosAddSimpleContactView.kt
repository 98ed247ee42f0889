/*
 * A LinearLayout form for adding an SOS contact: it inflates its own layout, watches the name and
 * email fields, and enables the send button only while both are valid. The host registers two
 * callbacks: one for the add-contact button, and one that receives the four entered values when
 * the user sends the request. The host also calls updateView to switch between four states:
 * contact limit reached, no contacts, editing a new contact, and header only. Entering the editing
 * state clears every field, which re-runs validation through the text watchers.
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
import com.veltato.bike.databinding.LayoutSosAddSimpleContactBinding
import com.veltato.bike.ui.sos.SosConstant
import com.veltato.bike.utils.extension.customViewInflate
import com.veltato.bike.utils.extension.expandClickArea
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import com.veltato.bike.utils.extension.showKeyboard

class SosAddSimpleContactView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) :
    LinearLayout(context, attributeSet, defStyleAttr, defStyleRes) {

    /**
     * Assigned once in init. It is nullable, so every access goes through safe calls.
     */
    private var viewBinding: LayoutSosAddSimpleContactBinding? = null
    /**
     * Read at click time, so a listener registered after construction still takes effect.
     */
    private var onClickAddContactListener: (() -> Unit)? = null
    private var onClickSendRequestListener: ((fullName: String?, email: String?, phone: String?, relationship: String?) -> Unit)? =
        null

    init {
        init(context)
    }

    private fun init(context: Context) {
        viewBinding = customViewInflate(LayoutSosAddSimpleContactBinding::inflate)
        orientation = VERTICAL

        // Clicks do nothing until the host calls setOnClickAddContactListener.
        viewBinding?.imbAddContact?.apply {
            expandClickArea()
            setOnClickListener { onClickAddContactListener?.invoke() }

        }

        // Only name and email are watched, so phone and relationship never affect whether the send
        // button is enabled.
        viewBinding?.etFullName?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onRequiredFieldsChanged()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })

        viewBinding?.etEmail?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                onRequiredFieldsChanged()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }
        })

        viewBinding?.btnSendRequest?.setOnClickListener {
            onSubmitInfo()
        }
    }

    private fun onRequiredFieldsChanged() {
        // Trimming makes whitespace-only input count as empty. For example, a name of "   " trims
        // to "", so the button stays disabled.
        val fullName = viewBinding?.etFullName?.text?.trim().toString()
        val email = viewBinding?.etEmail?.text?.trim().toString()
        val isNameValid = fullName.isNotEmpty()
        val isEmailValid = email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
        // Nothing in this class sets the button's state before the first text change, so its
        // initial state comes from the layout.
        viewBinding?.btnSendRequest?.isEnabled = isNameValid && isEmailValid
    }

    private fun onSubmitInfo() {
        // Values are sent untrimmed, unlike the trimmed copies used for validation.
        val fullName = viewBinding?.etFullName?.text.toString()
        val email = viewBinding?.etEmail?.text.toString()
        val phone = viewBinding?.etPhoneNumber?.text?.toString()
        val relationship = viewBinding?.etRelationship?.text?.toString()
        onClickSendRequestListener?.invoke(
            fullName,
            email,
            phone,
            relationship
        )
    }

    fun setOnClickAddContactListener(listener: () -> Unit) {
        onClickAddContactListener = listener
    }

    /**
     * Replaces any earlier callback. Until one is set, pressing send does nothing.
     */
    fun setOnClickSendRequestListener(
        onClickSendRequestListener: (fullName: String?, email: String?, phone: String?, relationship: String?) -> Unit
    ) {
        this.onClickSendRequestListener = onClickSendRequestListener
    }

    /**
     * Branch order matters. The limit check comes first, so when contactCount reaches
     * SosConstant.MAX_CONTACTS the limit message shows even if isAddingContact is true. Zero
     * contacts with no edit in progress shows the empty message. Adding below the limit shows the
     * form. Any other count shows only the header.
     */
    fun updateView(contactCount: Int, isAddingContact: Boolean) {
        when {
            contactCount >= SosConstant.MAX_CONTACTS -> {
                viewBinding?.layoutHeader?.hide()
                viewBinding?.layoutFullName?.hide()
                viewBinding?.layoutEmail?.hide()
                viewBinding?.layoutPhoneNumber?.hide()
                viewBinding?.layoutRelationship?.hide()
                viewBinding?.btnSendRequest?.hide()

                viewBinding?.tvMessage?.apply {
                    visibility = View.VISIBLE
                    setText(R.string.sos_max_contacts)
                }
            }

            contactCount == 0 && !isAddingContact -> {
                viewBinding?.layoutHeader?.show()
                viewBinding?.layoutFullName?.hide()
                viewBinding?.layoutEmail?.hide()
                viewBinding?.layoutPhoneNumber?.hide()
                viewBinding?.layoutRelationship?.hide()
                viewBinding?.btnSendRequest?.hide()

                viewBinding?.tvMessage?.apply {
                    show()
                    setText(R.string.sos_empty_contacts)
                }
            }

            isAddingContact -> {
                viewBinding?.layoutHeader?.show()
                viewBinding?.layoutFullName?.show()
                viewBinding?.apply {
                    // Clearing the name fires its watcher, so the send button is re-evaluated and
                    // disabled until a valid name and email are typed again.
                    etFullName.setText("")
                    // Puts the cursor on the first field and brings up the keyboard for the new
                    // entry.
                    etFullName.showKeyboard()
                }
                viewBinding?.layoutEmail?.show()
                viewBinding?.etEmail?.setText("")
                viewBinding?.layoutPhoneNumber?.show()
                viewBinding?.etPhoneNumber?.setText("")
                viewBinding?.layoutRelationship?.show()
                viewBinding?.etRelationship?.setText("")

                viewBinding?.btnSendRequest?.show()
                viewBinding?.tvMessage?.hide()
            }

            else -> {
                // This is the case where some contacts exist and none is being added, so the form
                // and the message are both hidden.
                viewBinding?.layoutHeader?.show()
                viewBinding?.layoutFullName?.hide()
                viewBinding?.layoutEmail?.hide()
                viewBinding?.layoutPhoneNumber?.hide()
                viewBinding?.layoutRelationship?.hide()

                viewBinding?.btnSendRequest?.hide()
                viewBinding?.tvMessage?.hide()
            }
        }
    }

}
