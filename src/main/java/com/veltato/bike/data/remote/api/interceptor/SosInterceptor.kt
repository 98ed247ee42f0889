/*
 * Attaches the stored SOS bearer token to each request and applies per-endpoint failure rules. A
 * failed fall report, whether by status or by exception, ends in ReportFallException. A failed
 * create or update of the SOS profile is re-executed through retryCreateSOSProfile, bounded by the
 * shared retryCount. Any other exception becomes a 599 response.
 * PersistentPreferences.createUpdateSOSProfileFail records whether the profile call finally
 * succeeded.
 */
package com.veltato.bike.data.remote.api.interceptor

import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.sos.exception.ReportFallException
import javax.inject.Inject
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

@Singleton
class SosInterceptor @Inject constructor(
    @Brand private val brand: String
) : Interceptor {
    /**
     * Shared by every call through this singleton; reset to 0 on success or once attempts run out.
     */
    private var retryCount: Int = 0

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()

        request = request.newBuilder()
            .header("Authorization", "Bearer " + PersistentPreferences.sosAuthToken)
            .build()

        var response: Response

        try {
            response = chain.proceed(request)

            if (isCreateOrUpdateSOSProfileRequest(request) && response.isSuccessful) {
                PersistentPreferences.createUpdateSOSProfileFail = false
                retryCount = 0
            }

            if (isReportFallRequest(request) && !response.isSuccessful) {
                response.close()
                // This throw is caught by the catch below, which builds the 599 response and then
                // throws a new ReportFallException.
                throw ReportFallException()
            }

            if (isCreateOrUpdateSOSProfileRequest(request) && !response.isSuccessful) {
                response = retryCreateSOSProfile(chain, response)
            }
        } catch (e: Exception) {
            // The 599 response carries the exception message as its message and body; the body is
            // null when the message is null.
            response = Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(599)
                .message(e.message ?: "")
                .body(
                    e.message?.toResponseBody(null)
                )
                .build()

            if (isReportFallRequest(request)) {
                throw ReportFallException()
            }

            if (isCreateOrUpdateSOSProfileRequest(request)) {
                response = retryCreateSOSProfile(chain, response)
            }
        }

        return response
    }

    private fun retryCreateSOSProfile(chain: Interceptor.Chain, response: Response): Response {
        if (retryCount < MAX_ATTEMPT_CREATE_SOS_PROFILE) {
            // The delay grows with each attempt: retryCount 0 sleeps 0 ms, 1 sleeps 250 ms and 2
            // sleeps 500 ms. At 3 the else branch sets the fail flag and resets the counter.
            Thread.sleep(retryCount * DELAY_AFTER_FAIL)
            retryCount++
            response.close()
            // The clone runs the whole client chain again, including this interceptor, so a nested
            // failure comes back here with the incremented counter.
            return chain.call().clone().execute()
        } else {
            PersistentPreferences.createUpdateSOSProfileFail = true
            retryCount = 0
        }

        return response
    }

    private fun isReportFallRequest(request: Request): Boolean {
        return request.method == "POST" && request.url.toString().endsWith("/falls")
    }

    private fun isCreateOrUpdateSOSProfileRequest(request: Request): Boolean {
        // Matches POST or PATCH to a URL ending in the brand followed by "/me".
        return (request.method == "POST" && request.url.toString().endsWith("$brand/me")) ||
                (request.method == "PATCH" && request.url.toString().endsWith("$brand/me"))
    }

    companion object {
        private const val MAX_ATTEMPT_CREATE_SOS_PROFILE = 3
        private const val DELAY_AFTER_FAIL = 250L
    }
}
