/*
 * Retrofit endpoints for circuit data: a list filtered by the country_code query parameter, and
 * one circuit's detail fetched by its id in the path, both as suspend calls.
 */
package com.veltato.bike.data.remote.api

import com.veltato.bike.data.model.response.FetchCircuitDetailResponse
import com.veltato.bike.data.model.response.FetchCircuitsResponse
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CornerByCornerApi {
    @GET("circuit")
    suspend fun fetchCircuits(
        @Query("country_code") countryCode: String?
    ): FetchCircuitsResponse

    @GET("circuit/{circuit_id}")
    suspend fun fetchCircuitDetail(
        @Path("circuit_id") circuitId: String
    ): FetchCircuitDetailResponse
}
