/*
 * Retrofit interface for the unlock service, with four POST calls that send JSON bodies and parse
 * typed responses. Its paths have no leading "/", so Retrofit resolves them relative to the base
 * URL's own path. Only requestKey adds a query parameter, user-id. Unlike the other interfaces, it
 * takes its requests and responses from the data.model packages.
 */
package com.veltato.bike.data.remote.api

import com.veltato.bike.data.model.request.CheckDashboardStatusRequest
import com.veltato.bike.data.model.request.RequestKeyRequest
import com.veltato.bike.data.model.request.UnlockAuthRequest
import com.veltato.bike.data.model.request.ValidateReceiptRequest
import com.veltato.bike.data.model.response.CheckDashboardStatusResponse
import com.veltato.bike.data.model.response.RequestKeyResponse
import com.veltato.bike.data.model.response.UnlockAuthResponse
import com.veltato.bike.data.model.response.ValidateReceiptResponse

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface UnlockApi {

    @POST("auth")
    suspend fun auth(@Body request: UnlockAuthRequest): UnlockAuthResponse

    @POST("check")
    suspend fun checkDashboardStatus(
        @Body request: CheckDashboardStatusRequest
    ): CheckDashboardStatusResponse

    @POST("purchase")
    suspend fun validateReceipt(
        @Body request: ValidateReceiptRequest
    ): ValidateReceiptResponse

    @POST("change-status")
    suspend fun requestKey(
        @Query("user-id") userId: String,
        @Body request: RequestKeyRequest
    ): RequestKeyResponse
}
