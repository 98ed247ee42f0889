/*
 * Keeps a map from form objects to validation rules and checks them one at a time or all together.
 * An EditText key is checked by its current text, and any other key is checked as itself. A key
 * with no rule throws IllegalArgumentException instead of failing. validateAll counts the entries
 * whose rule fails and returns true only when that count is zero.
 */
package com.elnobex.utils.form

import android.util.Log
import android.widget.EditText

class FormValidator {
    private val validatorRules = HashMap<Any, ValidationRule>()

    fun validateInternal(value: Any, validationRule: ValidationRule?): Boolean {
        if (validationRule == null) {
            throw IllegalArgumentException("Validation rule for $value cannot be null!")
        }

        val valid = validationRule.check(value)
        Log.d("[DEBUG]", "Validate Rule is $validationRule, validate value: $value, result is $valid")
        return valid
    }

    private fun validate(key: Any, validationRule: ValidationRule?): Boolean {
        // The EditText stays the map key. Only the value handed to the rule is its text, which is
        // read fresh on every call.
        val value = if (key is EditText) key.text.toString() else key
        return validateInternal(value, validationRule)
    }

    fun validate(key: Any): Boolean {
        // An unregistered key gives null here, which validateInternal turns into an
        // IllegalArgumentException.
        val rule = validatorRules[key]
        return validate(key, rule)
    }

    fun addObjectWithRule(key: Any, rule: ValidationRule) {
        validatorRules[key] = rule
    }

    private fun validateAll(rules: HashMap<out Any, ValidationRule>, errorMessages: ArrayList<String>? = null): Boolean {
        var errorCount = 0
        rules.entries.forEach {
            val valid = validate(it.key, it.value)
            if (!valid) {
                // error
                errorCount += 1
            }
        }

        Log.d("[DEBUG]", "ValidateAll result: $errorCount error")

        return errorCount == 0
    }

    fun validateAll(errorMessages: ArrayList<String>? = null): Boolean {
        return validateAll(validatorRules, errorMessages)
    }
}
