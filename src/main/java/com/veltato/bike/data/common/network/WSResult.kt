/*
 * Outcome of a WSRequest with mutable fields; isDataFromCache is set true by the client's
 * cache-hit paths.
 */
package com.veltato.bike.data.common.network

class WSResult<T>(
    val request: WSRequest<T>, var data: T? = null,
    var success: Boolean = false,
    var message: String? = null,
    var code: Int? = null
) {

    var isDataFromCache = false

    override fun toString(): String {
        return "ResponseCode: $code, success: $success, isDataFromCache: $isDataFromCache"
    }
}
