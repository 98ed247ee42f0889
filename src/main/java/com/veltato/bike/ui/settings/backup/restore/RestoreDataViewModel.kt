/*
 * Turns restore requests from the screen into a success dialog. `action` pushes a `UiAction` into
 * `_action`, and the pipeline started in `init` runs the restore for each `RestoreData`.
 * `handleRestoreDataAction` restores the backup from the URI, then the Bluetooth connection, then
 * updates the app status. Each completion is then sent to `uiDestinationFlow` as
 * `RestoreSuccessfullyDialog`.
 */
package com.veltato.bike.ui.settings.backup.restore

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.BackupDataManager
import com.veltato.bike.data.backupdata.BluetoothConnectionRestorer
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class RestoreDataViewModel @Inject constructor(
    private val backupDataManager: BackupDataManager,
    private val bluetoothConnectionRestorer: BluetoothConnectionRestorer,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    data class UiState(val a: Int = 1)

    sealed class UiAction {
        class RestoreData(val uri: Uri) : UiAction()
    }

    sealed class UiDestination {
        object RestoreSuccessfullyDialog : UiDestination()
    }

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * There is no replay, so a destination emitted while nothing collects `uiDestinationFlow` is
     * lost. With one buffer slot and DROP_OLDEST, `tryEmit` never fails, and a slow collector sees
     * only the newest destination.
     */
    private val _uiDestination = MutableSharedFlow<UiDestination>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val uiDestinationFlow: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

    /**
     * The one-slot buffer with DROP_OLDEST lets `action` use `tryEmit` without suspending. In a
     * burst, the latest action wins.
     */
    private val _action = MutableSharedFlow<UiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        // `flatMapLatest` cancels a restore still in progress when a newer `RestoreData` arrives.
        // Only the newest URI's flow can reach the dialog.
        _action
            .filterIsInstance<UiAction.RestoreData>()
            .flatMapLatest { action -> handleRestoreDataAction(action) }
            .onEach { _uiDestination.tryEmit(it) }
            .launchIn(viewModelScope)
    }

    private fun handleRestoreDataAction(action: UiAction.RestoreData) = flow<Unit> {
        backupDataManager.restoreData(action.uri)

        // Restore Bluetooth connection
        bluetoothConnectionRestorer.restore()
        
        delay(500)
        emit(Unit)
    }
        .flowOn(ioDispatcher)
        .map {
            // `flowOn` moves only the restore block above onto `ioDispatcher`. This map is not
            // shifted by it.
            DataManager.updateAppStatus()
            UiDestination.RestoreSuccessfullyDialog
        }
        .transformLoading()

    /**
     * Non-suspending, so it can be called from UI callbacks.
     */
    fun action(action: UiAction) {
        _action.tryEmit(action)
    }

}
