/*
 * Holds one link card as Gson maps it from JSON: localization keys for the title and description,
 * asset keys, a link type, a country, a target URL and an integer priority, with only assetKey
 * declared nullable.
 */
package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName

data class HomeWidgetLink(
        @SerializedName("id")
        val id: Int,
        @SerializedName("title_key")
        val titleKey: String,
        @SerializedName("descr_key")
        val descriptionKey: String,
        @SerializedName("bg_asset_key")
        val backgroundAssetKey: String,
        @SerializedName("asset_key")
        val assetKey: String?,
        @SerializedName("link_type")
        val linkType: String,
        @SerializedName("country")
        val country: String,
        @SerializedName("url")
        val url: String,
        @SerializedName("priority")
        val priority: Int
)
