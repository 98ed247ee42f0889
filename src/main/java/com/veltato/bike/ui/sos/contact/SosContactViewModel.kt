/*
 * The view model keeps the emergency contact list for the SOS screen and lets the user refresh it,
 * add, delete or mark contacts as primary. Callers pass a UiAction to action(), which goes into a
 * shared flow; init splits that stream by action type and sends each kind to its own handle method
 * through flatMapLatest, so a newer action of the same kind cancels one still running. None of the
 * handlers write the contacts list: the SosManager connection observer copies each list it emits
 * into UiState. Loading and error reporting go through transformLoading and the indicator event
 * flow from the base class.
 */
package com.veltato.bike.ui.sos.contact

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.viewModelScope
import com.onesignal.OneSignal
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.ui.sos.exception.TooManyConnectionException
import com.veltato.bike.ui.sos.model.SosConnection
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import retrofit2.HttpException
import timber.log.Timber

/**
 * The application context is used only to look up the error message thrown when a delete fails.
 */
@HiltViewModel
class SosContactViewModel @Inject constructor(
    internal val sosManager: SosManager,
    @ApplicationContext internal val context: Context,
) : BaseViewModel() {

    /**
     * contacts stays null until the connection observer first emits, so null means not yet loaded
     * rather than an empty list.
     */
    data class UiState(
        val contacts: List<SosConnection>? = null,
        val isAddingContact: Boolean = false,
        val isPullToRefreshingContacts: Boolean = false
    )

    sealed class UiDestination

    sealed class UiAction {
        /**
         * True shows the base loading indicator, and false drives isPullToRefreshingContacts
         * instead.
         */
        data class GetContacts(val isShowLoadingSpinner: Boolean = true) : UiAction()
        /**
         * position indexes the contacts in uiState when the action is handled, and a position out
         * of range or a contact without an id makes the delete do nothing.
         */
        class DeleteContact(val position: Int) : UiAction()
        class TogglePrimaryContact(val connection: SosConnection) : UiAction()
        class AddContact(
            val fullName: String,
            val email: String,
            val phoneNumber: String?,
            val relationship: String?,
            val primaryContact: Boolean?
        ) : UiAction()

        /**
         * Each emission flips isAddingContact, so the same action both opens and closes the add
         * form.
         */
        object ChangeToAddContactState : UiAction()
    }

    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    /**
     * With one extra slot and DROP_OLDEST, tryEmit never suspends or fails, but a destination
     * still buffered is lost when a newer one arrives.
     */
    private val _uiDestination = MutableSharedFlow<UiDestination>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val uiDestination: SharedFlow<UiDestination> = _uiDestination.asSharedFlow()

    /**
     * The same buffering applies to actions, so a burst sent faster than the collectors run can
     * drop the earlier actions.
     */
    private val _action = MutableSharedFlow<UiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * The profile is created before any collector starts, and the AddContact collector sets
     * isAddingContact back to false after each value the add flow emits.
     */
    init {
        createSosUserProfile()

        // SosManager connection observer update
        sosManager.getConnectionObserver()
            .onEach { connectionList -> _uiState.update { it.copy(contacts = connectionList) } }
            .launchIn(viewModelScope)

        // GetContacts action
        _action.filterIsInstance<UiAction.GetContacts>()
            .flatMapLatest { action -> handleGetContactsAction(action) }
            .launchIn(viewModelScope)

        // DeleteContact action
        _action.filterIsInstance<UiAction.DeleteContact>()
            .flatMapLatest { action -> handleDeleteContactAction(action) }
            .launchIn(viewModelScope)

        // TogglePrimaryContact action
        _action.filterIsInstance<UiAction.TogglePrimaryContact>()
            .flatMapLatest { action -> handleTogglePrimaryContactAction(action) }
            .launchIn(viewModelScope)

        // AddContact action
        _action.filterIsInstance<UiAction.AddContact>()
            .flatMapLatest { action -> handleAddContactAction(action) }
            .onEach { _uiState.update { it.copy(isAddingContact = false) } }
            .launchIn(viewModelScope)

        // ChangeToAddContactState action
        _action.filterIsInstance<UiAction.ChangeToAddContactState>()
            .onEach { _uiState.update { it.copy(isAddingContact = !_uiState.value.isAddingContact) } }
            .launchIn(viewModelScope)

    }

    private fun createSosUserProfile() {
        val email = DataManager.getCurrentUser()?.email
        val name = DataManager.getCurrentUser()?.name
        // The push subscription id is passed on as read, and the user email and name may be null.
        // The language code is upper-cased, so "en" becomes "EN".
        val playerId = OneSignal.User.pushSubscription.id
        val language = Locale.getDefault().language

        sosManager.createSosUserProfile(email, name, playerId, language.uppercase())
    }

    @VisibleForTesting
    internal fun handleGetContactsAction(action: UiAction.GetContacts) = sosManager.getConnections()
        .flowOn(Dispatchers.IO)
        .let {
            // Without the spinner, the refresh flag is set at once, while the flow is being built,
            // and is cleared on the first emission or when catchFlow handles an error.
            if (action.isShowLoadingSpinner) {
                it.transformLoading()
            } else {
                _uiState.update { it.copy(isPullToRefreshingContacts = true) }

                it.onEach { _uiState.update { it.copy(isPullToRefreshingContacts = false) } }
                    .catchFlow { _uiState.update { it.copy(isPullToRefreshingContacts = false) } }
            }
        }

    @VisibleForTesting
    internal fun handleDeleteContactAction(action: UiAction.DeleteContact) =
        flowOf(uiState.value.contacts to action.position)
            .mapNotNull { pair -> pair.first?.getOrNull(pair.second)?.id }
            .flatMapLatest { id ->
                val success = sosManager.deleteConnection(id).first()
                // A server result of false fails the flow with the generic network message, and
                // the local entry is kept.
                if (!success) throw Throwable(context.getString(R.string.error_generic_network))
                // The local entry is removed only after the server has accepted the delete.
                sosManager.deleteConnectionLocal(id)
                flowOf(success)
            }
            .flowOn(Dispatchers.IO)
            .transformLoading()

    /**
     * The second argument is always false, and errors are only logged by the lambda given to
     * transformLoading.
     */
    @VisibleForTesting
    internal fun handleTogglePrimaryContactAction(action: UiAction.TogglePrimaryContact) =
        flowOf(action.connection)
            .mapNotNull { it.id }
            .flatMapLatest { id ->
                sosManager.togglePrimaryConnection(id, false, action.connection.recipientPhone)
            }
            .flowOn(Dispatchers.IO)
            .transformLoading { Timber.e(it) }

    @VisibleForTesting
    internal fun handleAddContactAction(action: UiAction.AddContact) =
        sosManager.addConnection(
            fullName = action.fullName,
            email = action.email,
            phoneNumber = action.phoneNumber,
            relationship = action.relationship,
            primaryContact = action.primaryContact
        )
            .flowOn(Dispatchers.IO)
            .transformLoading {
                Timber.e(it)
                // HTTP 409 is shown to the user as TooManyConnectionException, and any other error
                // is shown as it is.
                if (it is HttpException && it.code() == 409) {
                    _indicatorEvent.tryEmit(IndicatorState.Error(TooManyConnectionException()))
                } else {
                    _indicatorEvent.tryEmit(IndicatorState.Error(it))
                }
            }

    /**
     * tryEmit does not suspend, so UI code can call this directly.
     */
    fun action(action: UiAction) {
        _action.tryEmit(action)
    }

}
