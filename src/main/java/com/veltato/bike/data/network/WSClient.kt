/*
 * Binds WSBaseClient to a context and a base URL, and overrides its result hook with an empty body
 * that takes no action on any request or result.
 */
package com.veltato.bike.data.network

import android.content.Context
import com.veltato.bike.data.common.network.WSBaseClient
import com.veltato.bike.data.common.network.WSRequest
import com.veltato.bike.data.common.network.WSResult

class WSClient(context: Context, baseUrl: String) :
    WSBaseClient(context, baseUrl) {
    override fun <T> interceptResult(
        request: WSRequest<T>,
        result: WSResult<T>
    ) {
    }


}
