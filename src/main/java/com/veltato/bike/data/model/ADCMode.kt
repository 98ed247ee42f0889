/*
 * Pairs each mode with a stored integer and a display name, converting back from either, and falls
 * back to CA1 when nothing matches.
 */
package com.veltato.bike.data.model

enum class ADCMode(val value: Int) {
    CA1(1),
    CA2(2),
    CM1(3),
    CM2(4),
    CM3(5),
    CM4(6);

    /**
     * Only CA1 and CA2 show names unlike their constants, so fromName("CA2") matches nothing and
     * yields CA1.
     */
    fun getName(): String =
        when (this) {
            CA1 -> "CTA"
            CA2 -> "CSA"
            CM1 -> "CM1"
            CM2 -> "CM2"
            CM3 -> "CM3"
            CM4 -> "CM4"
        }

    companion object {

        @JvmStatic
        fun fromValue(value: Int): ADCMode {
            val assisted = entries.find { it.value == value }
            return assisted ?: CA1
        }

        @JvmStatic
        fun fromName(name: String): ADCMode {
            val mode = entries.find { it.getName() == name }
            return mode ?: CA1
        }

        @JvmStatic
        fun getNames(): List<String> {
            return entries.map { it.getName() }
        }

        @JvmStatic
        fun getValueRange(): IntRange {
            val values = entries.map { it.value }
            return values.min()..values.max()
        }
    }
}
