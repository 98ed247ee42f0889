/*
 * Passes the value's string form and a freshly fetched second string to the comparator, whose
 * boolean is the result.
 */
package com.elnobex.utils.form

class ValidationRuleCompare(val getValueToCompare: ()-> String, val comparator: (String, String) -> Boolean, override val validationResult: ((Any, Boolean) -> Unit)? = null) :
    ValidationRule {
    override fun check(value: Any): Boolean {
        return comparator(value.toString(), getValueToCompare())
    }

}
