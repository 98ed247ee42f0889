/*
 * Sends an HTTP DELETE to the root /license path with brand, email and user-id as query parameters
 * and no body.
 */
package com.veltato.bike.data.remote.api

import com.veltato.bike.data.remote.entity.response.DeleteAccountResponse

import retrofit2.http.DELETE
import retrofit2.http.Query

interface UserApi {

    @DELETE("/license")
    suspend fun callDeleteUser(
        @Query("brand") brand: String,
        @Query("email") email: String,
        @Query("user-id") user_id: String
    ): DeleteAccountResponse
}
