/*
 * Holds a point of interest's integer id and name, as Gson maps them from JSON.
 */
package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName

data class Poi(
        @SerializedName("id")
        val id: Int,
        @SerializedName("name")
        val name: String
)
