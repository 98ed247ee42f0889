/*
 * Retrofit interface whose two calls both POST JSON to the same api0040 path, with identical
 * apikey, type and brand query parameters. They differ only in the body type. Each returns
 * Response<Unit>, so the caller checks the HTTP status and no body is parsed.
 */
package com.veltato.bike.data.remote.api

import com.veltato.bike.data.remote.entity.request.CreateContactRequest
import com.veltato.bike.data.remote.entity.request.CreateInteractionRequest

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

interface HDSApi {

    @POST("api0040")
    @Headers("Content-Type: application/json")
    suspend fun createContact(
        @Query("apikey") apikey: String,
        @Query("type") type: String,
        @Query("brand") brand: String,
        @Body request: CreateContactRequest
    ): Response<Unit>

    @POST("api0040")
    @Headers("Content-Type: application/json")
    suspend fun createInteraction(
        @Query("apikey") apikey: String,
        @Query("type") type: String,
        @Query("brand") brand: String,
        @Body request: CreateInteractionRequest
    ): Response<Unit>
}
