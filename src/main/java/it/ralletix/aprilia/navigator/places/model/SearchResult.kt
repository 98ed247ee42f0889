/*
 * Holds one place as latitude, longitude and address text, with two flags that default to false
 * and carry no SerializedName.
 */
package it.ralletix.aprilia.navigator.places.model

import com.google.gson.annotations.SerializedName

data class SearchResult(
    @SerializedName("latitude")
    var latitude: Double,
    @SerializedName("longitude")
    var longitude: Double,
    @SerializedName("address")
    var address: String,
    var isYourLocation: Boolean = false,
    var isGasStation: Boolean = false
)
