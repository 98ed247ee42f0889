/*
 * Holds the catalog screen state and handles events one at a time. sendEvent emits onto a shared
 * flow, and a collector started in init passes each event to handleEvent. CheckDashboardStatus
 * fetches feature statuses, caches them in featureStatuses and publishes their SKUs as productIds.
 * SetupWithProductDetail then matches billing ProductDetails to those cached statuses by SKU to
 * build advancedFeatures. A status check must therefore succeed before product details for those
 * SKUs are sent.
 */
package com.veltato.bike.ui.vehicle.features.catalog

import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.elnobex.utils.formatDateToCustomString
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.manager.UnlockFeatureManager
import com.veltato.bike.data.model.AdvancedFeature
import com.veltato.bike.data.model.AdvancedFeatureStatus
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.single
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeatureCatalogViewModel @Inject constructor(
    private val unlockFeatureManager: UnlockFeatureManager
) : BaseViewModel() {

    /**
     * No replay or buffer, so an event emitted while nothing is collecting is lost.
     */
    private val _event = MutableSharedFlow<FeatureCatalogContract.Event>()
    private val _state: MutableStateFlow<FeatureCatalogContract.State> =
        MutableStateFlow(FeatureCatalogContract.State.idle())
    private val _sideEffect: Channel<FeatureCatalogContract.SideEffect> = Channel()

    /**
     * Statuses from the last successful check, read by setupWithProductDetail to match SKUs. A
     * success replaces them; a failure leaves them as they were.
     */
    private val featureStatuses: MutableList<AdvancedFeatureStatus> = mutableListOf()

    init {
        // UNDISPATCHED subscribes to the event flow before init returns, so events sent right
        // after construction reach the collector.
        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            // Collection is sequential, so two handleEvent calls never overlap.
            event.collect(::handleEvent)
        }
    }

    fun sendEvent(event: FeatureCatalogContract.Event) {
        viewModelScope.launch(Dispatchers.IO) { _event.emit(event) }
    }

    val event: SharedFlow<FeatureCatalogContract.Event>
        get() = _event.asSharedFlow()

    val state: StateFlow<FeatureCatalogContract.State>
        get() = _state.asStateFlow()
    val sideEffect: Flow<FeatureCatalogContract.SideEffect>
        get() = _sideEffect.receiveAsFlow()

    private suspend fun handleEvent(event: FeatureCatalogContract.Event) {
        if (event is FeatureCatalogContract.Event.CheckDashboardStatus) {
            checkDashboardStatus(event.vin, event.model, event.status)
        }

        if (event is FeatureCatalogContract.Event.SetupWithProductDetail) {
            setupWithProductDetail(event.productDetailsList)
        }
    }

    /**
     * Keeps loading on after a success, because setupWithProductDetail clears it; only a failure
     * turns it off here.
     */
    private suspend fun checkDashboardStatus(vin: String, model: String, status: Int) {
        _state.update { _state.value.copy(loading = true) }

        // With no current user, the check runs with an empty user id.
        val customerId = DataManager.currentUser?.id ?: ""
        // single() expects exactly one emission and throws if the flow completes empty or emits
        // more than once.
        unlockFeatureManager.checkDashboardStatus(
            userId = customerId,
            vin = vin,
            model = model,
            status = status
        ).single().fold(
            onSuccess = { response ->
                featureStatuses.clear()
                featureStatuses.addAll(response.featureStatus)

                // Loading stays on until the product details have been set up.
                _state.update {
                    // Statuses with SKUs "a" and "b" give productIds ["a", "b"]. Old features are
                    // cleared so entries from the previous check aren't shown while details load.
                    _state.value.copy(
                        productIds = response.featureStatus.map { status -> status.androidSKU },
                        advancedFeatures = listOf()
                    )
                }
            },
            onFailure = {
                _state.update { _state.value.copy(loading = false) }
            }
        )
    }

    /**
     * first throws NoSuchElementException if a product's id matches no cached SKU, for example
     * when details arrive before any successful check.
     */
    private fun setupWithProductDetail(productDetailsList: List<ProductDetails>) {
        // A product with no one-time offer gets an empty price, and a missing purchase date is
        // formatted from an empty string.
        val newAdvancedFeatures = productDetailsList.map { details ->
            val status = featureStatuses.first { it.androidSKU == details.productId }

            AdvancedFeature(
                id = details.productId,
                name = details.name,
                description = details.description,
                price = details.oneTimePurchaseOfferDetails?.formattedPrice ?: "",
                status = status.status,
                bitmaskId = status.bitmaskId,
                state = 0,
                purchaseOn = formatDateToCustomString(status.purchasedDate ?: "")
            )
        }
        // Replaces the whole feature list and ends the loading started by checkDashboardStatus.
        _state.update { _state.value.copy(loading = false, advancedFeatures = newAdvancedFeatures) }
    }
}
