/*
 * Declares the remote calls used to unlock a paid feature per vehicle, each keyed by userId, vin
 * and model and returning a Flow of Result. checkDashboardStatus is the only one without a brand.
 * requestKey adds a seed string, and validateReceipt carries a store product id and purchase
 * token.
 */
package com.veltato.bike.data.repository

import com.veltato.bike.data.model.response.CheckDashboardStatusResponse
import com.veltato.bike.data.model.response.RequestKeyResponse
import com.veltato.bike.data.model.response.ValidateReceiptResponse
import kotlinx.coroutines.flow.Flow

interface UnlockFeatureRepository {

    fun checkDashboardStatus(
        userId: String,
        vin: String,
        model: String,
        status: Int
    ): Flow<Result<CheckDashboardStatusResponse>>

    fun requestKey(
        userId: String,
        brand: String,
        vin: String,
        model: String,
        status: Int,
        seed: String
    ): Flow<Result<RequestKeyResponse>>

    fun validateReceipt(
        userId: String,
        brand: String,
        vin: String,
        model: String,
        packageName: String,
        productId: String,
        purchaseToken: String
    ): Flow<Result<ValidateReceiptResponse>>
}
