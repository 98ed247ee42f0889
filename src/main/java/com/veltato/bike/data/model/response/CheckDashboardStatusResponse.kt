/*
 * Holds an integer status and the per-model feature statuses, which Gson reads from the
 * "feature_by_model" JSON key.
 */
package com.veltato.bike.data.model.response

import com.google.gson.annotations.SerializedName
import com.veltato.bike.data.model.AdvancedFeatureStatus

data class CheckDashboardStatusResponse(
    val status: Int,
    @SerializedName("feature_by_model") val featureStatus: List<AdvancedFeatureStatus>
)
