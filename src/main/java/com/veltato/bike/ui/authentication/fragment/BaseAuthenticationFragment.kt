/*
 * Supplies a validation callback that shows errorMessage on the TextInputLayout when a check fails
 * and clears the error when it passes.
 */
package com.veltato.bike.ui.authentication.fragment

import com.google.android.material.textfield.TextInputLayout
import com.veltato.bike.base.BaseFragment

open class BaseAuthenticationFragment : BaseFragment() {
    
    override fun createOnValidationFn(
        editText: TextInputLayout, 
        errorMessage: String
    ): (Any, Boolean) -> Unit = { _: Any, isValid: Boolean ->
        if (!isValid) {
            // The message is assigned only when it differs from the one already shown, so repeated
            // failures leave the current error as it is.
            if (errorMessage != editText.error) {
                editText.error = errorMessage
            }
        } else {
            editText.error = null
        }
    }
    
}
