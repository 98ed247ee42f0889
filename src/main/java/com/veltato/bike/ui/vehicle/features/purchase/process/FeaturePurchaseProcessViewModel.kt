/*
 * Runs a feature purchase: events go from sendEvent through a shared flow to one collector started
 * in init, which handles them one at a time. SetupAdvancedFeature must come first, since it stores
 * the feature, token and package name that the later steps read. A feature with state 0 or 1 has
 * its receipt checked by unlockFeatureManager first, and state 2 goes straight to activation.
 * Activation asks DataManager to unlock, and the result comes back through the delegate callback.
 * Each step publishes the feature copy and its process stage to the state flow.
 */
package com.veltato.bike.ui.vehicle.features.purchase.process

import androidx.lifecycle.viewModelScope
import com.elnobex.utils.formatDateToCustomString
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.manager.FeatureStatusCacheManager
import com.veltato.bike.data.manager.UnlockFeatureManager
import com.veltato.bike.data.model.AdvancedFeature
import com.veltato.bike.data.service.V85TTMockupDataService
import com.veltato.bike.data.vehicle.BaseVehicleData
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessContract.Event
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessContract.SideEffect
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessContract.State
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.flow.updateAndGet
import kotlinx.coroutines.flow.Flow

class FeaturePurchaseProcessViewModel @Inject constructor(
    private val mockupData: V85TTMockupDataService,
    private val unlockFeatureManager: UnlockFeatureManager,
    @Brand private val brand: String
) : BaseViewModel(), DataManager.DataManagerDelegate {

    /**
     * Null until SetupAdvancedFeature arrives; the activation and callback methods return early
     * while it is null.
     */
    private var feature: AdvancedFeature? = null
    private val _event = MutableSharedFlow<Event>()
    private val _state =
        MutableStateFlow<State>(FeaturePurchaseProcessContract.State.idle())
    private val _sideEffect = Channel<SideEffect>()
    /**
     * Empty until SetupAdvancedFeature; both values are passed to validateReceipt as they stand.
     */
    private var purchaseToken = ""
    private var packageName = ""

    val event: SharedFlow<Event> get() = _event.asSharedFlow()
    /**
     * The shared flow has no replay, so an emit with no subscriber is dropped; the collector
     * started in init makes sure one exists.
     */
    fun sendEvent(event: Event) {
        viewModelScope.launch(Dispatchers.IO) {
            _event.emit(event)
        }
    }

    val state: StateFlow<State> get() = _state.asStateFlow()

    val sideEffect: Flow<SideEffect> get() = _sideEffect.receiveAsFlow()

    init {
        // Routes unlock results to onFeatureUnlockStateChanged; a newer instance setting the
        // delegate replaces this one.
        DataManager.delegate = this
        // UNDISPATCHED starts collecting inside the constructor, so the subscription exists before
        // any sendEvent call can emit.
        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            event.collect {
                handleEvent(it)
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Clears the delegate only if it is still this instance, so another instance's
        // registration is left intact.
        if (DataManager.delegate == this) {
            DataManager.delegate = null
        }
    }

    override fun onFeatureUnlockStateChanged(state: BaseVehicleData.FeatureUnlockState) {
        // Only UNLOCKED counts as success; every other state is handled as a failure.
        when (state) {
            BaseVehicleData.FeatureUnlockState.UNLOCKED -> {
                onUnlockSucceed()
            }

            else -> {
                onUnlockFailed()
            }
        }
    }

    private suspend fun handleEvent(event: Event) {
        when (event) {
            is Event.SetupAdvancedFeature -> {
                feature = event.feature
                purchaseToken = event.purchaseToken
                packageName = event.packageName
                processUnlockFeature()
            }

            is Event.ConsumeProductSuccess -> {
                // Waits 2000 ms before activating; other events wait too, because the single
                // collector handles them in order.
                delay(2000)
                activateFeatureUnlock()
            }

            is Event.RetryActivation -> {
                activateFeatureUnlock()
            }

            else -> {}
        }
    }

    private suspend fun processUnlockFeature() {
        // A null feature or any state other than 0, 1 or 2 does nothing.
        when (feature?.state) {
            0, 1 -> {
                _state.update {
                    state.value.copy(
                        feature = feature!!,
                        processState = FeaturePurchaseProcessContract.State.ProcessState.purchasing
                    )
                }
                // Runs only after the purchasing stage has been published.
                validateTransaction()
            }

            2 -> {
                activateFeatureUnlock()
            }

            else -> {}
        }
    }

    private suspend fun validateTransaction() {
        var purchasedDate = ""
        val vehicle = DataManager.getAssociatedVehicle()
        // With no associated vehicle, the VIN and model are sent as empty strings.
        val realVin = vehicle?.realVin ?: ""
        val modelId = vehicle?.modelId ?: ""
        val dbs = vehicle?.dbs ?: -1
        // single() takes the one result the call emits and wraps it in success or failure.
        unlockFeatureManager.validateReceipt(
            userId = DataManager.currentUser?.id ?: "",
            vin = realVin,
            brand = brand,
            purchaseToken = purchaseToken,
            packageName = packageName,
            productId = feature!!.id,
            model = modelId
        ).single().onSuccess { response ->
            purchasedDate =
                formatDateToCustomString(response.featureStatus.firstOrNull { it.androidSKU == feature!!.id }?.purchasedDate
                    ?: "")
            // Success stores state 2 in the kept feature, so later activation and callbacks start
            // from it.
            feature = feature!!.copy(
                state = 2,
                purchaseOn = purchasedDate
            )
            _state.updateAndGet {
                state.value.copy(
                    feature = feature!!,
                    processState = FeaturePurchaseProcessContract.State.ProcessState.purchaseSuccess
                )
            }
        }.onFailure {
            // Failure stores state 1 and clears purchaseOn.
            feature = feature!!.copy(
                state = 1,
                purchaseOn = ""
            )
            _state.updateAndGet {
                state.value.copy(
                    feature = feature!!,
                    processState = FeaturePurchaseProcessContract.State.ProcessState.purchaseFail
                )
            }
        }
    }

    private suspend fun activateFeatureUnlock() {
        // The activating copy is only published to the state; the stored feature stays unchanged
        val unlockingFeature = feature?.copy(state = 2) ?: return
        _state.updateAndGet {
            state.value.copy(
                feature = unlockingFeature,
                processState = FeaturePurchaseProcessContract.State.ProcessState.unlocking
            )
        }
        // The request goes out only when a cached status exists. If it returns true, the unlocking
        // stage stays until the delegate reports back. A null cache or a false result falls
        // through to unlockFail at once.
        FeatureStatusCacheManager.shared.cachedStatus?.let {
            if (DataManager.requestFeatureUnlockWith(it)) {
                return
            }
        }
        _state.updateAndGet {
            state.value.copy(
                feature = unlockingFeature,
                processState = FeaturePurchaseProcessContract.State.ProcessState.unlockFail
            )
        }
    }

    private fun onUnlockSucceed() {
        // Publishes a state 3 copy with unlockSuccess; if no feature was set up, the callback is
        // ignored.
        val unlockedFeature = feature?.copy(state = 3) ?: return
        _state.updateAndGet {
            state.value.copy(
                feature = unlockedFeature,
                processState = FeaturePurchaseProcessContract.State.ProcessState.unlockSuccess
            )
        }
    }

    private fun onUnlockFailed() {
        // Publishes the same state 2 and unlockFail pair that activateFeatureUnlock uses when it
        // cannot send a request.
        val failedFeature = feature?.copy(state = 2) ?: return
        _state.updateAndGet {
            state.value.copy(
                feature = failedFeature,
                processState = FeaturePurchaseProcessContract.State.ProcessState.unlockFail
            )
        }
    }
}
