/*
 * Gson model of a dealer or service point whose details sit under a properties object. Both
 * classes are Serializable, so the whole record can be passed as one value, and the type string
 * decides its category.
 */
package com.veltato.bike.data.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class Dealer(
    @SerializedName("properties") val properties: Properties
): Serializable {
    data class Properties(
        @SerializedName("companyname") val companyName: String,
        @SerializedName("address") val address: String,
        @SerializedName("cap") val cap: String,
        @SerializedName("city") val city: String,
        @SerializedName("prov") val province: String,
        @SerializedName("email") val email: String,
        @SerializedName("idoneita_tecnica") val idoneitaTecnica: ArrayList<String>,
        @SerializedName("lat") val latitude: Double,
        @SerializedName("lng") val longitude: Double,
        @SerializedName("phone1") val phone1: String,
        @SerializedName("phone2") val phone2: String,
        @SerializedName("website") val website: String,
        @SerializedName("type") val type: String
    ): Serializable

    /**
     * Both checks test substrings of type, so one type string holding both words makes isDealer
     * and isAssistance both true.
     */
    fun isDealer(): Boolean {
        return properties.type.contains("dealers")
    }

    fun isAssistance(): Boolean {
        return properties.type.contains("services")
    }


}
