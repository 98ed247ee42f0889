/*
 * Turns navigation-related UI actions into screen destinations, choosing between an in-app
 * navigator screen, a license detail screen or Google Maps, based on the navigator feature flag
 * and on a license lookup. Callers send actions through action() into a shared flow, and init
 * splits that flow by action type. Each click type runs its handler under flatMapLatest, and the
 * resulting destinations are pushed to uiDestination. A dealer or SOS event must be stored through
 * onArgumentReceived before a direction click, otherwise that click yields no destination. License
 * lookups run on the IO dispatcher; failures other than license-not-found are reported through the
 * base class's indicator event.
 */
package com.veltato.bike.ui.navigator.common

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.manager.NavigatorLicenseManager
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.remote.entity.exception.NavigatorLicenseNotFoundException
import com.veltato.bike.data.remote.entity.exception.NavigatorNotSupportedException
import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

@OptIn(ExperimentalCoroutinesApi::class)
class NavigatorLicenseRedirectViewModel @Inject constructor(
    private val navigatorLicenseManager: NavigatorLicenseManager,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher,
) : BaseViewModel() {

    internal val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    /**
     * With no replay and a buffer of one that drops the oldest value, tryEmit never fails. A
     * destination emitted while nothing collects is lost, and a slow collector sees only the
     * newest one.
     */
    protected val _uiDestination =
        MutableSharedFlow<UiDestination>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val uiDestination = _uiDestination.asSharedFlow()

    /**
     * Same buffering as destinations: action() never suspends, and an action sent while no
     * collector is subscribed is dropped.
     */
    protected val _action = MutableSharedFlow<UiAction>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // flatMapLatest cancels a still-running license lookup when a newer click of the same type
        // arrives, so only the latest click can navigate.
        _action.filterIsInstance<UiAction.ClickNavigatorWidget>()
            .flatMapLatest { action -> handleClickNavigatorWidgetAction(action) }
            .onEach { _uiDestination.tryEmit(it) }
            .launchIn(viewModelScope)

        _action.filterIsInstance<UiAction.ClickDirection>()
            .flatMapLatest { action -> handleClickDirection(action) }
            .onEach { _uiDestination.tryEmit(it) }
            .launchIn(viewModelScope)

        _action.filterIsInstance<UiAction.SosClickDirection>()
            .flatMapLatest { action -> handleSosClickDirection(action) }
            .onEach { _uiDestination.tryEmit(it) }
            .launchIn(viewModelScope)

        // This uses onEach rather than flatMapLatest, so each check calls the handler directly and
        // produces no destination.
        _action.filterIsInstance<UiAction.CheckNavigatorLicense>()
            .onEach { action -> handleCheckNavigatorLicense(action) }
            .launchIn(viewModelScope)
    }

    /**
     * Yields nothing when the flag is off. When the flag is on but the dashboard is unsupported,
     * it raises a NavigatorNotSupportedException indicator instead of navigating.
     */
    internal fun handleClickNavigatorWidgetAction(action: UiAction.ClickNavigatorWidget): Flow<UiDestination> {
        if (!NavigatorLicenseFeatureFlag.instance.isEnabled) return emptyFlow()

        if (!NavigatorLicenseFeatureFlag.instance.isDashboardSupported) {
            _indicatorEvent.tryEmit(IndicatorState.Error(NavigatorNotSupportedException()))
            return emptyFlow()
        }

        return getNavigatorLicenseAndRedirect(action.brand)
    }

    /**
     * Needs a dealer in the state, otherwise it does nothing. When the navigator is enabled and
     * supported, it looks up the license; otherwise it falls straight back to Google Maps for that
     * dealer.
     */
    internal fun handleClickDirection(action: UiAction.ClickDirection): Flow<UiDestination> {
        val dealer = _uiState.value.dealer ?: return emptyFlow()

        if (NavigatorLicenseFeatureFlag.instance.isEnabled && NavigatorLicenseFeatureFlag.instance.isDashboardSupported) {
            return getNavigatorLicenseAndRedirect(action.brand)
        }

        return flowOf(UiDestination.GoogleMap(dealer))
    }

    /**
     * Works like handleClickDirection but keys on the stored SOS event and uses the SOS-specific
     * lookup and fallback.
     */
    internal fun handleSosClickDirection(action: UiAction.SosClickDirection): Flow<UiDestination> {
        val sosEvent = _uiState.value.sosEvent ?: return emptyFlow()

        if (NavigatorLicenseFeatureFlag.instance.isEnabled && NavigatorLicenseFeatureFlag.instance.isDashboardSupported) {
            return getNavigatorLicenseAndRedirectForSOS(action.brand, sosEvent)
        }

        return flowOf(UiDestination.SosGoogleMap(sosEvent))
    }

    /**
     * Emits nothing without a current user, a user id or a vid. On success it opens the navigator
     * screen for the SOS event. On NavigatorLicenseNotFoundException it falls back to
     * SosGoogleMap; on any other error it shows an error indicator and emits no destination.
     */
    private fun getNavigatorLicenseAndRedirectForSOS(brand: String, sosEvent: SosEvent): Flow<UiDestination> {
        val appUser = DataManager.currentUser ?: return emptyFlow()
        if (appUser.id == null) return emptyFlow()

        val vid = NavigatorLicenseFeatureFlag.instance.vid ?: return emptyFlow()
        // Brand is sent lower-cased with a capitalised first letter
        val brand = brand.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

        // The explicit map type widens the flow to UiDestination, so the error block can emit
        // fallback destinations of other subtypes.
        return navigatorLicenseManager
            .getNavigatorLicense(vid, appUser.id!!, brand)
            .map<NavigatorLicense, UiDestination> { UiDestination.NavigatorScreen(sosEvent = sosEvent) }
            .flowOn(ioDispatcher)
            .transformLoading(
                block = { e ->
                    Timber.e(e)
                    if (e is NavigatorLicenseNotFoundException) {
                        emit(UiDestination.SosGoogleMap(sosEvent))
                    } else {
                        _indicatorEvent.tryEmit(IndicatorState.Error(e))
                    }
                }
            )
    }

    /**
     * Every failed precondition clears navigatorLicense, so a license from an earlier check is not
     * left in the state once the flag, user or vid no longer allow one.
     */
    private fun handleCheckNavigatorLicense(action: UiAction.CheckNavigatorLicense) {
        if (!NavigatorLicenseFeatureFlag.instance.isEnabled || !NavigatorLicenseFeatureFlag.instance.isDashboardSupported) {
            _uiState.update { it.copy(navigatorLicense = null) }
            return
        }

        val appUser = DataManager.currentUser
        if (appUser == null || appUser.id == null) {
            _uiState.update { it.copy(navigatorLicense = null) }
            return
        }

        val vid = NavigatorLicenseFeatureFlag.instance.vid
        if (vid == null) {
            _uiState.update { it.copy(navigatorLicense = null) }
            return
        }

        // The brand is lower-cased and its first letter title-cased with the default locale, so
        // "SPORT" becomes "Sport" and "e-bike" becomes "E-bike".
        val brand = action.brand.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

        // A found license is stored in the state; any error is logged and clears the stored
        // license.
        navigatorLicenseManager
            .getNavigatorLicense(vid, appUser.id!!, brand)
            .map { license -> _uiState.update { it.copy(navigatorLicense = license) } }
            .flowOn(ioDispatcher)
            .transformLoading(
                block = { e ->
                    Timber.e(e)
                    _uiState.update { it.copy(navigatorLicense = null) }
                }
            )
    }

    /**
     * Shares the guards and brand normalisation of the SOS variant. Success opens the navigator
     * screen with the dealer read from the state when the license arrives, and license-not-found
     * sends the user to the license detail screen.
     */
    private fun getNavigatorLicenseAndRedirect(brand: String): Flow<UiDestination> {
        val appUser = DataManager.currentUser ?: return emptyFlow()
        if (appUser.id == null) return emptyFlow()

        val vid = NavigatorLicenseFeatureFlag.instance.vid ?: return emptyFlow()
        val brand = brand.lowercase().replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }

        return navigatorLicenseManager
            .getNavigatorLicense(vid, appUser.id!!, brand)
            .map<NavigatorLicense, UiDestination> { UiDestination.NavigatorScreen(dealer = _uiState.value.dealer) }
            .flowOn(ioDispatcher)
            .transformLoading(
                block = { e ->
                    Timber.e(e)
                    if (e is NavigatorLicenseNotFoundException) {
                        emit(UiDestination.NavigatorLicenseDetail)
                    } else {
                        _indicatorEvent.tryEmit(IndicatorState.Error(e))
                    }
                }
            )
    }

    /**
     * Stores the dealer that dealer-based direction clicks need; until this is called,
     * handleClickDirection returns an empty flow.
     */
    fun onArgumentReceived(dealer: Dealer) {
        _uiState.update { it.copy(dealer = dealer) }
    }

    /**
     * Stores the SOS event that SOS direction clicks need; until this is called,
     * handleSosClickDirection returns an empty flow.
     */
    fun onArgumentReceived(sosEvent: SosEvent) {
        _uiState.update { it.copy(sosEvent = sosEvent) }
    }

    /**
     * Entry point for all user actions, which init routes to their handlers by type.
     */
    fun action(action: UiAction) {
        _action.tryEmit(action)
    }

    /**
     * Each field starts null. navigatorLicense holds the result of the last license check, and
     * dealer and sosEvent hold the received arguments.
     */
    data class UiState(
        val navigatorLicense: NavigatorLicense? = null,
        val dealer: Dealer? = null,
        val sosEvent: SosEvent? = null,
    )

    /**
     * NavigatorScreen carries either a dealer or an SOS event depending on which flow produced it.
     * GoogleMap and SosGoogleMap are the fallbacks when the navigator cannot be used.
     */
    sealed class UiDestination {
        object NavigatorLicenseDetail: UiDestination()
        class NavigatorScreen(val dealer: Dealer? = null, val sosEvent: SosEvent? = null): UiDestination()
        class WarningDialog(val navigatorLicense: NavigatorLicense, val dealer: Dealer? = null, val sosEvent: SosEvent? = null): UiDestination()
        class GoogleMap(val dealer: Dealer): UiDestination()
        class SosGoogleMap(val sosEvent: SosEvent): UiDestination()
    }

    /**
     * Each action carries the brand as given. The handlers normalise its case before it is sent to
     * the license lookup.
     */
    sealed class UiAction {
        class ClickNavigatorWidget(val brand: String): UiAction()
        class ClickDirection(val brand: String): UiAction()
        class SosClickDirection(val brand: String): UiAction()
        class CheckNavigatorLicense(val brand: String): UiAction()
    }
}
