/*
 * Declares the Retrofit calls for the SOS backend, grouped into the user profile, connections
 * between users, and fall reports. Each call is a suspend function, and its path is relative to
 * the Retrofit base URL. Every call except listenFall puts the brand string first in the path, so
 * the same endpoints serve each brand. Calls that return a decoded body throw when the status is
 * not 2xx. Calls that return Response hand the status back, so the caller must check isSuccessful.
 */
package com.veltato.bike.data.remote.api.service

import com.veltato.bike.data.remote.entity.request.CreateSosConnectionRequest
import com.veltato.bike.data.remote.entity.request.CreateSosUserProfileRequest
import com.veltato.bike.data.remote.entity.request.LogoutSosUserProfileRequest
import com.veltato.bike.data.remote.entity.request.ReportFallRequest
import com.veltato.bike.data.remote.entity.request.TogglePrimaryConnectionRequest
import com.veltato.bike.data.remote.entity.response.SosConnectionEntity
import com.veltato.bike.data.remote.entity.response.SosEventEntity
import com.veltato.bike.ui.sos.model.SosUserProfile
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Callers pass the same brand value to every call that belongs to one brand.
 */
interface SosApi {

    /**************************************************************************************************
     * User
     *************************************************************************************************/

    @POST("{brand}/me")
    suspend fun createSosUserProfile(
        @Path("brand") brand: String,
        @Body request: CreateSosUserProfileRequest
    ): SosUserProfile

    /**
     * Create, read and update all use the {brand}/me path, and only the HTTP verb tells them
     * apart. Each of them decodes the reply into SosUserProfile.
     */
    @GET("{brand}/me")
    suspend fun getSosUserProfile(
        @Path("brand") brand: String
    ): SosUserProfile

    @PATCH("{brand}/me")
    suspend fun updateSosUserProfile(
        @Path("brand") brand: String,
        @Body request: CreateSosUserProfileRequest // PATCH request actually contains the types of the POST request.
    ): SosUserProfile

    /**
     * Logout is a POST with a body and still decodes a profile, so a status that is not 2xx throws
     * here instead of being returned.
     */
    @POST("{brand}/me/logout")
    suspend fun logout(
        @Path("brand") brand: String,
        @Body request: LogoutSosUserProfileRequest
    ): SosUserProfile


    /**************************************************************************************************
     * Connections
     *************************************************************************************************/

    @POST("{brand}/connections")
    suspend fun createConnection(
        @Path("brand") brand: String,
        @Body request: CreateSosConnectionRequest
    ): SosConnectionEntity

    /**
     * Returns every connection for the brand, and an empty JSON array becomes an empty list.
     */
    @GET("{brand}/connections")
    suspend fun getConnections(@Path("brand") brand: String): List<SosConnectionEntity>

    /**
     * connectionId is inserted as a path segment, and Retrofit URL-encodes it by default.
     */
    @GET("{brand}/connections/{connectionId}")
    suspend fun getConnection(
        @Path("brand") brand: String,
        @Path("connectionId") connectionId: String,
    ): SosConnectionEntity

    /**
     * The body is ignored here, and a failed delete does not throw, so the caller must read the
     * status from the Response.
     */
    @DELETE("{brand}/connections/{connectionId}")
    suspend fun deleteConnection(
        @Path("brand") brand: String,
        @Path("connectionId") connectionId: String,
    ): Response<Unit>

    /**
     * Accepting is a POST with no body, and its status has to be checked on the Response just as
     * for delete.
     */
    @POST("{brand}/connections/{connectionId}/accept")
    suspend fun acceptConnection(
        @Path("brand") brand: String,
        @Path("connectionId") connectionId: String,
    ): Response<Unit>

    /**
     * Declining mirrors accept on a separate path, with the same rule that the caller checks the
     * Response status.
     */
    @POST("{brand}/connections/{connectionId}/decline")
    suspend fun declineConnection(
        @Path("brand") brand: String,
        @Path("connectionId") connectionId: String,
    ): Response<Unit>

    /**
     * Returns the whole connection list rather than only the toggled entry, so callers can take
     * the new state from this reply.
     */
    @POST("{brand}/connections/{connectionId}/toggle")
    suspend fun togglePrimaryConnection(
        @Path("brand") brand: String,
        @Path("connectionId") connectionId: String,
        @Body request: TogglePrimaryConnectionRequest
    ): List<SosConnectionEntity>


    /**************************************************************************************************
     * Fall Managment
     *************************************************************************************************/

    @POST("{brand}/falls")
    suspend fun reportFall(
        @Path("brand") brand: String,
        @Body request: ReportFallRequest
    ): List<SosEventEntity>

    /**
     * Waits until the fall changes and returns it; an empty 204 reply means no change yet.
     */
    @GET("falls/{fallId}/feed")
    suspend fun listenFall(
        @Path("fallId") fallId: String,
    ): Response<List<SosEventEntity>>

    /**
     * Unlike listenFall, this fall call is scoped by brand, and it returns only a status that the
     * caller must check.
     */
    @POST("{brand}/falls/{fallId}/safe")
    suspend fun markSafe(
        @Path("brand") brand: String,
        @Path("fallId") fallId: String,
    ): Response<Unit>
}
