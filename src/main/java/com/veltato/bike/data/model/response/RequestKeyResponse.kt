/*
 * Pairs a key string with an integer status code.
 */
package com.veltato.bike.data.model.response

data class RequestKeyResponse(val key: String, val status: Int)
