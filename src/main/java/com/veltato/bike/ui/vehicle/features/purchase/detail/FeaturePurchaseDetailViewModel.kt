/*
 * Turns purchase-screen events into state updates and purchase side effects for one advanced
 * feature. sendEvent emits into a shared flow, and a collector started in init feeds each event to
 * handleEvent in turn. SetupAdvancedFeature must come first, since the other three events read the
 * stored feature with a non-null assertion.
 */
package com.veltato.bike.ui.vehicle.features.purchase.detail

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.model.AdvancedFeature
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailContract.Event
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailContract.SideEffect
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailContract.State
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class FeaturePurchaseDetailViewModel @Inject constructor() : BaseViewModel() {

    // EVENTS - (UI -> ViewModel)
    private val _event: MutableSharedFlow<Event> = MutableSharedFlow()
    /**
     * The init block collects this flow to feed handleEvent.
     */
    fun getEvent(): SharedFlow<Event> = _event.asSharedFlow()

    fun sendEvent(event: Event) {
        // With UNDISPATCHED, emit starts on the caller's thread. On this unbuffered flow, emit
        // suspends until the collector has taken the event.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            _event.emit(event)
        }
    }

    // UI STATE (ViewModel -> UI)
    private val _state: MutableStateFlow<State> =
        MutableStateFlow(State.idle())
    val state: StateFlow<State> = _state.asStateFlow()

    // SIDE EFFECT (ViewModel -> UI, use for Toast, Navigation, Etc...)
    private val _sideEffect: Channel<SideEffect> = Channel()
    /**
     * The channel has no buffer, so send suspends until the UI collects. While no one reads side
     * effects, handleEvent and every later event wait. receiveAsFlow hands each effect to a single
     * collector.
     */
    fun getSideEffect(): Flow<SideEffect> = _sideEffect.receiveAsFlow()

    /**
     * Stays null until SetupAdvancedFeature; state mirrors it after each change.
     */
    private var feature: AdvancedFeature? = null

    init {
        // UNDISPATCHED subscribes before the constructor returns. Events sent right after creation
        // are then not dropped, as they would be with no subscriber.
        viewModelScope.launch(Dispatchers.IO, CoroutineStart.UNDISPATCHED) {
            getEvent()
                .collect { event ->
                    handleEvent(event)
                }
        }
    }

    suspend fun handleEvent(event: Event) {
        when (event) {
            is Event.SetupAdvancedFeature -> {
                feature = event.feature
                _state.update {
                    _state.value.copy(
                        feature = feature!!
                    )
                }
            }
            is Event.PurchaseSuccess -> {
                _sideEffect.send(
                    SideEffect.PurchaseFeature(
                        feature = feature!!,
                        packageName = event.packageName,
                        purchaseToken = event.purchaseToken
                    )
                )
            }
            is Event.UpdateAdvancedFeatureStatus -> {
                // Copies the stored feature and replaces only status and purchaseOn.
                feature = feature!!.copy(
                    status = event.status,
                    purchaseOn = event.purchaseOn
                )
                _state.update {
                    _state.value.copy(
                        feature = feature!!
                    )
                }
            }
            is Event.ConsumeProductSuccess -> {
                // Sends the stored feature with empty package name and token, unlike
                // PurchaseSuccess, which forwards the event's values.
                _sideEffect.send(
                    SideEffect.PurchaseFeature(
                        feature = feature!!,
                        packageName = "",
                        purchaseToken = ""
                    )
                )
            }
        }
    }

}
