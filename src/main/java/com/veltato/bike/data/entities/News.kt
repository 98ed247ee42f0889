/*
 * Holds one news item as Gson maps it from JSON: an id, an integer title, subtitle text and an
 * image URL.
 */
package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName

data class News(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title")
        val title: Int,
        @SerializedName("subtitle")
        val subtitle: String,
        @SerializedName("image_url")
        val imageUrl: String
)
