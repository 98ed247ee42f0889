/*
 * Checks two behaviours of the form rules. A rule group stops at its first failing rule and
 * reports only that one through its callback. FormValidator.validateAll runs every registered
 * field, while validate checks one key, and a compare rule reads its supplier at each check.
 */
package com.elnobex.utils.form

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The form rules the sign-in, sign-up and profile forms rest on. */
@RunWith(RobolectricTestRunner::class)
class FormValidatorTest {

    private val mail = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}"

    @Test
    fun aGroupReportsOnlyItsFirstFailingRule() {
        val reported = mutableListOf<String>()
        val group = ValidationRuleGroup(
            ValidationRuleNotEmpty { _, ok -> if (!ok) reported += "empty" },
            ValidationRuleRegex(mail) { _, ok -> if (!ok) reported += "mail" }
        )
        // The empty string fails NotEmpty, so the regex rule is never run and only "empty" is
        // reported.
        assertFalse(group.check(""))
        assertEquals(listOf("empty"), reported)
        // This value passes NotEmpty and fails only the mail pattern.
        assertFalse(group.check("ada@veltato"))
        assertEquals(listOf("empty", "mail"), reported)
        assertTrue(group.check("ada@veltato.example"))
    }

    @Test
    fun validateAllChecksEveryFieldAndCompareReadsTheLiveValue() {
        // A var so that the lambda { first } returns the value current at each check.
        var first = "ada@veltato.example"
        val failed = mutableSetOf<String>()
        val validator = FormValidator().apply {
            addObjectWithRule("", ValidationRuleGroup(ValidationRuleNotEmpty { _, ok -> if (!ok) failed += "name" }))
            addObjectWithRule("confirm", ValidationRuleGroup(
                ValidationRuleCompare({ first }, { a, b -> a == b }) { _, ok -> if (!ok) failed += "confirm" }))
        }
        // A key that is not a view is its own value: "" is empty and "confirm" differs, both reported.
        assertFalse(validator.validateAll())
        assertEquals(setOf("name", "confirm"), failed)

        // The compare rule now sees "confirm" on both sides.
        first = "confirm"
        failed.clear()
        // validate checks only the key given, so the empty-name field does not report again.
        assertTrue(validator.validate("confirm"))
        assertTrue(failed.isEmpty())
    }
}
