/*
 * Base for one web-service call. Subclasses build the Request and turn a possibly null Response
 * into a WSResult, and may supply cached data or a customized client. The most recent Call is kept
 * so that cancel() can stop it.
 */
package com.veltato.bike.data.common.network

import android.content.Context
import java.io.Serializable
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

abstract class WSRequest<T> : Serializable {

    var call: Call? = null
    open var useCache: Boolean = false

    abstract fun createRequest(context: Context, baseUrl: String): Request

    abstract fun parseResponse(context: Context, response: Response?) : WSResult<T>

    open fun customizeHttpClient(okHttpClient: OkHttpClient): OkHttpClient = okHttpClient

    open fun getCachedData(context: Context) : T? = null

    abstract val TAG: String

    fun cancel() {
        call?.cancel()
    }

    fun execute(wsBaseClient: WSBaseClient): WSResult<T> {
        return wsBaseClient.executeSync(this)
    }
}
