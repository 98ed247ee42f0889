/*
 * Fetches and stores the bearer token for the unlock feature service whenever OkHttp reports a 401
 * there, then repeats the failed request with that token. authenticate delegates to getNewToken,
 * which posts the Gigya account's uid, signature and signature timestamp, together with the
 * lowercased brand, to the feature auth endpoint and reads the token from the reply. The result is
 * written to PersistentPreferences.lockUnlockToken, as an empty string when the refresh fails.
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

/**
 * Dagger keeps one instance per component. getNewToken holds no state between calls, so each
 * refresh builds its own request and client.
 */
@Singleton
class UnlockFeatureAuthenticator @Inject constructor(
    @Brand private val brand: String
) : Authenticator {

    /**
     * The failed request is rebuilt with only its Authorization header replaced by the new token.
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        if (response.priorResponse != null) return null
        val token = getNewToken()
        Timber.d("UnlockFeatureAuthenticator token received: ${token != null}")

        // Null is saved as an empty string, so readers of lockUnlockToken never get null.
        PersistentPreferences.lockUnlockToken = token ?: ""
        if (token == null) return null

        return response.request.newBuilder()
            .header("Authorization", "Bearer $token")
            .build()
    }

    /**
     * This is public, so a token can be requested outside an auth challenge. It returns null with
     * no Gigya account, on a non-success reply, or on any exception. A shouldRetry value of false
     * stops the 403 path from reloading the account again.
     */
    fun getNewToken(shouldRetry: Boolean = true): String? {
        val gson = Gson()

        val account = GigyaManager.accountData ?: return null

        // A missing uid or signature goes out as an empty string, and the request is still sent.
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
            .url(System.getProperty("veltato.hosts", "https://") + "features-auth.example/auth")
            .post(gson.toJson(authRequest).toRequestBody("application/json".toMediaTypeOrNull()))
            .build()

        // A new client is built on each call without an authenticator, so a 401 from the auth
        // endpoint does not re-enter authenticate.
        val client = OkHttpClient().newBuilder()
            .addInterceptor(HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC })
            .build()

        return try {
            client.newCall(httpRequest).execute().use { response ->
                if (response.isSuccessful) {
                    // A null body makes fromJson return null, and reading token then throws into
                    // the catch below, giving null.
                    val authResponse = gson.fromJson(response.body?.string(), DefaultAuthResponse::class.java)
                    authResponse.token
                } else {
                    // On a 403 the account is reloaded from Gigya, and the token is requested once
                    // more from the success callback and stored. This call returns null regardless.
                    if (shouldRetry && response.code == 403) {
                        GigyaManager.getUserAccountDetails(object : GigyaManager.OnUserAccountInfoResult {
                            override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {
                                getNewToken(false)?.let { PersistentPreferences.lockUnlockToken = it }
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
