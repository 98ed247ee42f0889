/*
 * Runs its rules in order on the same value and reports each outcome to that rule's own callback.
 * It stops at the first failure, and an empty group passes. The group's own callback stays null.
 */
package com.elnobex.utils.form

class ValidationRuleGroup(private vararg val ruleList: ValidationRule) : ValidationRule {
    override var validationResult: ((Any, Boolean) -> Unit)?= null
        private set

    override fun check(value: Any): Boolean {
        ruleList.forEach {
            var valid = it.check(value)
            if (!valid) {
                it.validationResult?.invoke(value,false)
                return false
            } else {
                it.validationResult?.invoke(value,true)
            }
        }
        return true
    }
}
