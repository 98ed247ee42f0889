/*
 * Passes when the value's string form has at least one character, so a value of only spaces
 * passes.
 */
package com.elnobex.utils.form

import android.util.Log

class ValidationRuleNotEmpty(override val validationResult: ((Any, Boolean) -> Unit)? = null) :
    ValidationRule {

    override fun check(value: Any): Boolean {
        Log.d("[DEBUG]", " Check if value $value is empty")
        return value.toString().isNotEmpty()
    }
}
