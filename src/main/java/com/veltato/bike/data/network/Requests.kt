/*
 * Groups request bodies; the news request sends one string under the JSON key "data".
 */
package com.veltato.bike.data.network

import com.google.gson.annotations.SerializedName

object Requests {

    data class NewsRequestData(
        @SerializedName("data")
        val data: String
    )

}
