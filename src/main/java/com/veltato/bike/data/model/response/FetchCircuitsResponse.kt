/*
 * Circuit list envelope carrying success, message and paging counters limit, skip, total.
 */
package com.veltato.bike.data.model.response

data class FetchCircuitsResponse(
    val circuits: List<CircuitItemResponse>,
    val message: String,
    val success: Boolean,
    val limit: Int,
    val skip: Int,
    val total: Int,
)
