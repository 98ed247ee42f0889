/*
 * Retrofit interface for reading, creating and renewing navigator licenses. Every path starts with
 * "/", so Retrofit resolves it from the host root and drops any path segment of the base URL. Each
 * call names the user with a user-id query parameter and the brand with a brand query parameter.
 */
package com.veltato.bike.data.remote.api

import com.veltato.bike.data.remote.entity.request.CreateNavigatorLicenseRequest
import com.veltato.bike.data.remote.entity.request.RenewNavigatorLicenseRequest
import com.veltato.bike.data.remote.entity.response.CreateNavigatorLicenseResponse
import com.veltato.bike.data.remote.entity.response.GetNavigatorLicenseResponse
import com.veltato.bike.data.remote.entity.response.RenewNavigatorLicenseResponse

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface NavigatorApi {

    /**
     * Uses GET with the license's vid in the path and no request body.
     */
    @GET("/license/{vid}")
    suspend fun getNavigatorLicense(
        @Path("vid") vid: String,
        @Query("brand") brand: String,
        @Query("user-id") userId: String,
    ): GetNavigatorLicenseResponse

    /**
     * Creates a license from a body holding vid, ts, brand and model.
     */
    @POST("/license")
    suspend fun createNavigatorLicense(
        @Query("user-id") userId: String,
        @Query("brand") brandId: String,
        @Body request: CreateNavigatorLicenseRequest
    ): CreateNavigatorLicenseResponse

    /**
     * Renews through the separate in_app path, with a body that carries purchase details.
     */
    @POST("/license/in_app")
    suspend fun renewNavigatorLicense(
        @Query("brand") brand: String,
        @Query("user-id") userId: String,
        @Body renewNavigatorLicenseRequest: RenewNavigatorLicenseRequest
    ): RenewNavigatorLicenseResponse
}
