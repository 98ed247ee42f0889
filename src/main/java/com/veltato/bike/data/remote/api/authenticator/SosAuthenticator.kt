/*
 * Refreshes the SOS backend bearer token when OkHttp reports an auth challenge, then replays the
 * rejected request with the new token. getNewToken signs a request with data from
 * GigyaManager.accountData, posts it on its own OkHttpClient and reads the token from the JSON
 * reply. authenticate stores that token in PersistentPreferences.sosAuthToken, which
 * SosInterceptor attaches to later calls.
 */
package com.veltato.bike.data.remote.api.authenticator

import com.google.gson.Gson
import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.remote.entity.request.AuthenticationSosRequest
import com.veltato.bike.data.remote.entity.response.AuthenticationSosResponse
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

@Singleton
class SosAuthenticator @Inject constructor(@Brand val brand: String) : Authenticator {
    override fun authenticate(route: Route?, response: Response): Request? {
        // The count includes this response, so the first and second challenges each trigger a
        // refresh and the third returns null.
        if (getResponseCount(response) > 2) return null // Give up, we've already failed 2 times
        // refresh the tokens
        val newToken = getNewToken()

        // store the new one
        PersistentPreferences.sosAuthToken = newToken

        // and add it to request again
        return response.request.newBuilder().header("Authorization", "Bearer $newToken").build()
    }

    private fun getNewToken(): String? {
        val gson = Gson()
        val uidData = GigyaManager.accountData ?: return null
        val authenticationSosRequest = AuthenticationSosRequest.create(
            uidData.uid,
            uidData.uidSignature,
            uidData.signatureTimestamp
        )

        val url = System.getProperty("veltato.hosts", "https://") + "prd-soscaduta.sos-backend.example:8888/soscaduta/v1/$brand/auth"

        val request = Request.Builder()
            .url(url)
            .post(gson.toJson(authenticationSosRequest).toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
        // A new client with no authenticator configured, so this token request cannot re-enter
        // authenticate.
        val client = OkHttpClient()
            .newBuilder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()
        // A non-2xx reply or any exception, including a JSON parse failure, yields null;
        // exceptions are logged.
        return try {
            client.newCall(request).execute().use {
                if (it.isSuccessful) {
                    gson.fromJson(it.body?.string(), AuthenticationSosResponse::class.java).token
                } else {
                    null
                }
            }
        } catch (exception: Exception) {
            Timber.e(exception)
            null
        }
    }

    private fun getResponseCount(response: Response): Int {
        // Counts this response plus each earlier one reached through priorResponse.
        return generateSequence(response) { it.priorResponse }.count()
    }
}
