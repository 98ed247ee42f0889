/*
 * Sets no-cache and JSON accept headers on every request before passing it on; header() replaces
 * any value already set under the same name.
 */
package com.veltato.bike.data.remote.api.interceptor

import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class AppDefaultInterceptor @Inject constructor()  : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()

        requestBuilder.header("cache-control", "no-cache")
        requestBuilder.header("accept", "application/json")

        val request = requestBuilder.build()
        return chain.proceed(request)
    }
}
