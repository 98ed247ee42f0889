/*
 * Runs WSRequest objects over one shared OkHttpClient, either blocking the caller or queued. When
 * useCache is set, each public entry first asks the request for cached data and, on a hit, returns
 * it marked as coming from cache without touching the network. Otherwise the request builds the
 * Request, may swap the client and stores its Call. Its Response, or null after an IOException, is
 * then parsed into a WSResult. Async results are delivered on the main looper, and subclasses
 * inspect parsed network results through interceptResult, which cache hits and async failures
 * skip.
 */
package com.veltato.bike.data.common.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Response

open class WSBaseClient(context: Context, val baseUrl: String) {

    val TAG = WSBaseClient::class.java.name

    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    val cacheSize = 10 * 1024 * 1024L
    val cache = Cache(context.cacheDir, cacheSize)

    val connectTimeout = 30L
    val readTimeout = 30L
    /**
     * Only the application context is stored, and every public call passes it to the request.
     */
    val mContext = context.applicationContext
    private val mMainHandler = Handler(Looper.getMainLooper())

    val mHttpClient = setupClient(
        OkHttpClient.Builder()
            .connectTimeout(connectTimeout, TimeUnit.SECONDS)
            .readTimeout(readTimeout, TimeUnit.SECONDS)
            .connectionPool(ConnectionPool())
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
    ).build()

    /**
     * Returns null rather than throwing when the call raises IOException, so parseResponse must
     * accept a null response.
     */
    private fun executeSync(context: Context, wsRequest: WSRequest<*>): Response? {
        var response: Response? = null
        try {
            val request = wsRequest.createRequest(context, baseUrl)
            val call = wsRequest.customizeHttpClient(mHttpClient).newCall(request)

            // Stored before execute() so that cancel() on the request can abort this blocking call
            // from another thread.
            wsRequest.call = call
            response = call.execute()
        } catch (e: IOException) {
            Log.e(TAG, "Exception: $e")
        }

        return response
    }

    private fun executeAsync(context: Context, wsRequest: WSRequest<*>, callback: Callback) {
        val request = wsRequest.createRequest(context, baseUrl)
        val call = wsRequest.customizeHttpClient(mHttpClient).newCall(request)

        wsRequest.call = call
        call.enqueue(callback)
    }

    fun <T> executeSync(wsRequest: WSRequest<T>): WSResult<T> {
        if (wsRequest.useCache) {
            val data = wsRequest.getCachedData(mContext)
            if (data != null) {
                Log.w(TAG, "Cache hit for request ${wsRequest.TAG}!")

                return WSResult(wsRequest, data, true).apply { isDataFromCache = true }
            }
            Log.w(TAG, "Cache miss for request ${wsRequest.TAG}!")
        }

        val response = executeSync(mContext, wsRequest)
        val wsResult = wsRequest.parseResponse(mContext, response)
        interceptResult(wsRequest, wsResult)

        return wsResult
    }

    fun <T> executeAsync(wsRequest: WSRequest<T>, onResult: (WSResult<T>) -> Unit) {
        if (wsRequest.useCache) {
            val data = wsRequest.getCachedData(mContext)
            if (data != null) {
                Log.w(TAG, "Cache hit for request ${wsRequest.TAG}!")

                val wsResult = WSResult(wsRequest, data, true).apply { isDataFromCache = true }
                onResult.invoke(wsResult)
                return
            }
            Log.w(TAG, "Cache miss for request ${wsRequest.TAG}!")
        }

        executeAsync(mContext, wsRequest, object : Callback {
            override fun onResponse(call: Call, response: Response) {
                // Parsing reads the body here on OkHttp's thread; the callback runs on the main looper.
                val wsResult = wsRequest.parseResponse(mContext, response)
                // Both interceptResult and onResult run on the main thread, in that order.
                mMainHandler.post {
                    interceptResult(wsRequest, wsResult)

                    onResult.invoke(wsResult)
                }
            }

            override fun onFailure(call: Call, e: IOException) {
                mMainHandler.post {
                    // A network failure is parsed as a null response, and interceptResult is not
                    // called for it.
                    val wsResult = wsRequest.parseResponse(mContext, null)
                    onResult.invoke(wsResult)
                }
            }
        })
    }

    private fun setupClient(client: OkHttpClient.Builder): OkHttpClient.Builder {
        return client
    }

    protected open fun <T> interceptResult(request: WSRequest<T>, result: WSResult<T>) {
    }
}
