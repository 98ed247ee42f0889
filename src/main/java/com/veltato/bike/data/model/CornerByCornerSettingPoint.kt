/*
 * A map point holds a position, a name, a marker type, a heading and sixteen integer settings. The
 * settings can be read raw, read with an offset, or written, each chosen by a
 * CornerByCornerParameterType. The point is parcelled in one fixed field order so it can pass
 * between Android components. The constructor, writeToParcel and Creator must all keep that same
 * order.
 */
package com.veltato.bike.data.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The settings are var and sit in the primary constructor, so equals, hashCode and copy use their
 * current values. A point's hashCode changes after applyValueFromParameterType alters a setting.
 */
data class CornerByCornerSettingPoint(
    val latitude: Double,
    val longitude: Double,
    val name: String,
    val type: Int = CornerByCornerSettingMarkerType.CBC.value,
    val heading: Double,
    var atc: Int = CornerByCornerParameterType.ATC.defaultValue,
    var awc: Int = CornerByCornerParameterType.AWC.defaultValue,
    var adcMode: Int = CornerByCornerParameterType.ADC_MODE.defaultValue,
    var aeb: Int = CornerByCornerParameterType.AEB.defaultValue,
    var asc: Int = CornerByCornerParameterType.ASC.defaultValue,
    var ascFxdFC: Int = CornerByCornerParameterType.ASC_FXD_FC.defaultValue,
    var ascFxdFR: Int = CornerByCornerParameterType.ASC_FXD_FR.defaultValue,
    var ascFxdRC: Int = CornerByCornerParameterType.ASC_FXD_RC.defaultValue,
    var ascFxdRR: Int = CornerByCornerParameterType.ASC_FXD_RR.defaultValue,
    var ascFxdSD: Int = CornerByCornerParameterType.ASC_FXD_SD.defaultValue,
    var ascOBTiBR: Int = CornerByCornerParameterType.ASC_OBTI_BR.defaultValue,
    var ascOBTiAC: Int = CornerByCornerParameterType.ASC_OBTI_AC.defaultValue,
    var ascOBTiCO: Int = CornerByCornerParameterType.ASC_OBTI_CO.defaultValue,
    var ascOBTiFF: Int = CornerByCornerParameterType.ASC_OBTI_FF.defaultValue,
    var ascOBTiRF: Int = CornerByCornerParameterType.ASC_OBTI_RF.defaultValue,
    var ascOBTiSD: Int = CornerByCornerParameterType.ASC_OBTI_SD.defaultValue
) : Parcelable {

    /**
     * Returns the stored value unchanged. The when has no else and covers every enum constant, so
     * a new parameter type will not compile until a branch is added here and in the two methods
     * below.
     */
    fun getValueFromParameterType(parameterType: CornerByCornerParameterType): Int {
        return when (parameterType) {
            CornerByCornerParameterType.ATC -> atc
            CornerByCornerParameterType.AWC -> awc
            CornerByCornerParameterType.ADC_MODE -> adcMode
            CornerByCornerParameterType.AEB -> aeb
            CornerByCornerParameterType.ASC -> asc
            CornerByCornerParameterType.ASC_FXD_FC -> ascFxdFC
            CornerByCornerParameterType.ASC_FXD_FR -> ascFxdFR
            CornerByCornerParameterType.ASC_FXD_RC -> ascFxdRC
            CornerByCornerParameterType.ASC_FXD_RR -> ascFxdRR
            CornerByCornerParameterType.ASC_FXD_SD -> ascFxdSD
            CornerByCornerParameterType.ASC_OBTI_BR -> ascOBTiBR
            CornerByCornerParameterType.ASC_OBTI_AC -> ascOBTiAC
            CornerByCornerParameterType.ASC_OBTI_CO -> ascOBTiCO
            CornerByCornerParameterType.ASC_OBTI_FF -> ascOBTiFF
            CornerByCornerParameterType.ASC_OBTI_RF -> ascOBTiRF
            CornerByCornerParameterType.ASC_OBTI_SD -> ascOBTiSD
        }
    }

    /**
     * Every setting but two comes back as stored. ATC is shifted by 7 and AWC by 1, so a stored
     * atc of 0 reads as 7 and a stored awc of 2 reads as 3.
     */
    fun getRealValueFromParameterType(parameterType: CornerByCornerParameterType): Int {
        return when (parameterType) {
            CornerByCornerParameterType.ATC -> atc + 7
            CornerByCornerParameterType.AWC -> awc + 1
            CornerByCornerParameterType.ADC_MODE -> adcMode
            CornerByCornerParameterType.AEB -> aeb
            CornerByCornerParameterType.ASC -> asc
            CornerByCornerParameterType.ASC_FXD_FC -> ascFxdFC
            CornerByCornerParameterType.ASC_FXD_FR -> ascFxdFR
            CornerByCornerParameterType.ASC_FXD_RC -> ascFxdRC
            CornerByCornerParameterType.ASC_FXD_RR -> ascFxdRR
            CornerByCornerParameterType.ASC_FXD_SD -> ascFxdSD
            CornerByCornerParameterType.ASC_OBTI_BR -> ascOBTiBR
            CornerByCornerParameterType.ASC_OBTI_AC -> ascOBTiAC
            CornerByCornerParameterType.ASC_OBTI_CO -> ascOBTiCO
            CornerByCornerParameterType.ASC_OBTI_FF -> ascOBTiFF
            CornerByCornerParameterType.ASC_OBTI_RF -> ascOBTiRF
            CornerByCornerParameterType.ASC_OBTI_SD -> ascOBTiSD
        }
    }

    /**
     * Stores the value raw, with no offset and no range check. A value taken from
     * getRealValueFromParameterType for ATC must lose 7 before it comes back here, or the next
     * real read is 7 too high. AWC likewise must lose 1.
     */
    fun applyValueFromParameterType(parameterType: CornerByCornerParameterType, value: Int) {
        when (parameterType) {
            CornerByCornerParameterType.ATC -> atc = value
            CornerByCornerParameterType.AWC -> awc = value
            CornerByCornerParameterType.ADC_MODE -> adcMode = value
            CornerByCornerParameterType.AEB -> aeb = value
            CornerByCornerParameterType.ASC -> asc = value
            CornerByCornerParameterType.ASC_FXD_FC -> ascFxdFC = value
            CornerByCornerParameterType.ASC_FXD_FR -> ascFxdFR = value
            CornerByCornerParameterType.ASC_FXD_RC -> ascFxdRC = value
            CornerByCornerParameterType.ASC_FXD_RR -> ascFxdRR = value
            CornerByCornerParameterType.ASC_FXD_SD -> ascFxdSD = value
            CornerByCornerParameterType.ASC_OBTI_BR -> ascOBTiBR = value
            CornerByCornerParameterType.ASC_OBTI_AC -> ascOBTiAC = value
            CornerByCornerParameterType.ASC_OBTI_CO -> ascOBTiCO = value
            CornerByCornerParameterType.ASC_OBTI_FF -> ascOBTiFF = value
            CornerByCornerParameterType.ASC_OBTI_RF -> ascOBTiRF = value
            CornerByCornerParameterType.ASC_OBTI_SD -> ascOBTiSD = value
        }
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is the wire format. createFromParcel reads the fields back by position in
     * this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        this.apply {
            dest.writeDouble(latitude)
            dest.writeDouble(longitude)
            dest.writeString(name)
            dest.writeInt(type)


            // heading is written after type, matching its place in the constructor.
            dest.writeDouble(heading)

            // From here each of the sixteen settings is one writeInt, in constructor order. A swap
            // here silently swaps values on the reading side, since every setting is an Int.
            dest.writeInt(atc)
            dest.writeInt(awc)
            dest.writeInt(adcMode)
            dest.writeInt(aeb)

            dest.writeInt(asc)

            dest.writeInt(ascFxdFC)
            dest.writeInt(ascFxdFR)
            dest.writeInt(ascFxdRC)
            dest.writeInt(ascFxdRR)
            dest.writeInt(ascFxdSD)

            dest.writeInt(ascOBTiBR)
            dest.writeInt(ascOBTiAC)
            dest.writeInt(ascOBTiCO)
            dest.writeInt(ascOBTiFF)
            dest.writeInt(ascOBTiRF)
            dest.writeInt(ascOBTiSD)
        }
    }

    /**
     * Feeds each read straight into the constructor as a positional argument. Reordering the
     * constructor properties therefore shifts values without any compile error. readString()!!
     * throws on a null string, which writeToParcel never writes because name is a non-null String.
     */
    class Creator : Parcelable.Creator<CornerByCornerSettingPoint> {
        override fun createFromParcel(parcel: Parcel): CornerByCornerSettingPoint =
            CornerByCornerSettingPoint(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )

        /**
         * Gives the framework an empty typed array to fill when it unparcels a list or array of
         * points.
         */
        override fun newArray(size: Int): Array<CornerByCornerSettingPoint?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CornerByCornerSettingPoint> = Creator()
    }
}
