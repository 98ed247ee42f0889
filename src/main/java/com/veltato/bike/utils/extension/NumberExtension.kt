/*
 * Formats Double and BigDecimal values to a fixed number of decimals, printing small negatives as
 * zero so that no "-0.00" appears. Also formats an amount as currency for the default locale.
 */
package com.veltato.bike.utils.extension

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency

/**
 * Values between -0.1 and 0 become 0.0 first, so -0.004.format(2) gives "0.00", not "-0.00";
 * String.format uses the default locale, so the separator may be a comma.
 */
fun Double.format(digits: Int): String = if (this > -0.1 && this < 0.0)
    0.0.format(digits)
else
    when {
        isNegativeNumberTooSmall() -> 0.0.format(digits)
        else                       -> "%.${digits}f".format(this)
    }

/**
 * Catches negatives whose toString uses scientific notation with a negative exponent, such as
 * -1.0E-5.
 */
fun Double.isNegativeNumberTooSmall() = this < 0.0 && this.toString().contains("E-")

fun BigDecimal.format(digits: Int): String = if (this > BigDecimal((-0.1).toString()) && this < BigDecimal.ZERO) {
    BigDecimal.ZERO.format(digits)
} else {
    when {
        isNegativeNumberTooSmall() -> BigDecimal.ZERO.format(digits)
        else                       -> "%.${digits}f".format(this)
    }
}

/**
 * Any negative whose toString shows an exponent, such as -1E-7, is formatted as zero.
 */
fun BigDecimal.isNegativeNumberTooSmall() = this < BigDecimal.ZERO && this.toString().contains("E")

/**
 * The amount in the given currency (an ISO 4217 code) for the default locale; without a code, in
 * the locale's own currency.
 */
fun Double.toCurrency(currencyCode: String?): String = NumberFormat.getCurrencyInstance().apply {
    // Currency.getInstance throws IllegalArgumentException for a code it does not know.
    currencyCode?.let { currency = Currency.getInstance(it) }
}.format(this)
