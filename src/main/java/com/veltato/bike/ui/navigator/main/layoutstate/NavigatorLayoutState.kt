/*
 * Drives the navigator screen's views from a single stream of layout states. A caller assigns the
 * `state` property, which emits into a shared flow that replays one value. The collector started
 * in `init` runs on the activity's lifecycle scope and hands each state to exactly one show*Layout
 * method, which resets every affected view for that state. Those methods fill the bottom sheet
 * through updateBottomSheetIdleLayout or updateBottomSheetLayout, then apply the smart-range
 * driving-mode rules last, so those rules can override the guideline and sheet visibility set
 * earlier. The flow's replay cache is the only state kept between calls, and the `state` getter
 * reads it back.
 */
package com.veltato.bike.ui.navigator.main.layoutstate

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.button.MaterialButton
import com.here.sdk.routing.Route
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import com.veltato.bike.utils.extension.getColorFromAttr
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import it.ralletix.aprilia.navigator.ManeuverResources
import it.ralletix.aprilia.navigator.NavigationData
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Views are touched as soon as the first state is collected, so the binding must already be
 * inflated and attached when this object is constructed.
 */
class NavigatorLayoutState(
    private val navigatorActivity: NavigatorActivity,
    private val routeManager: RouteManager,
    private val navigatorMap: NavigatorMap,
    private val viewBinding: ActivityNavigatorBinding
) {

    /**
     * With a replay of one and DROP_OLDEST, tryEmit never fails or suspends and only the newest
     * state is kept; a collector that falls behind skips intermediate states and renders just the
     * latest one.
     */
    private val _layoutState = MutableSharedFlow<NavigatorActivityLayoutState>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * The collector and the resume-trip lookup both run in this scope, so both stop when the
     * activity's lifecycle is destroyed.
     */
    private val lifecycleScope = navigatorActivity.lifecycleScope
    /**
     * Formats arrival times as a 24-hour clock in the device locale captured at construction; it
     * is only used from the show methods, which run in the collector.
     */
    private var arrivalTimeFormatter: SimpleDateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
    /**
     * Pattern "0.0" always prints one decimal, e.g. 12.34 becomes "12.3" and 7 becomes "7.0".
     */
    var distanceFormatter: DecimalFormat = DecimalFormat("0.0")

    init {
        // The collector runs in the activity's lifecycleScope, so every show*Layout call touches
        // views on the main thread.
        _layoutState.onEach { state ->
            when (state) {
                is NavigatorActivityLayoutState.Default -> {
                    // The when has no else branch, so every state subtype must be listed here to
                    // be rendered.
                    showDefaultViewLayout(state)
                }
                is NavigatorActivityLayoutState.InputSearch -> {
                    showInputSearchLayout(state)
                }
                is NavigatorActivityLayoutState.NavigationIdle -> {
                    showNavigationIdleLayout(state)
                }
                is NavigatorActivityLayoutState.NavigationRunning -> {
                    showNavigationRunningLayout(state)
                }
                is NavigatorActivityLayoutState.NavigationPaused -> {
                    showNavigationPausedLayout(state)
                }
            }
        }.launchIn(lifecycleScope)
        // Emitting Default in init means the replay cache is filled at once, so the `state` getter
        // returns Default right after construction and the collector renders it first.
        _layoutState.tryEmit(NavigatorActivityLayoutState.Default())
    }

    /**
     * Browsing layout: search and GPX actions visible, waypoints and bottom sheet hidden, map down
     * to the full-height guideline, unless the smart-range toggle step at the end shows the sheet
     * again.
     */
    private fun showDefaultViewLayout(state: NavigatorActivityLayoutState.Default) {
        Timber.d("State = Default")
        navigatorActivity.enableHomeAsUpNavigation(true)
        viewBinding.toolbarLayout.root.show()
        viewBinding.viewMenuSettings.root.show()
        viewBinding.imbStopNavigation.hide()
        viewBinding.toolbarNavigation.hide()
        viewBinding.searchView.show()
        viewBinding.llGpxActions.show()
        viewBinding.waypointsContainer.hide()
        viewBinding.searchResultView.hide()
        viewBinding.bottomSheetNavigator.root.hide()
        viewBinding.imbUserLocation.show()
        viewBinding.imbNavigationVolume.hide()
        // Connection status is read only when a state is rendered, so this button does not react
        // to connection changes until the next state arrives.
        viewBinding.imbLiveTracking.visibility =
            if (DataManager.vehicleDataManager.isConnected) View.VISIBLE else View.GONE
        // A guideline at 1.0 sits at the bottom of its parent, leaving no room above the bottom
        // edge for the sheet.
        viewBinding.guidelineHorizontal.setGuidelinePercent(1.0f)

        // Starts an asynchronous lookup; the resume button's enabled look is applied later, after
        // this method has returned.
        setStateForResumeLastTrip()

        // The window can be null, in which case the status bar is left as is; the flag is needed
        // for a statusBarColor assignment to take effect.
        navigatorActivity.window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor =
                navigatorActivity.getColorFromAttr(androidx.appcompat.R.attr.colorPrimaryDark)
        }

        // Runs last so that, with smart range enabled, it can override the 1.0 guideline and the
        // hidden sheet set above.
        handleDrivingModeAndSheetToggle(state)
    }

    /**
     * Shows the search result list over the map; the location, volume and live-tracking buttons
     * are not touched here and keep whatever the previous state set.
     */
    private fun showInputSearchLayout(state: NavigatorActivityLayoutState.InputSearch) {
        val searchResults = (state as? NavigatorActivityLayoutState.InputSearch)?.searchResults
        Timber.d("State = InputSearch with search result size = ${searchResults?.size}")
        navigatorActivity.enableHomeAsUpNavigation(true)
        viewBinding.toolbarLayout.root.show()
        viewBinding.viewMenuSettings.root.show()
        viewBinding.imbStopNavigation.hide()
        viewBinding.toolbarNavigation.hide()
        viewBinding.searchView.show()
        viewBinding.llGpxActions.hide()
        viewBinding.waypointsContainer.hide()
        viewBinding.searchResultView.show()
        // With null results the list is still shown but keeps the data from its previous setData
        // call.
        if (state.searchResults != null) {
            viewBinding.searchResultView.setData(state.searchResults)
        }
        viewBinding.bottomSheetNavigator.root.hide()
        viewBinding.guidelineHorizontal.setGuidelinePercent(1.0f)

        handleDrivingModeAndSheetToggle(state)
    }

    /**
     * Pre-navigation layout: the waypoint list plus a bottom sheet with the start button and the
     * route's arrival time, distance, toll flag and destination.
     */
    private fun showNavigationIdleLayout(state: NavigatorActivityLayoutState.NavigationIdle) {
        Timber.d("State = NavigationIdle with waypointSize = ${state.waypoints.size}")
        navigatorActivity.enableHomeAsUpNavigation(true)
        viewBinding.toolbarLayout.root.show()
        viewBinding.viewMenuSettings.root.show()
        viewBinding.imbStopNavigation.hide()
        viewBinding.toolbarNavigation.hide()
        viewBinding.searchView.hide()
        // Clears the query with submit set to false, so no new search is triggered when leaving
        // search.
        viewBinding.searchView.setQuery("", false)
        viewBinding.llGpxActions.hide()
        viewBinding.waypointsContainer.show()
        viewBinding.waypointsRecyclerView.setData(state.waypoints)
        viewBinding.waypointsRecyclerView.setModifyItemEnabled(state.canModifyWaypoints)
        viewBinding.imbUserLocation.show()
        viewBinding.imbNavigationVolume.hide()
        viewBinding.imbLiveTracking.visibility =
            if (DataManager.vehicleDataManager.isConnected) View.VISIBLE else View.GONE
        viewBinding.searchResultView.hide()
        viewBinding.bottomSheetNavigator.root.show()
        viewBinding.bottomSheetNavigator.navigationInfoStartNavigation.show()
        viewBinding.bottomSheetNavigator.navigationInfoStopNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationInfoResumeNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.show()
        viewBinding.bottomSheetNavigator.navigationSkipWaypointButton.hide()
        // This assignment decides the save button's final visibility, replacing the show() call
        // two lines above.
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.visibility =
            if (state.showSaveButton) View.VISIBLE else View.GONE
        // An empty waypoint list gives an empty destination string rather than null.
        val destinationAddress = state.waypoints.lastOrNull()?.address ?: ""
        updateBottomSheetIdleLayout(state.route, destinationAddress, state.hasTollCost)
        // Places the guideline at 80% of the parent's height, the same value used by the running
        // and paused layouts.
        viewBinding.guidelineHorizontal.setGuidelinePercent(0.8f)
        navigatorActivity.window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor =
                navigatorActivity.getColorFromAttr(androidx.appcompat.R.attr.colorPrimaryDark)
        }

        // Uses the variant without the sheet toggle, so the sheet stays visible here; when the
        // driving-mode sheet is toggled on, the guideline moves on to 0.6.
        handleDrivingModeOnly(state)

        // Idle shows the estimated consumption while running and paused show the suggested one;
        // with smart range disabled these four views keep the visibility from the previous state.
        if (SmartRangeManager.isSmartRangeEnabled()) {
            viewBinding.bottomSheetNavigator.navigationInfoEtaConsLabel.show()
            viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.show()
            viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsLabel.hide()
            viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.hide()
        }
    }

    /**
     * Fills the sheet from a whole route, used by both the idle and paused layouts; a null route
     * leaves every sheet value, including the arrived label, as it was.
     */
    private fun updateBottomSheetIdleLayout(
        route: Route?,
        destinationAddress: String?,
        hasTollCost: Boolean
    ) {
        if (route == null) {
            Timber.d("Route is null, do nothing")
            return
        }
        viewBinding.bottomSheetNavigator.navigationInfoArrived.hide()
        // Arrival is computed from the current wall clock, e.g. a route duration of 5400 s
        // rendered at 14:10 shows 15:40; it is not refreshed until the next state.
        val arrivalTime =
            arrivalTimeFormatter.format(Date(System.currentTimeMillis() + route.duration.seconds * 1000))
        viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeValue.text = arrivalTime
        viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeValue.show()
        viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeLabel.show()
        // Kilometres truncated to one decimal
        val currentDistance = DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(
            route.lengthInMeters / 100 / 10.0
        )
        // With an integer length, 12345 / 100 gives 123 and / 10.0 gives 12.3 km, which is then
        // converted to the user's unit and suffixed with its symbol.
        val residualDistance =
            "${distanceFormatter.format(currentDistance)} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
        viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceValue.text =
            residualDistance
        viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceValue.show()
        viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceLabel.show()

        viewBinding.bottomSheetNavigator.navigationInfoTollRouteIndicator.visibility =
            if (hasTollCost) View.VISIBLE else View.GONE
        // Addresses over 25 characters that contain a comma are cut before the last comma, e.g.
        // "Via Roma 10, 20121 Milano, Italy" becomes "Via Roma 10, 20121 Milano"; only one segment
        // is removed, so the result can still exceed 25 characters.
        viewBinding.bottomSheetNavigator.navigationInfoDestinationAddress.text =
            destinationAddress.let {
                if (destinationAddress != null && destinationAddress.length > 25) {
                    if (destinationAddress.contains(",")) {
                        destinationAddress.substring(0, destinationAddress.lastIndexOf(","))
                    } else {
                        destinationAddress
                    }
                } else {
                    destinationAddress
                }
            }
    }

    /**
     * Turn-by-turn layout: navigation title toolbar, volume button, and a sheet with stop and
     * optional skip buttons fed from live navigation data.
     */
    private fun showNavigationRunningLayout(state: NavigatorActivityLayoutState.NavigationRunning) {
        val navigationData = state.navigationData
        val destinationAddress = state.destinationAddress
        Timber.d("State = NavigationRunning with navigationData = $navigationData and destinationAddress = $destinationAddress")
        navigatorActivity.enableHomeAsUpNavigation(false)
        // INVISIBLE rather than GONE keeps the toolbar's space in the layout, so views constrained
        // to it do not move while the navigation title is shown.
        viewBinding.toolbarLayout.root.visibility = View.INVISIBLE
        viewBinding.viewMenuSettings.root.hide()
        viewBinding.imbStopNavigation.hide()
        // Always shows the navigation toolbar, even when navigationData is null.
        updateNavigationTitle(navigationData, state.isGpx)
        viewBinding.searchView.hide()
        viewBinding.llGpxActions.hide()
        viewBinding.waypointsContainer.hide()
        viewBinding.imbUserLocation.show()
        viewBinding.imbNavigationVolume.show()
        viewBinding.imbLiveTracking.visibility =
            if (DataManager.vehicleDataManager.isConnected) View.VISIBLE else View.GONE
        viewBinding.searchResultView.hide()
        updateBottomSheetLayout(navigationData, destinationAddress, state.showSkipButton, state.isGpx)
        viewBinding.guidelineHorizontal.setGuidelinePercent(0.8f)
        navigatorActivity.window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The status bar takes the same color resource as the maneuver indication container.
            it.statusBarColor = ContextCompat.getColor(navigatorActivity, R.color.navigator_maneuver_indication_container)
        }
        handleDrivingModeOnly(state)

        if (SmartRangeManager.isSmartRangeEnabled()) {
            viewBinding.bottomSheetNavigator.navigationInfoEtaConsLabel.hide()
            viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.hide()
            viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsLabel.show()
            viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.show()
        }
    }

    /**
     * Picks the title in priority order: far maneuver, no maneuver, GPX arrival, then the maneuver
     * instruction; the address is appended in most branches and treated as empty when null.
     */
    private fun updateNavigationTitle(navigationData: NavigationData?, isGpxRoute: Boolean) {
        viewBinding.toolbarNavigation.show()
        if (navigationData == null) {
            return
        }
        var title: String
        // This branch wins over all the others, e.g. with a distance of 2500 the title is the
        // go-straight text plus the address even at a GPX arrival; at 300 with a known maneuver it
        // falls through to the instruction branch.
        if (navigationData.distanceToNextManeuver >= 2000) {
            title =
                navigatorActivity.getString(R.string.navigator_go_straight) + " " + (navigationData.address ?: "")
        } else if (navigationData.nextManeuver == null) {
            title = navigationData.address ?: ""
        } else if (navigationData.isArriveAction && isGpxRoute) {
            // Below 5, in the same unit as the 2000 threshold, the arrival text replaces the
            // address; from 5 up to 2000 the rider still sees go straight.
            if (navigationData.distanceToNextManeuver < 5) {
                title = navigatorActivity.getString(R.string.gpx_navigation_title_arrive)
            } else {
                title =
                    navigatorActivity.getString(R.string.navigator_go_straight) + " " + (navigationData.address ?: "")
            }
        } else {
            // nextManeuver is known to be non-null here only because the earlier branch returned
            // on null; reordering the branches would break the !! assertion.
            val maneuver =
                ManeuverResources.getInstruction(navigatorActivity, navigationData.nextManeuver!!)
            if (maneuver == null) {
                title = navigationData.address ?: ""
            } else {
                title = "$maneuver ${navigationData.address ?: ""}"
            }
        }

        // Titles over 50 characters use the smaller dimension; the pixel value is divided by
        // density to get dp and then applied as SP, so the system font scale is added on top.
        if (title.length > 50) {
            val textSizePixels =
                navigatorActivity.resources.getDimension(com.elnobex.utils.R.dimen.text_size_dp_m)
            val textSizeDp =
                textSizePixels / navigatorActivity.resources.displayMetrics.density // Convert pixels to dp
            viewBinding.tvToolbarNavigationTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeDp)
        } else {
            val textSizePixels =
                navigatorActivity.resources.getDimension(com.elnobex.utils.R.dimen.text_size_dp_xl)
            val textSizeDp =
                textSizePixels / navigatorActivity.resources.displayMetrics.density // Convert pixels to dp
            viewBinding.tvToolbarNavigationTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeDp)
        }
        viewBinding.tvToolbarNavigationTitle.text = title
    }

    /**
     * Sets the sheet buttons for a running trip, then fills arrival time, distance and destination
     * from live navigation data.
     */
    private fun updateBottomSheetLayout(
        navigationData: NavigationData?,
        destinationAddress: String?,
        showSkipButton: Boolean,
        isGpxRoute: Boolean
    ) {
        viewBinding.bottomSheetNavigator.root.show()
        viewBinding.bottomSheetNavigator.navigationInfoStartNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationInfoStopNavigation.show()
        viewBinding.bottomSheetNavigator.navigationInfoResumeNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.hide()
        viewBinding.bottomSheetNavigator.navigationSkipWaypointButton.visibility =
            if (showSkipButton) View.VISIBLE else View.GONE
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.hide()

        // Without navigation data only the buttons change; arrival time, distance and address keep
        // their previous text.
        if (navigationData == null) {
            return
        }

        // For a GPX arrival at 5 or more, the info fields are left as they were; below 5, the time
        // and distance values are replaced by the arrived label while the arrival time label stays
        // as is.
        if (navigationData.isArriveAction && isGpxRoute) { // only on gpx route
            if (navigationData.distanceToNextManeuver < 5) {
                viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeValue.hide()
                viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceValue.hide()
                viewBinding.bottomSheetNavigator.navigationInfoArrived.show()
                viewBinding.bottomSheetNavigator.navigationInfoDestinationAddress.text =
                    destinationAddress ?: ""
            }
        } else {
            viewBinding.bottomSheetNavigator.navigationInfoArrived.hide()
            // The value is scaled by 60 and then by 1000L, so it is handled as minutes and the
            // millisecond arithmetic is done in Long, e.g. 25 rendered at 14:00 shows 14:25.
            val timeToArrival = (navigationData.timeToArrival * 60)
            val arrivalTime =
                arrivalTimeFormatter.format(Date(System.currentTimeMillis() + timeToArrival * 1000L))
            viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeValue.text = arrivalTime
            viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeValue.show()
            viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeLabel.show()

            val distanceToArrival = navigationData.distanceToArrival
            val residualDistance =
                if (distanceToArrival > 0) {
                    val currentDistance =
                        DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(
                            distanceToArrival / 100 / 10.0
                        )
                    "${distanceFormatter.format(currentDistance)} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
                } else {
                    "--"
                }
            viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceValue.text =
                residualDistance
            viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceValue.show()
            viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceLabel.show()
            // Unlike the idle summary, the destination address is shown here without the
            // length-based cut.
            viewBinding.bottomSheetNavigator.navigationInfoDestinationAddress.text =
                destinationAddress
        }
    }

    /**
     * Paused layout: normal toolbar with the stop button, resume button in the sheet, and a
     * summary built from the whole route.
     */
    private fun showNavigationPausedLayout(state: NavigatorActivityLayoutState.NavigationPaused) {
        Timber.d("State = NavigationPaused")
        navigatorActivity.enableHomeAsUpNavigation(false)
        viewBinding.toolbarLayout.root.show()
        viewBinding.viewMenuSettings.root.hide()
        viewBinding.imbStopNavigation.show()
        viewBinding.toolbarNavigation.hide()
        viewBinding.searchView.hide()
        viewBinding.llGpxActions.hide()
        viewBinding.waypointsContainer.hide()
        // The user location button is the only view whose visibility here comes from the state
        // itself.
        viewBinding.imbUserLocation.visibility =
            if (state.showUserLocationButton) View.VISIBLE else View.GONE
        viewBinding.imbNavigationVolume.hide()
        viewBinding.imbLiveTracking.visibility =
            if (DataManager.vehicleDataManager.isConnected) View.VISIBLE else View.GONE
        viewBinding.searchResultView.hide()
        viewBinding.bottomSheetNavigator.root.show()
        viewBinding.bottomSheetNavigator.navigationInfoStartNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationInfoStopNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationInfoResumeNavigation.show()
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.hide()
        viewBinding.bottomSheetNavigator.navigationSkipWaypointButton.hide()
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.hide()
        // Reuses the idle summary, so arrival time is now plus the full route duration, not the
        // remaining part, and long addresses are cut the same way.
        updateBottomSheetIdleLayout(
            state.route,
            state.destinationAddress,
            state.hasTollCost
        )
        viewBinding.guidelineHorizontal.setGuidelinePercent(0.8f)
        navigatorActivity.window?.let {
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.statusBarColor =
                navigatorActivity.getColorFromAttr(androidx.appcompat.R.attr.colorPrimaryDark)
        }

        handleDrivingModeOnly(state)

        if (SmartRangeManager.isSmartRangeEnabled()) {
            viewBinding.bottomSheetNavigator.navigationInfoEtaConsLabel.hide()
            viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.hide()
            viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsLabel.show()
            viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.show()
        }
    }

    /**
     * Used only by the Default and InputSearch layouts; it first applies driving-mode rules, then
     * decides whether the sheet is visible at all when smart range is enabled.
     */
    private fun handleDrivingModeAndSheetToggle(state: NavigatorActivityLayoutState) {
        handleDrivingModeOnly(state)

        if (state.isSmartRangeEnabled) {
            if (state.isDrivingModeSheetToggled) {
                // Replaces the 0.6 set by handleDrivingModeOnly just before, e.g. a toggled sheet
                // ends at 0.8 and shows only the driving-mode controls because hideNav clears all
                // route info.
                viewBinding.guidelineHorizontal.setGuidelinePercent(0.8f)
                viewBinding.bottomSheetNavigator.root.show()
                hideNav()
            } else {
                viewBinding.bottomSheetNavigator.root.hide()
                viewBinding.guidelineHorizontal.setGuidelinePercent(1.0f)
                // Makes every info child visible while the sheet root is hidden; the next state's
                // show method sets them again before the sheet appears.
                showNav()
            }
        }
    }

    /**
     * Hides every route info view in the sheet but leaves the driving-mode label, description,
     * info button and mode buttons as they are.
     */
    private fun hideNav() {
        viewBinding.bottomSheetNavigator.navigationInfoStartNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationInfoStopNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationInfoResumeNavigation.hide()
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.hide()
        viewBinding.bottomSheetNavigator.navigationSkipWaypointButton.hide()
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.hide()
        viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeValue.hide()
        viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceValue.hide()
        viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeLabel.hide()
        viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceLabel.hide()
        viewBinding.bottomSheetNavigator.navigationInfoArrived.hide()
        viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.hide()
        viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsLabel.hide()
        viewBinding.bottomSheetNavigator.navigationInfoEtaConsLabel.hide()
        viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.hide()
        viewBinding.bottomSheetNavigator.navigationInfoDestinationAddress.hide()
    }

    /**
     * Reverses hideNav view by view, including start, stop, resume and the arrived label, which no
     * layout shows all at once.
     */
    private fun showNav() {
        viewBinding.bottomSheetNavigator.navigationInfoStartNavigation.show()
        viewBinding.bottomSheetNavigator.navigationInfoStopNavigation.show()
        viewBinding.bottomSheetNavigator.navigationInfoResumeNavigation.show()
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.show()
        viewBinding.bottomSheetNavigator.navigationSkipWaypointButton.show()
        viewBinding.bottomSheetNavigator.navigationSaveRouteButton.show()
        viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeValue.show()
        viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceValue.show()
        viewBinding.bottomSheetNavigator.navigationInfoArrivalTimeLabel.show()
        viewBinding.bottomSheetNavigator.navigationInfoResidualDistanceLabel.show()
        viewBinding.bottomSheetNavigator.navigationInfoArrived.show()
        viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsValue.show()
        viewBinding.bottomSheetNavigator.navigationInfoSuggestedConsLabel.show()
        viewBinding.bottomSheetNavigator.navigationInfoEtaConsLabel.show()
        viewBinding.bottomSheetNavigator.navigationInfoEtaConsValue.show()
        viewBinding.bottomSheetNavigator.navigationInfoDestinationAddress.show()
    }

    /**
     * With smart range enabled, a toggled sheet moves the guideline to 0.6 and reveals the
     * driving-mode controls; when disabled only the floating driving-mode button is hidden and the
     * sheet controls keep their previous visibility.
     */
    private fun handleDrivingModeOnly(state: NavigatorActivityLayoutState) {
        if (state.isSmartRangeEnabled) {
            viewBinding.navigatorDrivingMode.show()
            if (state.isDrivingModeSheetToggled) {
                // This replaces any guideline set earlier by the calling layout, e.g. Idle's 0.8
                // becomes 0.6.
                viewBinding.guidelineHorizontal.setGuidelinePercent(0.6f)
                viewBinding.bottomSheetNavigator.navigationDrivingModeLabel.show()
                viewBinding.bottomSheetNavigator.navigationDrivingModesInfoBtn.show()
                viewBinding.bottomSheetNavigator.navigationDrivingModeDesc.show()
                viewBinding.bottomSheetNavigator.drivingModeButtonContainer.show()
            } else {
                viewBinding.bottomSheetNavigator.navigationDrivingModeLabel.hide()
                viewBinding.bottomSheetNavigator.navigationDrivingModesInfoBtn.hide()
                viewBinding.bottomSheetNavigator.navigationDrivingModeDesc.hide()
                viewBinding.bottomSheetNavigator.drivingModeButtonContainer.hide()
            }
            // Runs whether or not the sheet controls are visible, so the floating button's icon
            // always matches the current mode.
            updateDrivingModeButtons(state.drivingMode)
        } else {
            viewBinding.navigatorDrivingMode.hide()
        }
    }

    /**
     * Clears all three buttons first so exactly one ends up selected; any mode other than SPORT or
     * ECO is shown as normal.
     */
    private fun updateDrivingModeButtons(mode: SmartRangeManager.DrivingMode) {
        updateBottomSheetDrivingModeButton(
            viewBinding.bottomSheetNavigator.navigationDrivingModeNormal,
            false
        )
        updateBottomSheetDrivingModeButton(
            viewBinding.bottomSheetNavigator.navigationDrivingModeSport,
            false
        )
        updateBottomSheetDrivingModeButton(
            viewBinding.bottomSheetNavigator.navigationDrivingModeEco,
            false
        )
        when (mode) {
            SmartRangeManager.DrivingMode.SPORT -> {
                viewBinding.navigatorDrivingMode.setIconResource(R.drawable.ic_riding_sport)
                updateBottomSheetDrivingModeButton(
                    viewBinding.bottomSheetNavigator.navigationDrivingModeSport,
                    true
                )
            }

            SmartRangeManager.DrivingMode.ECO -> {
                viewBinding.navigatorDrivingMode.setIconResource(R.drawable.ic_riding_eco)
                updateBottomSheetDrivingModeButton(
                    viewBinding.bottomSheetNavigator.navigationDrivingModeEco,
                    true
                )
            }

            else -> {
                viewBinding.navigatorDrivingMode.setIconResource(R.drawable.ic_riding_normal)
                updateBottomSheetDrivingModeButton(
                    viewBinding.bottomSheetNavigator.navigationDrivingModeNormal,
                    true
                )
            }
        }
    }

    private fun updateBottomSheetDrivingModeButton(
        button: MaterialButton,
        selected: Boolean
    ) {
        // Selected buttons get the accent background with white icon and text, unselected ones a
        // white background, black50 icon and black text.
        if (selected) {
            button.setBackgroundTintList(
                ContextCompat.getColorStateList(
                    navigatorActivity.baseContext,
                    R.color.appColorAccent
                )
            )

            button.iconTint = ContextCompat.getColorStateList(
                navigatorActivity.baseContext,
                R.color.white
            )
            button.setTextColor(Color.parseColor("#ffffff"))
        } else {
            button.setBackgroundTintList(
                ContextCompat.getColorStateList(
                    navigatorActivity.baseContext,
                    R.color.white
                )
            )
            button.iconTint = ContextCompat.getColorStateList(
                navigatorActivity.baseContext,
                R.color.black50
            )
            button.setTextColor(Color.parseColor("#000000"))
        }
    }

    /**
     * Null only before the first emission has reached the replay cache. A set updates the replay
     * cache at once, so reading right after it returns the new state.
     */
    internal var state: NavigatorActivityLayoutState?
        get() = _layoutState.replayCache.firstOrNull()
        set(state) {
            Timber.d("New state: $state")
            // A null assignment is logged and then ignored, so the current state stays in place.
            state ?: return
            // Unlike a StateFlow, a shared flow does not skip equal values, so assigning an equal
            // state renders the whole layout again.
            _layoutState.tryEmit(state)
        }

    /**
     * Runs on each Default render; the resume button is enabled when there is an ongoing route or
     * the map's navigation list is not empty.
     */
    private fun setStateForResumeLastTrip() {
        lifecycleScope.launch {
            val ongoingRoute = routeManager.getOngoingRoute()
            val navigationList = navigatorMap.getNavigationList(navigatorActivity)
            if (ongoingRoute == null && navigationList.isEmpty()) {
                viewBinding.btnResumeTrip.isEnabled = false
                // The disabled look is a light gray tint at 0.8 alpha; the enabled branch restores
                // a white tint and full alpha.
                viewBinding.btnResumeTrip.backgroundTintList = ColorStateList.valueOf(Color.LTGRAY)
                viewBinding.btnResumeTrip.alpha = 0.8f
            } else {
                viewBinding.btnResumeTrip.isEnabled = true
                viewBinding.btnResumeTrip.backgroundTintList = ColorStateList.valueOf(Color.WHITE)
                viewBinding.btnResumeTrip.alpha = 1.0f
            }
        }
    }
}
