/*
 * A rule tests one value. Its optional callback receives the value and the outcome.
 */
package com.elnobex.utils.form

interface ValidationRule{

    fun check(value: Any): Boolean

    val validationResult: ((Any, Boolean)-> Unit)?       //value , isValid
}
