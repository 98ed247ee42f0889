/*
 * Collects an email address, validates it, and asks AuthenticationManager to send a password
 * reset. setupForm registers the email field with formValidator under a not-empty rule and an
 * address regex, each reporting through createOnValidationFn on the field's layout. It also
 * attaches a watcher that revalidates the field after every edit. setupActions sends the request
 * only when validateAll passes. actionRecoverPassword shows a wait dialog, and the result callback
 * dismisses it, then shows either a success dialog whose OK closes the activity or an error
 * dialog.
 */
package com.veltato.bike.ui.authentication.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elnobex.utils.form.FormValidator
import com.elnobex.utils.form.ValidationRule
import com.elnobex.utils.form.ValidationRuleGroup
import com.elnobex.utils.form.ValidationRuleNotEmpty
import com.elnobex.utils.form.ValidationRuleRegex
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.databinding.FragmentRecoverPasswordBinding

class RecoverPasswordFragment : BaseViewBindingFragment<FragmentRecoverPasswordBinding>(FragmentRecoverPasswordBinding::inflate) {
    
    companion object {
        @JvmStatic
        fun newInstance() = RecoverPasswordFragment()
    }
    
    /**
     * This validator is shared by the watcher and the confirm button, and both rely on the rules
     * that setupForm adds, so setupForm runs first in onViewCreated.
     */
    val formValidator = FormValidator()
    
    /**
     * Fragment's lifecycle.
     */
    
    override fun onViewCreated(
        view: View, 
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
    
        setupForm()
        setupActions()
    }
    
    /**
     * Form & Validation.
     */
    
    inner class MyTextWatcher(val view: View) : TextWatcher {
        override fun afterTextChanged(editable: Editable) {
            // The id check makes this watcher act only for the email field, and any other view it
            // is attached to is ignored.
            if (view.id == R.id.recover_password_email_field) {
                formValidator.validate(viewBinding.recoverPasswordEmailField)
            }
        }
    
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
    
    private fun setupForm() {
        with(viewBinding) {
            // Add elements to the Validator.
            
            formValidator.addObjectWithRule(
                recoverPasswordEmailField,
                ValidationRuleGroup(
                    *arrayOf<ValidationRule>(
                        ValidationRuleNotEmpty(
                            createOnValidationFn(recoverPasswordEmailFieldLayout, getString(R.string.error_form_not_empty_field))
                        ),
                        ValidationRuleRegex(
                            "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}",
                            createOnValidationFn(recoverPasswordEmailFieldLayout, getString(R.string.error_form_invalid_mail_address))
                        )
                    )
                )
            )
    
            recoverPasswordEmailField.addTextChangedListener(MyTextWatcher(recoverPasswordEmailField))
        }
    }
    
    /**
     * UI Actions.
     */
    
    private fun setupActions() {
        with(viewBinding) {
            recoverPasswordConfirmButton.setOnClickListener {
                // When validation fails nothing is sent, and only the rule callbacks react to the
                // failure.
                if (formValidator.validateAll()) {
                    val email = recoverPasswordEmailField.text.toString()
                    actionRecoverPassword(email)
                }
            }
        }
    }
    
    private fun actionRecoverPassword(email: String) {
        // Each callback must call dismissWaitDialog before showing its message, or the wait dialog
        // would stay on screen.
        showWaitDialog()
        AuthenticationManager.recoverPassword(email,
            object : GigyaManager.OnResetPasswordResult {
                override fun onSuccess() {
                    dismissWaitDialog()
                    // context is null if the fragment is no longer attached when the result
                    // arrives, and then no dialog is shown.
                    context?.let {
                        MaterialAlertDialogBuilder(it)
                            .setMessage(R.string.recover_password_success_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_ok) { _, _ ->
                                activity?.finish()
                            }
                            .show()
                    }
                    
                }
                
                // The error dialog's OK only closes the dialog, which leaves the user on the form
                // so they can correct the address and retry.
                override fun onError() {
                    dismissWaitDialog()
                    context?.let {
                        MaterialAlertDialogBuilder(it)
                            .setMessage(R.string.recover_password_error_message)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_ok) { _, _ -> }
                            .show()
                    }
                }
            }
        )
    }
}
