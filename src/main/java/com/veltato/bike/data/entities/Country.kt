package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A country/region with its region-specific links.
 */
data class Country(
    /**
     * A country identifier.
     */
    @SerializedName("id")
    val id: Int,
    /**
     * A country code.
     */
    @SerializedName("code")
    val code: String,
    /**
     * Country name.
     */
    @SerializedName("name")
    val name: String,
    /**
     * A specific link to the legal documents of the region.
     */
    @SerializedName("legal_url")
    val legalUrl: String?,
    /**
     * Manual URL for the country.
     */
    @SerializedName("manual_url")
    val manualUrl: String?,
    /**
     * A specific link to the privacy section of the region.
     */
    @SerializedName("privacy_url")
    val privacyUrl: String?,
    /**
     * Dealer locator URL for the country.
     */
    @SerializedName("dealer_locator_website")
    val dealerLocatorUrl: String?,
) : Serializable {
    /**
     * String templates and anything else relying on toString show only the name. Id and code are
     * left out, so countries sharing a name print identically.
     */
    override fun toString(): String {
        return name
    }
}
