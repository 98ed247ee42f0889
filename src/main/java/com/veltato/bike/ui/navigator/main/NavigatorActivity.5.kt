package com.veltato.bike.ui.navigator.main

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.here.sdk.core.Location
import com.here.sdk.core.UnitSystem
import com.here.sdk.routing.OptimizationMode
import com.here.sdk.routing.RoadFeatures
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorLayoutState
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import java.text.DecimalFormat
import java.util.Locale
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class NavigatorActivity : BaseActivity<ActivityNavigatorBinding>(), SearchPlaceManager.Delegate,
    RoutingManager.Delegate, WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate, TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate, SmartRangeManager.Listener {
    private lateinit var mNavigatorMap: NavigatorMap

    private var volumeFormatter = DecimalFormat("0.00")
    private lateinit var navigatorLayoutState: NavigatorLayoutState

    private var isUS = false

    override fun onSmartRangeDataFiltering(running: Boolean, value: Double) {
        // The colour is reset to black on every call because the same view may have been turned
        // red on an earlier call. Without the reset, red would stay after the range recovers.
        getViewBinding().bottomSheetNavigator.navigationInfoSuggestedConsValue.setTextColor(
            getColor(
                R.color.black
            )
        )

        // Electric vehicles show energy consumption or remaining range. Others show fuel
        // consumption. `value` arrives in metric units and is converted for display.
        if (SmartRangeManager.instance?.isElectric() == true) {
            if (mNavigatorMap.navigationRunningState != TurnByTurnManager.NavigationState.RUNNING) {
                val consumption = DataManager.vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(value)

                getViewBinding().bottomSheetNavigator.navigationInfoSuggestedConsValue.text =
                    "${DecimalFormat("0.0").format(consumption)} ${DataManager.vehicleDataManager.energyConsumptionUnit.symbol}"
                getViewBinding().bottomSheetNavigator.navigationInfoSuggestedConsLabel.text =
                    getString(R.string.smart_range_total_energy_cons_title)
            } else {
                // This branch runs only while navigation is RUNNING. It shows the range left at
                // arrival: 120 km of remaining range minus 35,000 m still to drive gives 85 km,
                // converted to the user's distance unit.
                val consumption = if (mNavigatorMap.navigationRunningState == TurnByTurnManager.NavigationState.RUNNING) {
                    DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit((SmartRangeManager.instance?.remainingRangeKm ?: 0.0) -
                            NavigatorMap.sharedInstance.tripDistanceLeftInMeters / 1000.0)
                } else {
                    DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(SmartRangeManager.instance?.remainingRangeKm ?: 0.0)
                }

                getViewBinding().bottomSheetNavigator.navigationInfoSuggestedConsValue.text = "${navigatorLayoutState.distanceFormatter.format(consumption)} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
                getViewBinding().bottomSheetNavigator.navigationInfoSuggestedConsLabel.text = getString(R.string.navigator_navigation_remaining_range_label)

                // A zero or negative result means the destination lies beyond the remaining range,
                // so the value is drawn in red.
                if(consumption <= 0.0)
                    getViewBinding().bottomSheetNavigator.navigationInfoSuggestedConsValue.setTextColor(
                        getColor(
                            R.color.smart_range_red
                        )
                    )
            }
        } else {
            getViewBinding().bottomSheetNavigator.navigationInfoSuggestedConsLabel.text =
                getString(R.string.navigator_navigation_suggested_cons_label)
            val consumption = DataManager.vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(value)
            getViewBinding().bottomSheetNavigator.navigationInfoSuggestedConsValue.text =
                "${DecimalFormat("0.0").format(consumption)} ${DataManager.vehicleDataManager.fuelConsumptionUnit.symbol}"
        }
    }

    override fun onDrivingModeUpdated(mode: SmartRangeManager.DrivingMode) {
        // A new driving mode changes the consumption estimate, so the ETA consumption text is
        // rebuilt.
        updateEtaCons()
    }

    private fun updateEtaCons() {
        Timber.d("[SR] updateEtaCons tripDistance: ")

        getViewBinding().bottomSheetNavigator.navigationInfoEtaConsValue.setTextColor(
            getColor(
                R.color.black
            )
        )

        if (SmartRangeManager.instance?.isElectric() == true) {
            if (mNavigatorMap.navigationRunningState.isRunning()) {
                // Distance left is in metres, so dividing by 1000 gives km: 42,500 m becomes 42.5
                // km.
                val tripDistance = NavigatorMap.sharedInstance.tripDistanceLeftInMeters / 1000.0
                val consumption = DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit((SmartRangeManager.instance?.remainingRangeKm ?: 0.0) - tripDistance)
                getViewBinding().bottomSheetNavigator.navigationInfoEtaConsValue.text =
                    "${navigatorLayoutState.distanceFormatter.format(consumption)} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
                getViewBinding().bottomSheetNavigator.navigationInfoEtaConsLabel.text =
                    getString(R.string.navigator_navigation_remaining_range_label)
                // Same rule as in onSmartRangeDataFiltering: zero or less means the range will not
                // cover the trip.
                if(consumption <= 0.0)
                    getViewBinding().bottomSheetNavigator.navigationInfoEtaConsValue.setTextColor(
                        getColor(
                            R.color.smart_range_red
                        )
                    )
            } else {
                // Before navigation runs, the planned trip's total energy is shown instead of the
                // range at arrival.
                val consumption = DataManager.vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(SmartRangeManager.instance?.totalTripFuelCons ?: 0.0)
                getViewBinding().bottomSheetNavigator.navigationInfoEtaConsValue.text =
                    "${DecimalFormat("0.0").format(consumption)} ${DataManager.vehicleDataManager.energyConsumptionUnit.symbol}"
                getViewBinding().bottomSheetNavigator.navigationInfoEtaConsLabel.text =
                    getString(R.string.smart_range_total_energy_cons_title)
            }
        } else {
            // Non-electric vehicles show the trip's total fuel volume with two decimals.
            val consumption = DataManager.vehicleDataManager.volumeFromMetricToCurrentUnit(SmartRangeManager.instance?.totalTripFuelCons ?: 0.0)
            getViewBinding().bottomSheetNavigator.navigationInfoEtaConsValue.text =
                "${volumeFormatter.format(consumption)} ${DataManager.vehicleDataManager.volumeUnit.symbol}"
            getViewBinding().bottomSheetNavigator.navigationInfoEtaConsLabel.text =
                getString(R.string.navigator_navigation_suggested_cons_label)
        }
    }

    private fun setNavigationOptions() {
        Timber.d("setNavigationOptions: ${Locale.getDefault().displayName} ${Locale.getDefault().displayLanguage}")

        // Only routeType 1 selects FASTEST. Any other stored value falls back to SHORTEST.
        val routeOptionOptimizationMode =
            if (PersistentPreferences.routeType.toInt() == 1) OptimizationMode.FASTEST else OptimizationMode.SHORTEST
        mNavigatorMap.navigationOptions.routeOptions.optimizationMode = routeOptionOptimizationMode

        // A new list is built on each call and replaces the previous avoidance set. With no
        // preference enabled it is empty and nothing is avoided.
        val roadFeatures: MutableList<RoadFeatures> = ArrayList()
        if (PersistentPreferences.avoidTollRoutes) roadFeatures.add(RoadFeatures.TOLL_ROAD)
        if (PersistentPreferences.avoidHighwayRoutes) roadFeatures.add(RoadFeatures.CONTROLLED_ACCESS_HIGHWAY)
        if (PersistentPreferences.avoidTunnelRoutes) roadFeatures.add(RoadFeatures.TUNNEL)
        if (PersistentPreferences.avoidBoatRoutes) roadFeatures.add(RoadFeatures.FERRY)
        if (PersistentPreferences.avoidDirtRoutes) roadFeatures.add(RoadFeatures.DIRT_ROAD)
        mNavigatorMap.navigationOptions.avoidanceOptions.roadFeatures = roadFeatures

        // A metric setting maps to METRIC. Otherwise isUS chooses between US and UK imperial.
        val unitSystem: UnitSystem = if (DataManager.vehicleDataManager.distanceUnit == DistanceUnit.METRIC) {
            UnitSystem.METRIC
        } else if (isUS) {
            UnitSystem.IMPERIAL_US
        } else {
            UnitSystem.IMPERIAL_UK
        }
        // The map display and the spoken or written guidance get the same unit system so they
        // agree.
        mNavigatorMap.setUnitSystem(unitSystem)
        mNavigatorMap.navigationOptions.textOptions.unitSystem = unitSystem
    }

    private fun showBottomSheet() {
        Timber.d("show bottom sheet")
        // With the guideline at 79%, the bottom 21% of the screen is left for the sheet. At 1.00
        // the map takes the full height.
        getViewBinding().guidelineHorizontal.setGuidelinePercent(0.790f)
        getViewBinding().bottomSheetNavigator.root.visibility = View.VISIBLE
    }

    private fun hideBottomSheet() {
        getViewBinding().guidelineHorizontal.setGuidelinePercent(1.00f)
        getViewBinding().bottomSheetNavigator.root.visibility = View.GONE
    }

    private fun calculateRoute(searchResults: List<SearchResult>) {
        Timber.d("Calculate route!")

        // False means no current position is available, so no wait dialog is shown.
        if (mNavigatorMap.calculateRoute(searchResults)) {
            showWaitDialog(R.string.navigator_wait_calculating_route_message, false)
        } else {
            createMessageDialog(this, "Position not ready. You must ensure that your GPS is enabled").show()
        }
    }

    private fun calculateGpxRoute(
        currentLocation: Location,
        locations: List<Location>,
        destinationWaypoint: SearchResult? = null
    ) {
        Timber.d("Import route!")

        // Running in lifecycleScope cancels the work if the activity is destroyed.
        lifecycleScope.launch {
            val error = mNavigatorMap.calculateGpxRoute(currentLocation, locations, destinationWaypoint)

            // A null error means calculation has started and the result arrives later through the
            // delegate. An error is passed to onRouteCalculated with no route, so it takes the
            // normal failure path.
            if (error == null) {
                showWaitDialog(R.string.navigator_wait_calculating_route_message, false)
            } else {
                onRouteCalculated(error, null)
            }
        }
    }

}
