/*
 * Maps integer marker codes to marker kinds and their short display names. The declaration order
 * does not follow the codes.
 */
package com.veltato.bike.data.model

enum class CornerByCornerSettingMarkerType(val value : Int) {
    CBC(5),
    FL(1),
    I1(2),
    I2(3),
    I3(4);

    fun getName() : String =
        when (this) {
            CBC -> "CBC"
            I1 -> "I1"
            I2 -> "I2"
            I3 -> "I3"
            FL -> "FL"
        }

    companion object {
        // Unknown values fall back to CBC
        @JvmStatic
        fun fromValue(value : Int) : CornerByCornerSettingMarkerType {
            // An unknown code such as 7 yields CBC, so getNameByValue(7) returns "CBC".
            return CornerByCornerSettingMarkerType.values().firstOrNull { it.value == value } ?: CBC
        }

        @JvmStatic
        fun getNameByValue(value : Int) : String {
            return fromValue(value).getName()
        }
    }
}
