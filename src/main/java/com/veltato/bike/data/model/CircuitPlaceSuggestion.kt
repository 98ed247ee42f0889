/*
 * Non-Parcelable place record whose id defaults to a fresh random UUID per instance.
 */
package com.veltato.bike.data.model

import java.util.UUID

data class CircuitPlaceSuggestion(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val city: String,
    val countryCode: String,
    val postCode: String,
    val latitude: Double,
    val longitude: Double
)
