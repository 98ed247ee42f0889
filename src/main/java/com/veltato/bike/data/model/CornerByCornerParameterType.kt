/*
 * Lists the parameters that can be tuned corner by corner, each with a key string, an allowed
 * integer range and a default. getCornerByCornerParameters picks the subset a vehicle model
 * exposes, and getStringRes turns the key into a resource name.
 */
package com.veltato.bike.data.model

import kotlin.ranges.IntRange

/**
 * isOptions is true only for ADC_MODE, whose range and default come from ADCMode rather than from
 * literals here.
 */
enum class CornerByCornerParameterType(val value: String, val isOptions: Boolean = false) {
    ATC("ATC"),
    AWC("AWC"),
    ADC_MODE("ADCMode", true),
    AEB("AEB"),
    ASC("ASC"),
    ASC_FXD_FC("ASC_Fxd_FC"),
    ASC_FXD_FR("ASC_Fxd_FR"),
    ASC_FXD_RC("ASC_Fxd_RC"),
    ASC_FXD_RR("ASC_Fxd_RR"),
    ASC_FXD_SD("ASC_Fxd_SD"),
    ASC_OBTI_BR("ASC_OBTi_BR"),
    ASC_OBTI_AC("ASC_OBTi_AC"),
    ASC_OBTI_CO("ASC_OBTi_CO"),
    ASC_OBTI_FF("ASC_OBTi_FF"),
    ASC_OBTI_RF("ASC_OBTi_RF"),
    ASC_OBTI_SD("ASC_OBTi_SD");

    companion object {
        val RACE_PACK_SETTINGS = listOf(AWC, ATC, AEB)
        val SUSPENSION_PACK_SETTINGS = listOf(ADC_MODE)

        @JvmStatic
        fun getCornerByCornerParameters(
            modelId: String,
        ): List<CornerByCornerParameterType> {
            // Only the three listed model ids also get AEB. Any other id, including an unknown
            // one, gets ATC, AWC and ADC_MODE in that order.
            return when (modelId) {
                "rsv4_e5_plus", "tuono_v4", "rs660_e5_plus" -> listOf(
                    AWC, ATC, AEB, ADC_MODE
                )
                else -> listOf(ATC, AWC, ADC_MODE)
            }
        }

        @JvmStatic
        fun isRacePackSetting(type: CornerByCornerParameterType): Boolean {
            return when (type) {
                AWC, ATC, AEB -> true
                else -> false
            }
        }

        @JvmStatic
        fun getValueRange(parameterType : CornerByCornerParameterType) : IntRange {
            // The ASC_OBTI_* entries fall to the else branch and span -5..5. For example,
            // ASC_OBTI_BR's default of -4 lies inside that range.
            return when (parameterType) {
                AWC, AEB, ASC  -> (1..3)
                ATC -> (-2..2)
                ADC_MODE -> ADCMode.getValueRange()
                ASC_FXD_FC, ASC_FXD_FR, ASC_FXD_RC, ASC_FXD_RR, ASC_FXD_SD -> (0 ..100)
                else ->( -5..5)
            }

        }
    }

    fun getStringRes(): String{
        // ASC_FXD_FC gives "cxc_asc_fxd_fc_description".
        return ("cxc_" + this.value.lowercase() + "_description")
    }

    val defaultValue : Int get() {
        // ATC and ASC_OBTI_RF take the else branch, so both default to 0, the centre of their
        // ranges.
        return when(this) {
            AWC, AEB, ASC, ASC_FXD_FC -> 2
            ASC_FXD_FR -> 10
            ASC_FXD_RC -> 20
            ASC_FXD_RR -> 30
            ASC_FXD_SD -> 40
            ASC_OBTI_BR -> -4
            ASC_OBTI_AC -> -3
            ASC_OBTI_CO -> -2
            ASC_OBTI_FF -> -1
            ASC_OBTI_SD -> 1
            ADC_MODE -> ADCMode.CM2.value
            else -> 0
        }
    }
}
