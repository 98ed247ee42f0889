/*
 * Passes only when the entire string form of the value matches, because matches() needs a full
 * match rather than a partial find. The pattern is compiled lazily on the first check, so a
 * malformed expression throws at that point, not at construction.
 */
package com.elnobex.utils.form

import android.util.Log
import java.util.regex.Pattern

class ValidationRuleRegex(private val regex: String, override val validationResult: ((Any, Boolean) -> Unit)? = null) :
    ValidationRule {

    private val pattern: Pattern by lazy {
        Pattern.compile(regex)
    }

    override fun check(value: Any): Boolean {
        Log.d("[DEBUG]", "Check if $value is matching pattern $regex")

        val matcher = pattern.matcher(value.toString())
        return if (matcher.matches()) {
            Log.d("[DEBUG]", "Matching.")
            true
        } else {
            Log.d("[DEBUG]", "Not Matching.")
            false
        }
    }

}
