/*
 * Mirrors a JSON reply in which a features array wraps one properties object per dealer. Gson
 * fills the three nested classes by reflection, and @Keep keeps their fields from being renamed or
 * stripped so the SerializedName mapping still matches.
 */
package com.veltato.bike.data.remote.entity.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GetDealerResponse(
    @SerializedName("features")
    val features: ArrayList<Feature>
){
    /**
     * A feature carries nothing but its properties, and only those properties reach the domain
     * model.
     */
    @Keep
    data class Feature(
        @SerializedName("properties")
        val properties: Properties
    ){
        @Keep
        data class Properties(
            @SerializedName("companyname")
            val companyName: String,
            @SerializedName("address")
            val address: String,
            @SerializedName("cap")
            val cap: String,
            @SerializedName("city")
            val city: String,
            @SerializedName("prov")
            val province: String,
            @SerializedName("email")
            val email: String,
            @SerializedName("idoneita_tecnica")
            val idoneitaTecnica: ArrayList<String>,
            @SerializedName("lat")
            val latitude: Double,
            @SerializedName("lng")
            val longitude: Double,
            @SerializedName("phone1")
            val phone1: String,
            @SerializedName("phone2")
            val phone2: String,
            @SerializedName("website")
            val website: String,
            @SerializedName("type")
            val type: String
        )
    }
}
