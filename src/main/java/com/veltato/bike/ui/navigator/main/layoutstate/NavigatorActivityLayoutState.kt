/*
 * Models the navigator screen's layout as one of several data-class states: a default view, an
 * idle route preview, running navigation, paused navigation and search input. Every state carries
 * the same three shared settings: the smart range flag, the driving mode sheet toggle and the
 * driving mode. Callers can change those settings through copyState without knowing which concrete
 * state they hold, and the state-specific data is carried over unchanged. The is* helpers test the
 * current state without a cast.
 */
package com.veltato.bike.ui.navigator.main.layoutstate

import com.here.sdk.routing.Route
import com.veltato.bike.ui.navigator.main.searchview.SearchRecyclerViewAdapter
import it.ralletix.aprilia.navigator.NavigationData
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.SmartRangeManager

internal sealed class NavigatorActivityLayoutState {
    abstract val isSmartRangeEnabled: Boolean
    abstract val isDrivingModeSheetToggled: Boolean
    abstract val drivingMode: SmartRangeManager.DrivingMode
    /**
     * Passing null for drivingMode resets it to NORMAL rather than keeping the current mode, so a
     * state whose mode is not NORMAL comes back as NORMAL; pass the current drivingMode to keep
     * it.
     */
    abstract fun copyState(isSmartRangeEnabled: Boolean, isDrivingModeSheetToggled: Boolean, drivingMode: SmartRangeManager.DrivingMode?): NavigatorActivityLayoutState

    /**
     * With every argument defaulted, Default() means smart range off, sheet closed and NORMAL
     * mode.
     */
    data class Default(override val isSmartRangeEnabled: Boolean = false,
                       override val isDrivingModeSheetToggled: Boolean = false,
                       override val drivingMode: SmartRangeManager.DrivingMode = SmartRangeManager.DrivingMode.NORMAL) : NavigatorActivityLayoutState() {

        /**
         * Default holds only the shared settings, so this copy replaces its whole content.
         */
        override fun copyState(isSmartRangeEnabled: Boolean, isDrivingModeSheetToggled: Boolean, drivingMode: SmartRangeManager.DrivingMode?): NavigatorActivityLayoutState =
            copy(isSmartRangeEnabled = isSmartRangeEnabled, isDrivingModeSheetToggled = isDrivingModeSheetToggled, drivingMode = drivingMode ?: SmartRangeManager.DrivingMode.NORMAL)
    }

    /**
     * Holds the planned trip before navigation starts; route is nullable, so a state with
     * waypoints but no computed route is valid.
     */
    data class NavigationIdle(val waypoints: List<SearchResult>,
                              val route: Route?,
                              val hasTollCost: Boolean,
                              /**
                               * Per permettere la modifica dei waypoints
                               */
                              val canModifyWaypoints: Boolean,
                              val showSaveButton: Boolean,
                              override val isSmartRangeEnabled: Boolean = false,
                              override val isDrivingModeSheetToggled: Boolean = false,
                              override val drivingMode: SmartRangeManager.DrivingMode = SmartRangeManager.DrivingMode.NORMAL) : NavigatorActivityLayoutState() {

        /**
         * The data-class copy keeps waypoints, route and the button and toll flags, and replaces
         * only the three shared settings.
         */
        override fun copyState(isSmartRangeEnabled: Boolean, isDrivingModeSheetToggled: Boolean, drivingMode: SmartRangeManager.DrivingMode?): NavigatorActivityLayoutState =
            copy(
                isSmartRangeEnabled = isSmartRangeEnabled,
                isDrivingModeSheetToggled = isDrivingModeSheetToggled,
                drivingMode = drivingMode ?: SmartRangeManager.DrivingMode.NORMAL)
    }

    /**
     * Holds the active navigation; navigationData and destinationAddress are nullable, so the
     * layout must handle a running state without them.
     */
    data class NavigationRunning(val navigationData: NavigationData?,
                                 val destinationAddress: String?,
                                 /** Se true, mostra il button "Salta"*/
                                 val showSkipButton: Boolean,
                                 val isGpx: Boolean,
                                 override val isSmartRangeEnabled: Boolean = false,
                                 override val isDrivingModeSheetToggled: Boolean = false,
                                 override val drivingMode: SmartRangeManager.DrivingMode = SmartRangeManager.DrivingMode.NORMAL) : NavigatorActivityLayoutState() {

        /**
         * The copy keeps navigationData, destinationAddress, showSkipButton and isGpx, and changes
         * only the shared settings.
         */
        override fun copyState(isSmartRangeEnabled: Boolean, isDrivingModeSheetToggled: Boolean, drivingMode: SmartRangeManager.DrivingMode?): NavigatorActivityLayoutState =
            copy(
                isSmartRangeEnabled = isSmartRangeEnabled,
                isDrivingModeSheetToggled = isDrivingModeSheetToggled,
                drivingMode = drivingMode ?: SmartRangeManager.DrivingMode.NORMAL
            )
    }

    /**
     * Holds the route and destination while navigation is paused, plus whether the user location
     * button is shown.
     */
    data class NavigationPaused(val route: Route?,
                                val destinationAddress: String?,
                                val hasTollCost: Boolean,
                                val showUserLocationButton: Boolean,
                                override val isSmartRangeEnabled: Boolean = false,
                                override val isDrivingModeSheetToggled: Boolean = false,
                                override val drivingMode: SmartRangeManager.DrivingMode = SmartRangeManager.DrivingMode.NORMAL) : NavigatorActivityLayoutState() {

        /**
         * The copy keeps route, destinationAddress, hasTollCost and showUserLocationButton, and
         * changes only the shared settings.
         */
        override fun copyState(isSmartRangeEnabled: Boolean, isDrivingModeSheetToggled: Boolean, drivingMode: SmartRangeManager.DrivingMode?): NavigatorActivityLayoutState =
            copy(isSmartRangeEnabled = isSmartRangeEnabled, isDrivingModeSheetToggled = isDrivingModeSheetToggled, drivingMode = drivingMode ?: SmartRangeManager.DrivingMode.NORMAL)
    }

    /**
     * searchResults is nullable and is a mutable ArrayList, so null and an empty list are distinct
     * values, and changes made to the list through another reference show up in this state.
     */
    data class InputSearch(val searchResults: ArrayList<SearchRecyclerViewAdapter.IRow>?,
                           override val isSmartRangeEnabled: Boolean = false,
                           override val isDrivingModeSheetToggled: Boolean = false,
                           override val drivingMode: SmartRangeManager.DrivingMode = SmartRangeManager.DrivingMode.NORMAL) : NavigatorActivityLayoutState() {

        /**
         * The copy shares the same searchResults list reference instead of copying the list.
         */
        override fun copyState(isSmartRangeEnabled: Boolean, isDrivingModeSheetToggled: Boolean, drivingMode: SmartRangeManager.DrivingMode?): NavigatorActivityLayoutState =
            copy(
                isSmartRangeEnabled = isSmartRangeEnabled,
                isDrivingModeSheetToggled = isDrivingModeSheetToggled,
                drivingMode = drivingMode ?: SmartRangeManager.DrivingMode.NORMAL
            )
    }

    /**
     * Each helper is a plain `is` check, true only when this instance is that subclass.
     */
    fun isInputSearch() = this is InputSearch
    fun isNavigationIdle() = this is NavigationIdle
    fun isNavigationRunning() = this is NavigationRunning
    fun isNavigationPaused() = this is NavigationPaused
}
