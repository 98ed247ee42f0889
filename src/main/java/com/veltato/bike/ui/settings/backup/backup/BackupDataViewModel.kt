/*
 * Turns backup-screen actions into one-off navigation events. A backup click runs the backup on
 * the IO dispatcher, and the resulting file is emitted as a sharing destination. A completion
 * action emits a success-dialog destination. Actions enter through one shared flow, which init
 * splits by type into two collectors.
 */
package com.veltato.bike.ui.settings.backup.backup

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.backupdata.BackupDataManager
import com.veltato.bike.data.backupdata.model.BackupStrategy
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

class BackupDataViewModel @Inject constructor(
    private val backupDataManager: BackupDataManager,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * With no replay and one buffer slot, events sent while nobody collects are not replayed to
     * later collectors. Because tryEmit never suspends here, a newer pending event replaces an
     * unread older one.
     */
    private val _uiDestination = MutableSharedFlow<UiDestination>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val uiDestination: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

    private val _action = MutableSharedFlow<UiAction>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        _action
            .filterIsInstance<UiAction.ClickBackup>()
            .transformLatest { emitAll(handleClickBackupAction(it)) }
            .onEach { _uiDestination.tryEmit(UiDestination.Sharing(it)) }
            .launchIn(viewModelScope)

        _action
            .filterIsInstance<UiAction.BackupComplete>()
            .onEach { _uiDestination.tryEmit(UiDestination.BackupSuccessfullyDialog) }
            .launchIn(viewModelScope)
    }

    internal fun handleClickBackupAction(action: UiAction.ClickBackup): Flow<File> =
        flow {
            // The 500 ms delay runs after backupData returns, so the file is emitted half a second
            // later, still on the IO dispatcher.
            emit(backupDataManager.backupData(action.encryptionEnabled, action.backupStrategy).also { delay(500) })
        }
            .flowOn(ioDispatcher)
            .transformLoading()

    fun action(action: UiAction) {
        // Never suspends. If two actions arrive before the collectors take the first, the older
        // one is dropped.
        _action.tryEmit(action)
    }

    data class UiState(val a: Int = 0)

    sealed class UiAction {
        class ClickBackup(val encryptionEnabled: Boolean, val backupStrategy: BackupStrategy) : UiAction()
        object BackupComplete : UiAction()
    }

    sealed class UiDestination {
        class Sharing(val backupDataFile: File) : UiDestination()
        object BackupSuccessfullyDialog : UiDestination()
    }

}
