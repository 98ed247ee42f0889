package com.veltato.bike.data.manager

import com.veltato.bike.data.model.response.CheckDashboardStatusResponse
import com.veltato.bike.data.model.response.RequestKeyResponse
import com.veltato.bike.data.model.response.ValidateReceiptResponse
import com.veltato.bike.data.repository.UnlockFeatureRepository
import com.veltato.bike.data.service.V85TTMockupDataService
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.single

class UnlockFeatureManagerImpl @Inject constructor(
    private val repository: UnlockFeatureRepository,
    private val v85TTMockupDataService: V85TTMockupDataService
) : UnlockFeatureManager {
    
    /**
     * The flow is cold, so each collection calls the repository again.
     */
    override fun checkDashboardStatus(
        userId: String,
        vin: String,
        model: String,
        status: Int
    ): Flow<Result<CheckDashboardStatusResponse>> = flow {
            // single() waits for the repository flow to complete and throws if it emitted no value
            // or more than one, so that flow must emit exactly one Result.
            val result = repository.checkDashboardStatus(userId, vin, model, status).single()
            // The feature cache is written before success is emitted, so collectors already see
            // the cached status when the response arrives; a failure leaves the cache untouched.
            result.fold(
            onSuccess = { response ->
                FeatureStatusCacheManager.shared.cacheFeatures(response.status, response.featureStatus)
                emit(Result.success(response))
            },
                onFailure = { error ->
                    emit(Result.failure(error))
                }
            )
    }
    
    /**
     * Unlike the other calls, a key response passes through without touching the feature cache.
     */
    override fun requestKey(
        userId: String,
        brand: String,
        vin: String,
        model: String,
        status: Int,
        seed: String
    ): Flow<Result<RequestKeyResponse>> = flow {
        val result = repository.requestKey(userId, brand, vin, model, status, seed).single()
        result.fold(
            onSuccess = { response ->
                emit(Result.success(response))
            },
                onFailure = { error ->
                    emit(Result.failure(error))
                }
            )
        }
    
    override fun validateReceipt(
        userId: String,
        brand: String,
        vin: String,
        model: String,
        packageName: String,
        productId: String,
        purchaseToken: String
    ): Flow<Result<ValidateReceiptResponse>> = flow {
        val result = repository.validateReceipt(userId, brand, vin, model, packageName, productId, purchaseToken).single()
        result.fold(
            onSuccess = { response ->
                FeatureStatusCacheManager.shared.cacheFeatures(response.status, response.featureStatus)
                emit(Result.success(response))
            },
                onFailure = { error ->
                    emit(Result.failure(error))
                }
            )
        }
}
