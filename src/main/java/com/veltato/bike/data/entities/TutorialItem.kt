/*
 * Gson model of one tutorial page, holding string keys for its image asset, title and content, and
 * Serializable so it can be passed whole.
 */
package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class TutorialItem(@SerializedName("image_asset_key")
                        val imageAssetKey: String,
                        @SerializedName("title_key")
                        val titleKey: String,
                        @SerializedName("content_key")
                        val contentKey: String) : Serializable
