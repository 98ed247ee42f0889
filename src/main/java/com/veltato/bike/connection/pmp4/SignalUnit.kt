package com.veltato.bike.connection.pmp4

/**
 * Names each signal's unit and the printf pattern its values are printed with, setting width,
 * precision and sign. String.format here uses the default locale, so the decimal separator can
 * vary.
 */
enum class SignalUnit(val displayName: String, val format: String) {
    MBAR("mbar", "%06.1f"),
    BAR("Bar", "%06.2f"),
    KMH("km/h", "%07.3f"),
    METER("m", "%+08.2f"),
    BOOLEAN("Bool", "%01.0f"),
    DEGREE("deg", "%06.2f"),
    PERCENT("%", "%05.1f"),
    RPM("RPM", "%05.0f"),
    NOTCH("Notch", "%02.0f"),
    CELSIUS("°C", "%+06.1f"),
    NM("Nm", "%06.1f"),
    GFORCE("g", "%+07.4f"),
    KML("km/l", "%06.2f"),
    DEFAULT("", "%+E");

    fun formatValue(value: Double): String {
        return String.format(format, value)
    }

    companion object {
        /**
         * Matching is exact and case-sensitive, and unknown names fall back to DEFAULT.
         */
        fun fromDisplayName(name: String): SignalUnit {
            return entries.find { it.displayName == name } ?: DEFAULT
        }
    }
}
