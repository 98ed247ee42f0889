/*
 * Supplies a fresh bearer token when OkHttp gets a 401 from the circuit service, so that the
 * failed request can be sent again with new credentials. authenticate calls getNewToken, which
 * builds a JSON claim from the current Gigya account's uid, uid signature and signature timestamp
 * and posts it synchronously to the auth endpoint. The token is saved to
 * PersistentPreferences.cornerByCornerToken, which is the same preference
 * CornerByCornerInterceptor attaches to requests. The repeated request carries the token in its
 * Authorization header.
 */
package com.veltato.bike.data.remote.api.authenticator

import com.gigya.android.sdk.network.GigyaError
import com.google.gson.Gson
import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.model.request.DefaultAuthRequest
import com.veltato.bike.data.model.response.DefaultAuthResponse
import com.veltato.bike.data.preferences.PersistentPreferences
import javax.inject.Inject
import okhttp3.Authenticator
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.Route
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class CornerByCornerAuthenticator @Inject constructor(
    @Brand private val brand: String,
) : Authenticator {

    /**
     * OkHttp calls this on a 401 response and sends the returned request in place of the failed
     * one. The original request is copied with only its Authorization header replaced.
     */
    override fun authenticate(
        route: Route?,
        response: Response,
    ): Request? {
        val token = getNewToken()
        Timber.d("CornerByCornerAuthenticator token received: ${token != null}")

        // A failed refresh is stored as an empty string rather than null, so the preference always
        // holds a String.
        PersistentPreferences.cornerByCornerToken = token ?: ""
        if (token == null) return null

        return response
            .request
            .newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
    }

    /**
     * Returns the token from the auth service. It returns null when there is no Gigya account,
     * when the reply is not a success, or when anything throws. A shouldRetry value of false
     * limits the 403 recovery to one nested attempt.
     */
    private fun getNewToken(
        shouldRetry: Boolean = true
    ): String? {
        val gson = Gson()

        // Without account data no claim can be signed, so no request is sent.
        val account = GigyaManager.accountData ?: return null

        // A missing uid or signature is sent as an empty string instead of stopping the refresh.
        // The brand is lowercased, so "ABC" goes out as "abc".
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

        // A fresh OkHttpClient has no authenticator set, so a 401 from the auth endpoint never
        // comes back into authenticate. BASIC logging records only the request and response lines.
        val client = OkHttpClient().newBuilder()
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
            .build()

        return try {
            // The call is synchronous because authenticate must return the new request directly.
            // use closes the response on every branch.
            client.newCall(httpRequest).execute().use { response ->
                if (response.isSuccessful) {
                    // If the body is null or empty, fromJson yields null and reading token throws,
                    // which the catch below turns into null.
                    val authResponse = gson
                        .fromJson(
                            response.body?.string(),
                            DefaultAuthResponse::class.java
                        )
                    authResponse.token
                } else {
                    // On a 403 the Gigya account details are reloaded, and on success a second
                    // request is made with shouldRetry false so it cannot start another reload.
                    // This branch still yields null either way.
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
