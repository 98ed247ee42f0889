/*
 * Attaches the stored circuit-service token to every outgoing request, and when the server answers
 * 403 it fetches a new token and sends the request once more. The token is read from
 * PersistentPreferences.cornerByCornerToken and a refreshed one is written back there, so later
 * requests and CornerByCornerAuthenticator share it. getNewToken posts the Gigya account's uid,
 * signature and timestamp, together with the lowercased brand, to the auth endpoint. Any exception
 * while proceeding becomes a synthetic response instead of propagating.
 */
package com.veltato.bike.data.remote.api.interceptor

import com.gigya.android.sdk.network.GigyaError
import com.google.gson.Gson
import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.model.request.DefaultAuthRequest
import com.veltato.bike.data.model.response.DefaultAuthResponse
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

class CornerByCornerInterceptor @Inject constructor(
    @Brand private val brand: String
) : Interceptor {

    override fun intercept(
        chain: Interceptor.Chain,
    ): Response {
        val originalRequest = chain.request()

        Timber.d("CornerByCornerInterceptor adding stored token")

        // header replaces any Authorization value the caller set, so every request carries the
        // stored token.
        val interceptedRequest = originalRequest
            .newBuilder()
            .header("Authorization", "Bearer ${PersistentPreferences.cornerByCornerToken}")
            .build()

        // This wraps both the first and the retried proceed, so an exception from either becomes
        // the 599 response below instead of being thrown.
        var response =
            try {
                val responseFromServer = chain.proceed(interceptedRequest)

                // Only 403 triggers a refresh here; every other code is passed back unchanged.
                if (responseFromServer.code == 403) {
                    // Refresh only when the request is not auth (Avoid infinite refresh)
                    if (!originalRequest.url.toString().contains("auth")) {
                        // The refresh runs synchronously on the request thread. A null token is
                        // stored as an empty string.
                        val token = getNewToken()
                        Timber.d("CornerByCornerInterceptor new token received: ${token != null}")
                        PersistentPreferences.cornerByCornerToken = token ?: ""
                        if (token == null) return responseFromServer
                        // The first response is closed before proceeding again, so its body and
                        // connection are released.
                        responseFromServer.close()

                        // This local shadows the outer interceptedRequest, which the catch block
                        // still uses for the error response.
                        val interceptedRequest =
                            responseFromServer
                                .request
                                .newBuilder()
                                .header("Authorization", "Bearer $token")
                                .build()

                        // The retried response is returned whatever its code, so a second 403 is
                        // not refreshed again.
                        chain.proceed(interceptedRequest)
                    } else {
                        responseFromServer
                    }
                } else {
                    responseFromServer
                }
            } catch (e: Exception) {
                // The call failed: return a custom response with the custom HTTP code 599
                Response.Builder()
                    .request(interceptedRequest)
                    .protocol(Protocol.HTTP_1_1)
                    .code(599)
                    .message(e.message ?: "Error!")
                    .body((e.message ?: "Error!").toResponseBody())
                    .build()
            }

        return response
    }

    /**
     * Returns the new token. It returns null when there is no Gigya account, on a non-success
     * reply, or on any exception.
     */
    private fun getNewToken(shouldRetry: Boolean = true): String? {
        val gson = Gson()

        // Without account data there is nothing to sign, so no request is sent.
        val account = GigyaManager.accountData ?: return null

        // A missing uid or signature is sent as an empty string. The brand is lowercased, so "ABC"
        // becomes "abc".
        val accountUID = account.uid ?: ""
        val accountUIDSignature = account.uidSignature ?: ""
        val accountSignatureTimestamp = account.getSignatureTimestamp().toString()
        val brand = brand.lowercase()

        val authRequest = DefaultAuthRequest(
            brand = brand,
            userId = accountUID,
            claim = DefaultAuthRequest.Claim(
                sig = accountUIDSignature,
                ts = accountSignatureTimestamp
            )
        )

        val httpRequest = Request.Builder()
            .url(System.getProperty("veltato.hosts", "https://") + "corner-auth.example/auth")
            .post(gson.toJson(authRequest).toRequestBody("application/json".toMediaTypeOrNull()))
            .build()

        // This separate client lacks this interceptor, so the auth call carries no stored token
        // and cannot trigger another refresh.
        val client = OkHttpClient().newBuilder()
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
            .build()

        return try {
            // execute blocks, matching the synchronous intercept contract. use closes the response
            // on both branches.
            client.newCall(httpRequest).execute().use { response ->
                if (response.isSuccessful) {
                    // A null body makes fromJson return null and reading token then throws, which
                    // the catch maps to null.
                    val authResponse = gson
                        .fromJson(
                            response.body?.string(),
                            DefaultAuthResponse::class.java
                        )
                    authResponse.token
                } else {
                    // A shouldRetry value of false caps the Gigya account reload to a single
                    // nested refresh. The result of that refresh is not returned here, so this
                    // branch yields null.
                    if (shouldRetry && response.code == 403) {
                        GigyaManager.getUserAccountDetails(object : GigyaManager.OnUserAccountInfoResult {
                            override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {
                                getNewToken(false)?.let { PersistentPreferences.cornerByCornerToken = it }
                            }

                            override fun onError(response: GigyaError?) {
                                Timber.e("Error getting Gigya account: ${response?.errorCode} ${response?.localizedMessage}")
                            }

                            override fun onNoValidSessionFound() {
                                Timber.e("No Gigya session found")
                            }
                        })
                    }
                    null
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }
}
