/*
 * Holds the state of a corner-by-corner setting screen for one circuit and turns UI events into
 * state changes and one-shot side effects. Callers post events through sendEvent, and the init
 * block collects them on the IO dispatcher and passes each to handleEvent. Handlers run one at a
 * time, in the order the collector receives them. State is a StateFlow holding the circuit detail,
 * the edited setting, a loading flag and two cbc access flags. Outcomes such as save or push
 * results and name errors go out through a channel, so each one reaches a single collector once.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.manager.CornerByCornerManager
import com.veltato.bike.data.model.CornerByCornerSetting
import javax.inject.Inject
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

class CircuitSettingViewModel @Inject constructor(
    private val cornerManager: CornerByCornerManager
) : BaseViewModel() {

    /**
     * With no replay or buffer, an emit made while no collector is subscribed is dropped, and an
     * emit made while the collector is busy suspends until the collector takes the value.
     */
    private val _event = MutableSharedFlow<CircuitSettingContract.Event>()
    val event: SharedFlow<CircuitSettingContract.Event>
        get() = _event.asSharedFlow()

    /**
     * Each call launches its own coroutine, so two events sent back to back are not guaranteed to
     * be emitted in call order.
     */
    fun sendEvent(event: CircuitSettingContract.Event) {
        viewModelScope.launch(Dispatchers.IO) {
            _event.emit(event)
        }
    }

    private val _state = MutableStateFlow(CircuitSettingContract.State.idle())
    val state: StateFlow<CircuitSettingContract.State>
        get() = _state.asStateFlow()

    /**
     * This is a rendezvous channel, so send suspends the handler until the UI collects the effect,
     * and receiveAsFlow hands each effect to only one collector.
     */
    private val _sideEffect = Channel<CircuitSettingContract.SideEffect>()
    val sideEffect: Flow<CircuitSettingContract.SideEffect>
        get() = _sideEffect.receiveAsFlow()

    init {
        viewModelScope.launch(Dispatchers.IO) {
            // handleEvent is called inline, so a long save or push holds back every later event
            // until it returns.
            event.collect {
                handleEvent(it)
            }
        }
    }

    private suspend fun handleEvent(event: CircuitSettingContract.Event) {
        when (event) {
            is CircuitSettingContract.Event.FetchCircuitDetail -> {
                fetchCircuitDetail(event.id, event.cornerByCornerSetting)
            }

            is CircuitSettingContract.Event.UpdateCornerByCornerSetting -> {
                _state.update {
                    _state.value.copy(
                        cornerByCornerSetting = event.cornerByCornerSetting
                    )
                }
            }

            is CircuitSettingContract.Event.SaveChanges -> {
                // isLoading is raised before the suspending save and cleared after it, and
                // SaveChangesSuccess is sent only once loading is cleared.
                _state.update { _state.value.copy(isLoading = true) }
                val isNameError =
                    event.isForceSave && _state.value.cornerByCornerSetting?.name == "unnamed"
                handleSaveChanges(event.isForceSave)
                _state.update { _state.value.copy(isLoading = false) }
                if (!isNameError) {
                    _sideEffect.send(CircuitSettingContract.SideEffect.SaveChangesSuccess)
                }
            }

            is CircuitSettingContract.Event.SaveAndPushChanges -> {
                _state.update { _state.value.copy(isLoading = true) }
                // The save here skips the force check, and the push runs only when the vehicle
                // reports as connected. Every path that is not a success ends in SaveAndPushFail:
                // no connection, a failed result, or a result of false.
                handleSaveChanges(false)
                if (DataManager.appStatus.isVehicleConnectedState()) {
                    // This needs a non-null setting in state, normally put there by
                    // FetchCircuitDetail or UpdateCornerByCornerSetting. Its circuitId and id
                    // together identify what is pushed.
                    val result = cornerManager.pushSetting(
                        event.context,
                        _state.value.cornerByCornerSetting!!.circuitId,
                        _state.value.cornerByCornerSetting!!.id
                    )
                    if (result.isSuccess) {
                        if (result.getOrThrow()) {
                            _sideEffect.send(CircuitSettingContract.SideEffect.SaveAndPushSuccess)
                        } else {
                            _sideEffect.send(CircuitSettingContract.SideEffect.SaveAndPushFail)
                        }
                    } else {
                        _sideEffect.send(CircuitSettingContract.SideEffect.SaveAndPushFail)
                    }
                } else {
                    _sideEffect.send(CircuitSettingContract.SideEffect.SaveAndPushFail)
                }
                // Loading is cleared only after the effect is delivered, because send suspends
                // until the UI receives it.
                _state.update { _state.value.copy(isLoading = false) }
            }

            is CircuitSettingContract.Event.CompareSettingsBeforeExit -> {
                compareSettingsBeforeExit()
            }

            is CircuitSettingContract.Event.FetchSettingsAccess -> {
                fetchSettingsAccess()
            }
        }
    }

    private suspend fun handleSaveChanges(isForceSave: Boolean) {
        // A null setting gives the placeholder "new". That name is never written back, because the
        // copy below stays null.
        var settingName = _state.value.cornerByCornerSetting?.name ?: "new"
        if (settingName == "unnamed" && isForceSave) {
            _sideEffect.send(CircuitSettingContract.SideEffect.NameNotChangeError)
            return
        }

        // Setting names are limited to three characters
        if (settingName.length > 3) {
            // For example, "Monza" becomes "Mon", while "ab" is kept as it is.
            settingName = settingName.substring(0, 3)
        }
        // Only the name changes, and the object saved below is read back from state after this
        // update.
        _state.update { current ->
            val cornerDetail =
                current.cornerByCornerSetting?.copy(
                    name = settingName
                )
            _state.value.copy(
                cornerByCornerSetting = cornerDetail
            )
        }
        // Nothing is saved when no setting is loaded.
        _state.value.cornerByCornerSetting?.let { setting ->
            cornerManager.saveCornerByCornerSettings(setting)
        }
    }

    private suspend fun fetchCircuitDetail(
        id: String,
        cornerByCornerSetting: CornerByCornerSetting?
    ) {
        // On success, the second part of the returned pair is the circuit detail. On failure,
        // state is left unchanged and no effect is sent.
        val circuitDetail = cornerManager.getCircuitById(id)
        if (circuitDetail.isSuccess) {
            _state.update {
                // The setting passed in with the event is stored alongside the detail and replaces
                // any earlier edit.
                _state.value.copy(
                    circuitDetail = circuitDetail.getOrThrow().second,
                    cornerByCornerSetting = cornerByCornerSetting
                )
            }
        }
    }

    private suspend fun compareSettingsBeforeExit() {
        // An "unnamed" setting stops the exit check before any comparison is made.
        if (_state.value.cornerByCornerSetting?.name == "unnamed") {
            _sideEffect.send(CircuitSettingContract.SideEffect.NameNotChangeError)
            return
        }

        var isSettingsSaved = false
        val circuitId = _state.value.circuitDetail?.id ?: ""
        val response = cornerManager.getCornerByCornerSettings(circuitId)
        if (response.isSuccess) {
            val savedSettings = response.getOrThrow()
            val currentSetting = _state.value.cornerByCornerSetting
            // The stored setting is matched by id and then compared with the current one using
            // equals.
            val savedSetting =
                savedSettings.find { setting ->
                    setting.id == currentSetting?.id
                }
            // If the fetch fails or no stored setting has this id, the effect reports false, so
            // the setting counts as unsaved.
            if (savedSetting != null) {
                isSettingsSaved = savedSetting == currentSetting
            }
        }
        _sideEffect.send(CircuitSettingContract.SideEffect.SettingsSaved(isSettingsSaved))
    }

    private suspend fun fetchSettingsAccess() {
        // checkCbcSetting is read once for each flag, and both flags are written in a single state
        // update.
        _state.update {
            _state.value.copy(
                isCbcEngine = DataManager.checkCbcSetting().isCbcEngine,
                isCbcSuspension = DataManager.checkCbcSetting().isCbcSuspension
            )
        }
    }
}
