/*
 * Turns every non-2xx response into an HDSException carrying the HTTP code and message, so callers
 * see failures as exceptions rather than as responses.
 */
package com.veltato.bike.data.remote.api.interceptor

import com.veltato.bike.data.remote.entity.exception.HDSException
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.Response

class HDSInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val requestBuilder = request.newBuilder()
        request = requestBuilder.build()
        val response = chain.proceed(request)
        if (!response.isSuccessful) {
            // The body is closed before throwing, since no caller will receive this response to
            // close it.
            response.close()
            throw HDSException(response.code, response.message)
        }
        return response
    }
}
