/*
 * Has the same shape as the dashboard status response: an integer status and the feature statuses
 * mapped from "feature_by_model".
 */
package com.veltato.bike.data.model.response

import com.google.gson.annotations.SerializedName
import com.veltato.bike.data.model.AdvancedFeatureStatus

data class ValidateReceiptResponse(
    val status: Int,
    @SerializedName("feature_by_model") val featureStatus: List<AdvancedFeatureStatus>
)
