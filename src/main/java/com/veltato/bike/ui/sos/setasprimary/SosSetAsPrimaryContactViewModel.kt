/*
 * Stores the contact chosen to become the primary SOS contact and turns a set-as-primary request
 * into a back navigation. The screen stores the contact through onArgumentReceived, then sends
 * actions through action. init passes each SetAsPrimaryContact to handleSetAsPrimaryContact, which
 * asks SosManager to mark that contact primary with the given phone number. Each result is mapped
 * to UiDestination.Back. The contact must be stored before the action arrives, because its id is
 * read from uiState at that moment.
 */
package com.veltato.bike.ui.sos.setasprimary

import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.ui.sos.model.SosConnection
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

@HiltViewModel
class SosSetAsPrimaryContactViewModel @Inject constructor(
    private val sosManager: SosManager
) : BaseViewModel() {
    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    /**
     * Keeps at most one unread destination, so tryEmit never suspends and a newer destination
     * replaces an unread older one.
     */
    private val _uiDestination = MutableSharedFlow<UiDestination>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )
    val uiDestination = _uiDestination.asSharedFlow()

    private val _action = MutableSharedFlow<UiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    init {
        // flatMapLatest cancels a request that is still running when another SetAsPrimaryContact
        // arrives, so only the latest phone number is applied.
        _action.filterIsInstance<UiAction.SetAsPrimaryContact>()
            .flatMapLatest(::handleSetAsPrimaryContact)
            .onEach(_uiDestination::tryEmit)
            .launchIn(viewModelScope)
    }

    fun onArgumentReceived(contact: SosConnection?) {
        // A null argument leaves the stored contact unchanged.
        contact ?: return
        _uiState.update {
            it.copy(contact = contact)
        }
    }

    @VisibleForTesting
    internal fun handleSetAsPrimaryContact(action: UiAction.SetAsPrimaryContact): Flow<UiDestination> {
        // With no stored contact or a null id, this flow is empty, so no request is made and no
        // navigation follows.
        return _uiState.value.contact
            .run { flowOf(this?.id) }
            .filterNotNull()
            .flatMapLatest {
                sosManager.togglePrimaryConnection(
                    connectionId = it,
                    primaryContact = true,
                    phoneNumber = action.phoneNumber,
                ).flowOn(Dispatchers.IO)
                    .transformLoading()
            }
            .map {
                // Each value that reaches this map becomes one Back, so a request that emits twice
                // navigates back twice.
                UiDestination.Back
            }
    }

    fun action(action: UiAction) {
        _action.tryEmit(action)
    }
    data class UiState(
        val contact: SosConnection? = null,
    )
    sealed class UiDestination {
        object Back : UiDestination()
    }
    sealed class UiAction {
        data class SetAsPrimaryContact(val phoneNumber: String) : UiAction()
    }
}
