/*
 * Sets no-cache and JSON accept headers, and maps a failed response whose body reads "Vehicle ID
 * not found" to NavigatorLicenseNotFoundException. Every other response, failed or not, passes
 * through unchanged.
 */
package com.veltato.bike.data.remote.api.interceptor

import com.veltato.bike.data.remote.entity.exception.NavigatorLicenseNotFoundException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class NavigatorLicenseInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        requestBuilder.header("cache-control", "no-cache")
        requestBuilder.header("accept", "application/json")

        val request = requestBuilder.build()
        val response = chain.proceed(request)

        if (!response.isSuccessful) {
            // peekBody reads at most 2048 bytes without consuming the body, and the comparison
            // ignores case.
            if (response.peekBody(2048).string().contentEquals("Vehicle ID not found", true)) {
                throw NavigatorLicenseNotFoundException()
            }
        }

        return response
    }
}
