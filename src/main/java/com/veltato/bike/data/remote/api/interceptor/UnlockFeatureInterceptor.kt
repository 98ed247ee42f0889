/*
 * Attaches the stored features-backend bearer token to each request and recovers once from a 403.
 * On a 403 for a URL without "auth", getNewToken posts signed account data from GigyaManager to
 * the auth endpoint. The result is stored in PersistentPreferences.lockUnlockToken and the request
 * is sent again with it. Any exception in this path becomes a 599 response instead of propagating.
 * getNewToken builds the same request, and parses the same reply type, as
 * UnlockFeatureAuthenticator.
 */
package com.veltato.bike.data.remote.api.interceptor

import com.google.gson.Gson
import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.model.request.UnlockAuthRequest
import com.veltato.bike.data.model.response.UnlockAuthResponse
import com.veltato.bike.data.preferences.PersistentPreferences
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class UnlockFeatureInterceptor @Inject constructor(
    @Brand private val brand: String,
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        Timber.d("UnlockFeatureInterceptor original token present: ${!PersistentPreferences.lockUnlockToken.isNullOrEmpty()}")

        // header() replaces any Authorization header already on the request.
        request = request.newBuilder()
            .header("Authorization", "Bearer " + PersistentPreferences.lockUnlockToken)
            .build()

        var response: Response

        try {
            response = chain.proceed(request)

            // A 403 triggers one token refresh and, when a token is obtained, one retry. URLs containing "auth" are left
            // alone.
            if (response.code == 403 && !request.url.toString().contains("auth")) {
                val newToken = getNewToken()

                Timber.d("UnlockFeatureInterceptor new token received: ${newToken != null}")

                // store the new one
                PersistentPreferences.lockUnlockToken = newToken ?: ""

                // On a failed refresh the stored token has already been cleared to an empty
                // string, and the 403 is returned as it is.
                if (newToken != null) {
                    // The 403 is closed before the chain proceeds again with the updated header.
                    response.close()

                    // The retry reuses response.request, the request actually sent with the old
                    // token, and only swaps its Authorization header. A second 403 is returned
                    // without another refresh.
                    response = chain.proceed(
                        response.request.newBuilder()
                            .header("Authorization", "Bearer $newToken")
                            .build()
                    )
                }
            }
        } catch (e: Exception) {
            // Exceptions from the chain or from the refresh become a 599 response whose message is
            // the exception message, or "Error!" when that message is null.
            response = Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(599)
                .message(e.message ?: "Error!")
                .body(e.message?.toResponseBody(null))
                .build()
        }

        return response
    }

    private fun getNewToken(): String? {
        val gson = Gson()
        val uidData = GigyaManager.accountData ?: return null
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
        // A non-2xx reply or any exception yields null; exceptions are logged.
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
