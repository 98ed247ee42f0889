/*
 * Refreshes the token for the features backend when OkHttp reports an auth challenge, then replays
 * the rejected request once with the new bearer token. getNewToken signs a request with the uid,
 * signature and timestamp from GigyaManager.accountData, posts it on its own OkHttpClient and
 * reads the token from the JSON reply. The result is saved to
 * PersistentPreferences.lockUnlockToken, which UnlockFeatureInterceptor attaches to later
 * requests.
 */
package com.veltato.bike.data.remote.api.interceptor

import com.google.gson.Gson
import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.model.request.UnlockAuthRequest
import com.veltato.bike.data.model.response.UnlockAuthResponse
import com.veltato.bike.data.preferences.PersistentPreferences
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
class UnlockFeatureAuthenticator @Inject constructor(
    @Brand private val brand: String
) : Authenticator {
    /**
     * Returns null when the refresh fails or a retried request was rejected again, so OkHttp stops retrying.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // A prior response means this request is already a replay, so only one refresh is tried
        // for each original call.
        if (response.priorResponse != null) return null

        // refresh the tokens
        val newToken = getNewToken()

        Timber.d("UnlockFeatureAuthenticator token received: ${newToken != null}")

        // store the new one
        PersistentPreferences.lockUnlockToken = newToken ?: ""

        // By this point a failed refresh has already stored an empty string as the token.
        if (newToken == null) return null

        // and add it to request again
        return response.request.newBuilder().header("Authorization", "Bearer $newToken").build()
    }

    private fun getNewToken(): String? {
        val gson = Gson()
        val uidData = GigyaManager.accountData ?: return null
        // A missing uid or signature is sent as an empty string, the brand is lowercased and the
        // timestamp is sent as text.
        val authenticationLockUnlockRequest = UnlockAuthRequest(
            brand = brand.lowercase(),
            userId = uidData.uid ?: "",
            claim = UnlockAuthRequest.Claim(
                sig = uidData.uidSignature ?: "",
                ts = uidData.signatureTimestamp.toString()
            )
        )

        val url = System.getProperty("veltato.hosts", "https://") + "prd-features.features-backend.example/auth"

        val request = Request.Builder()
            .url(url)
            .post(gson.toJson(authenticationLockUnlockRequest).toRequestBody("application/json".toMediaTypeOrNull()))
            .build()
        val client = OkHttpClient()
            .newBuilder()
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
            .build()
        // A non-2xx reply or any exception, including a JSON parse failure, yields null;
        // exceptions are logged.
        return try {
            client.newCall(request).execute().use {
                if (it.isSuccessful) {
                    gson.fromJson(it.body?.string(), UnlockAuthResponse::class.java).token
                } else {
                    null
                }
            }
        } catch (exception: Exception) {
            Timber.e(exception)
            null
        }
    }
}
