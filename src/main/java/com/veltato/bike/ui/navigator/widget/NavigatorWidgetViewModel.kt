/*
 * Exposes the navigator license of one vehicle as UI state. In init it reads the vehicle id from
 * the license feature flag, subscribes to the manager's observer for that id and copies each
 * emitted license into the private state flow. Collection runs in viewModelScope, so it stops when
 * the ViewModel is cleared.
 */
package com.veltato.bike.ui.navigator.widget

import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.manager.NavigatorLicenseManager
import com.veltato.bike.data.model.NavigatorLicense
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@HiltViewModel
class NavigatorWidgetViewModel @Inject constructor(
    navigatorLicenseManager: NavigatorLicenseManager
) : BaseViewModel() {

    private val _uiState = MutableStateFlow(UiState())
    val uiState: StateFlow<UiState> = _uiState.asStateFlow()

    data class UiState(
        val navigatorLicense: NavigatorLicense? = null
    )

    init {
        // The flag's vid must be set before this ViewModel is built; a null id throws here and
        // construction fails.
        val vehicleId = NavigatorLicenseFeatureFlag.instance.vid!!
        navigatorLicenseManager.getNavigatorLicenseObserver(vehicleId)
            .onEach { navigatorLicense ->
                _uiState.value = _uiState.value.copy(
                    navigatorLicense = navigatorLicense
                )
            }
            .launchIn(viewModelScope)
    }
}
