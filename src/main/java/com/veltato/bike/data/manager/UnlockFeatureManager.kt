/*
 * Declares vehicle-scoped calls, keyed by user id, vin and model, that each emit their outcome as
 * a Flow of Result, so a collector handles success and failure as values. Purchase details feed
 * receipt validation, while a status code accompanies both the key request and the dashboard
 * check.
 */
package com.veltato.bike.data.manager

import com.veltato.bike.data.model.response.CheckDashboardStatusResponse
import com.veltato.bike.data.model.response.RequestKeyResponse
import com.veltato.bike.data.model.response.ValidateReceiptResponse
import kotlinx.coroutines.flow.Flow

interface UnlockFeatureManager {
    fun validateReceipt(
        userId: String,
        brand: String,
        vin: String,
        model: String,
        packageName: String,
        productId: String,
        purchaseToken: String,
    ): Flow<Result<ValidateReceiptResponse>>

    fun requestKey(
        userId: String,
        brand: String,
        vin: String,
        model: String,
        status: Int,
        seed: String
    ): Flow<Result<RequestKeyResponse>>

    fun checkDashboardStatus(
        userId: String,
        vin: String,
        model: String,
        status: Int
    ): Flow<Result<CheckDashboardStatusResponse>>
}
