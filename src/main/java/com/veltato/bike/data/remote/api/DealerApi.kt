/*
 * Retrofit interface that fetches the store list for one country and brand, both substituted into
 * the relative stores path.
 */
package com.veltato.bike.data.remote.api

import com.veltato.bike.data.remote.entity.response.GetDealerResponse

import retrofit2.http.GET
import retrofit2.http.Path

interface DealerApi {
    @GET("{country}/{brand}/stores")
    suspend fun getDealer(
        @Path("country") country: String,
        @Path("brand") brand: String
    ): GetDealerResponse
}
