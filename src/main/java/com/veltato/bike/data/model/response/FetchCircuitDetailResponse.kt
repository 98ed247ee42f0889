/*
 * Envelope for a single-circuit fetch: the detail arrives under the circuit_details key.
 */
package com.veltato.bike.data.model.response

import com.google.gson.annotations.SerializedName

data class FetchCircuitDetailResponse(
    @SerializedName("circuit_details") val circuitDetail: CircuitDetailResponse,
    val message: String,
    val success: Boolean,
)
