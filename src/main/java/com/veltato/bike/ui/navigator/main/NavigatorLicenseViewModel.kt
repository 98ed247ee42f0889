/*
 * Turns screen actions into navigator-license state and one-shot navigation events. Callers pass
 * UiAction values to action(), which feeds one shared flow; init splits that flow by action type,
 * and each branch runs through flatMapLatest, so a newer action of the same type cancels the older
 * one's work. uiState is filled only by the license observer, while the redirect and settings
 * branches map their results to UiDestination values on uiDestination. Every fetch needs the
 * feature-flag vid and a current user id from DataManager; without them a branch yields an empty
 * flow and nothing happens.
 */
package com.veltato.bike.ui.navigator.main

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.manager.NavigatorLicenseManager
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.remote.entity.exception.NavigatorLicenseNotFoundException
import dagger.hilt.android.lifecycle.HiltViewModel
import it.ralletix.aprilia.navigator.NavigatorMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import timber.log.Timber

@HiltViewModel
class NavigatorLicenseViewModel @Inject constructor(
    private val navigatorLicenseManager: NavigatorLicenseManager,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseViewModel() {
    /**
     * Holds the latest license pushed by the observer; stays null until it emits, and stays null
     * for good when no vid is set.
     */
    private val _uiState = MutableStateFlow(UiState())
    val uiState = _uiState.asStateFlow()

    /**
     * With replay 0, a destination emitted while nothing collects is lost; the one-slot
     * DROP_OLDEST buffer keeps tryEmit from failing or suspending, so a slow collector sees only
     * the newest destination.
     */
    private val _uiDestination = MutableSharedFlow<UiDestination>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val uiDestination = _uiDestination.asSharedFlow()

    /**
     * Same buffering as destinations: if two actions arrive before the collectors run, the older
     * is dropped.
     */
    private val actionSharedFlow = MutableSharedFlow<UiAction>(
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    init {
        observeNavigatorLicense()

        // Licenses from this branch are collected but not stored; uiState changes only through
        // observeNavigatorLicense.
        actionSharedFlow.filterIsInstance<UiAction.GetNavigatorLicense>()
            .flatMapLatest { action -> handleGetNavigatorLicenseAction(action) }
            .launchIn(viewModelScope)

        actionSharedFlow.filterIsInstance<UiAction.GetNavigatorLicenseAndRedirect>()
            .flatMapLatest { action -> handleGetNavigatorLicenseActionAndRedirect(action) }
            .onEach { uiDestination ->
                _uiDestination.tryEmit(uiDestination)
            }.launchIn(viewModelScope)

        actionSharedFlow.filterIsInstance<UiAction.ClickNavigatorSetting>()
            .flatMapLatest { action -> handleClickNavigatorSettingAction(action) }
            .onEach { uiDestination ->
                _uiDestination.tryEmit(uiDestination)
            }.launchIn(viewModelScope)
    }

    /**
     * Takes the license in uiState at click time, which may be null if the observer has not
     * emitted yet.
     */
    private fun handleClickNavigatorSettingAction(action: UiAction.ClickNavigatorSetting) =
        flowOf(_uiState.value.navigatorLicense)
            .map { navigatorLicense ->
                UiDestination.NavigatorSetting(navigatorLicense)
            }

    private fun observeNavigatorLicense() {
        // With no vid the observer is never started, so uiState keeps a null license.
        val vid = NavigatorLicenseFeatureFlag.instance.vid ?: return
        navigatorLicenseManager.getNavigatorLicenseObserver(vid)
            .onEach { navigatorLicense ->
                _uiState.value = _uiState.value.copy(navigatorLicense = navigatorLicense)
            }.launchIn(viewModelScope)
    }

    private fun handleGetNavigatorLicenseAction(
        action: UiAction.GetNavigatorLicense
    ): Flow<NavigatorLicense> {
        if (!NavigatorLicenseFeatureFlag.instance.isEnabled) return emptyFlow()
        val user = DataManager.currentUser ?: return emptyFlow()
        val userId = user.id ?: return emptyFlow()
        val vid = NavigatorLicenseFeatureFlag.instance.vid ?: return emptyFlow()

        // Blocks until the first value of the pending-license flow arrives; that value feeds the
        // gate below.
        val hasPendingLicense = runBlocking(Dispatchers.IO) {
            return@runBlocking navigatorLicenseManager.hasPendingNavigatorLicense(
                userId = userId,
                vid = vid
            ).first()
        }

        // The fetch goes ahead if any one holds: dashboard support is true, the action forces it,
        // or a pending license exists. For example, a null dashboard flag, no force and no pending
        // license give an empty flow.
        if (NavigatorLicenseFeatureFlag.instance.isDashboardSupported != true &&
            !action.forceToFetchLicense &&
            hasPendingLicense != true
        ) return emptyFlow()

        // A null brand is filtered out, so the flow completes without calling the manager.
        return flowOf(action.brand)
            .filterNotNull()
            .flatMapLatest { brand ->
                navigatorLicenseManager.getNavigatorLicense(
                    vid = vid,
                    userId = userId,
                    brand = brand.lowercase().replaceFirstChar {
                        // Brand is lowercased, then its first letter titlecased in the default
                        // locale, so "ROADSTER" becomes "Roadster".
                        if (it.isLowerCase()) it.titlecase(
                            Locale.getDefault()
                        ) else it.toString()
                    })
            }.flowOn(ioDispatcher)
            .transformLoading { throwable ->
                Timber.e(throwable)
                // A missing license is logged but not shown as an error indicator; other failures
                // are.
                if (throwable !is NavigatorLicenseNotFoundException) {
                    _indicatorEvent.tryEmit(IndicatorState.Error(throwable))
                }
            }
    }

    /**
     * Unlike the fetch above, this path does not check isEnabled or the pending-license gate.
     */
    private fun handleGetNavigatorLicenseActionAndRedirect(
        action: UiAction.GetNavigatorLicenseAndRedirect
    ): Flow<UiDestination> {
        Timber.d("Handle get license and redirect")
        val user = DataManager.currentUser ?: return emptyFlow()
        val userId = user.id ?: return emptyFlow()
        val vid = NavigatorLicenseFeatureFlag.instance.vid ?: return emptyFlow()
        val brand = action.brand ?: return emptyFlow()

        return navigatorLicenseManager.getNavigatorLicense(
            vid = vid,
            userId = userId,
            brand = brand.lowercase()
                .replaceFirstChar {
                    if (it.isLowerCase()) it.titlecase(
                        Locale.getDefault()
                    ) else it.toString()
                })
            .map { navigatorLicense ->
                when {
                    // A license marked not found or expired sends the user to the license detail
                    // screen.
                    navigatorLicense.isNotFound || navigatorLicense.isExpired -> {
                        Timber.d("Need to go to license")
                        UiDestination.NavigatorLicenseDetail
                    }
                    else -> {
                        Timber.d("Have a valid license")
                        // Speed-limit tracking starts only for an active license while a vehicle
                        // is connected; an unknown vehicle model counts as having no navigator.
                        if (navigatorLicense.isActive &&
                            DataManager.appStatus == DataManager.AppStatus.VEHICLE_CONNECTED
                        ) {
                            Timber.d("Turn on speed limit tracking")
                            Timber.d("associated vehicle: ${DataManager.associatedVehicleModel}")
                            NavigatorMap.sharedInstance.onVehicleConnect(
                                DataManager.associatedVehicleModel?.hasNavigator ?: false
                            )
                        }
                        // Valid licenses yield null, which filterNotNull drops, so they cause no
                        // navigation.
                        null
                    }
                }
            }.filterNotNull()
            .flowOn(ioDispatcher)
            .transformLoading { throwable ->
                Timber.e(throwable)
                // A not-found exception leads to the same destination as a license whose
                // isNotFound flag is set.
                if (throwable is NavigatorLicenseNotFoundException) {
                    Timber.d("Need to go to license")
                    emit(UiDestination.NavigatorLicenseDetail)
                } else {
                    _indicatorEvent.tryEmit(IndicatorState.Error(throwable))
                }
            }
    }

    /**
     * Never suspends; it inherits the drop-oldest rule of the action flow.
     */
    fun action(action: UiAction) {
        actionSharedFlow.tryEmit(action)
    }

    data class UiState(
        val navigatorLicense: NavigatorLicense? = null,
    )

    sealed class UiAction {
        object ClickNavigatorSetting : UiAction()
        /**
         * forceToFetchLicense lets the fetch run even when the dashboard flag is off and no
         * license is pending.
         */
        class GetNavigatorLicense(val brand: String?, val forceToFetchLicense: Boolean = false) :
            UiAction()

        class GetNavigatorLicenseAndRedirect(val brand: String?) : UiAction()
    }

    sealed class UiDestination {
        class NavigatorSetting(val navigatorLicense: NavigatorLicense?) : UiDestination()
        object NavigatorLicenseDetail : UiDestination()
    }
}
