/*
 * Wraps three unlock-feature calls on UnlockApi as cold flows. Each one builds a request body from
 * its arguments, lower-cases the brand and awaits the API call when collected, then emits a single
 * kotlin Result. A success carries the API response. Any Exception is logged through Timber and
 * emitted as a failure rather than thrown to the collector. Nothing runs until a flow is
 * collected, and each collection repeats the network call.
 */
package com.veltato.bike.data.repository

import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.model.request.CheckDashboardStatusRequest
import com.veltato.bike.data.model.request.RequestKeyRequest
import com.veltato.bike.data.model.request.ValidateReceiptRequest
import com.veltato.bike.data.model.response.CheckDashboardStatusResponse
import com.veltato.bike.data.model.response.RequestKeyResponse
import com.veltato.bike.data.model.response.ValidateReceiptResponse
import com.veltato.bike.data.remote.api.UnlockApi
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import timber.log.Timber

class UnlockFeatureRepositoryImpl @Inject constructor(
    @Brand private val brand: String,
    private val api: UnlockApi,
) : UnlockFeatureRepository {

    override fun checkDashboardStatus(
        userId: String,
        vin: String,
        model: String,
        status: Int,
    ): Flow<Result<CheckDashboardStatusResponse>> = flow {
        try {
            // Uses the injected brand property, so every dashboard check sends the same brand
            // whatever the caller passes.
            val request = CheckDashboardStatusRequest(
                brand = brand.lowercase(),
                vin = vin,
                model = model,
                status = status,
            )
            val response = api.checkDashboardStatus(request)
            emit(Result.success(response))
        } catch (e: Exception) {
            Timber.e(e)
            emit(Result.failure(e))
        }
    }

    /**
     * The brand parameter shadows the injected property, so here and in validateReceipt the
     * caller's brand is sent, lower-cased; for example "Veltato" becomes "veltato".
     */
    override fun requestKey(
        userId: String,
        brand: String,
        vin: String,
        model: String,
        status: Int,
        seed: String,
    ): Flow<Result<RequestKeyResponse>> = flow {
        try {
            val request = RequestKeyRequest(
                brand = brand.lowercase(),
                vin = vin,
                model = model,
                status = status,
                seed = seed,
            )
            // userId goes to the API as a separate argument, not inside the request body.
            val response = api.requestKey(userId, request)
            emit(Result.success(response))
        } catch (e: Exception) {
            Timber.e(e)
            emit(Result.failure(e))
        }
    }

    override fun validateReceipt(
        userId: String,
        brand: String,
        vin: String,
        model: String,
        packageName: String,
        productId: String,
        purchaseToken: String,
    ): Flow<Result<ValidateReceiptResponse>> = flow {
        try {
            // The purchase details are nested in a TransactionData object inside the request
            // instead of being sent as top-level fields.
            val transactionData = ValidateReceiptRequest.TransactionData(
                packageName = packageName,
                productId = productId,
                purchaseToken = purchaseToken,
            )
            val request = ValidateReceiptRequest(
                brand = brand.lowercase(),
                vin = vin,
                model = model,
                transactionData = transactionData,
            )
            val response = api.validateReceipt(request)
            emit(Result.success(response))
        } catch (e: Exception) {
            Timber.e(e)
            emit(Result.failure(e))
        }
    }
}
