/*
 * Drives the circuit section settings screen as a one-way loop. The screen calls sendEvent, and
 * each event passes through a shared flow to one collector started at construction. The handler
 * then writes results into a state flow that the screen observes. All of this work runs on the IO
 * dispatcher inside the view model scope, so it stops when the view model is cleared.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.manager.CornerByCornerManager
import com.veltato.bike.data.model.CornerByCornerParameterType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

@HiltViewModel
class CircuitSectionSettingViewModel @Inject constructor(private val cornerManager: CornerByCornerManager) :
    BaseViewModel() {

    //event
    private val _event = MutableSharedFlow<CircuitSectionSettingContract.Event>()
    val event = _event.asSharedFlow()

    //state
    private val _state = MutableStateFlow(CircuitSectionSettingContract.State.idle())
    val state = _state.asStateFlow()

    //side effect
    private val _sideEffect = Channel<CircuitSectionSettingContract.SideEffect>()
    val sideEffect = _sideEffect.receiveAsFlow()

    /**
     * Emits from a new coroutine so callers never suspend, which also means two quick calls may
     * reach the collector in either order.
     */
    fun sendEvent(event: CircuitSectionSettingContract.Event) {
        viewModelScope.launch(Dispatchers.IO) {
            _event.subscriptionCount.first { it > 0 }
            _event.emit(event)
        }
    }

    /**
     * This block must come after the flow fields above, because Kotlin runs initializers in
     * declaration order and an earlier placement would see event uninitialized.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            event.collect {
                handleEvent(it)
            }
        }
    }

    private suspend fun handleEvent(event: CircuitSectionSettingContract.Event) {
        when (event) {
            is CircuitSectionSettingContract.Event.FetchCircuitDetail -> fetchCircuitDetail(event.id)
            is CircuitSectionSettingContract.Event.FetchSettingsToHide -> fetchSettingsToHide()
        }
    }

    private suspend fun fetchSettingsToHide() {
        val settings = arrayListOf<CornerByCornerParameterType>()
        // A false isCbcEngine hides the race pack whatever isCbcSuspension is. A true isCbcEngine
        // with a false isCbcSuspension hides the suspension pack, and both true hides nothing.
        val settingAvailable = DataManager.checkCbcSetting()
        if (!settingAvailable.isCbcEngine) {
            settings.addAll(CornerByCornerParameterType.RACE_PACK_SETTINGS)
        } else if (!settingAvailable.isCbcSuspension) {
            settings.addAll(CornerByCornerParameterType.SUSPENSION_PACK_SETTINGS)
        }

        _state.update {
            _state.value.copy(settingsToHide = settings)
        }
    }

    /**
     * Sets loading first so the screen can show progress, then clears it on both success and
     * failure; on failure the previous circuitDetail is kept.
     */
    private suspend fun fetchCircuitDetail(id: String) {
        _state.update {
            _state.value.copy(loading = true)
        }
        val resultCircuit = cornerManager.getCircuitById(id)
        if (resultCircuit.isSuccess) {
            _state.update {
                _state.value.copy(loading = false, circuitDetail = resultCircuit.getOrThrow().second)
            }
        }
        if (resultCircuit.exceptionOrNull() != null) {
            _state.update {
                _state.value.copy(loading = false)
            }
        }
    }

}
