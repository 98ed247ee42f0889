package com.veltato.bike.ui.navigator.main

import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.viewpager.widget.ViewPager
import com.elnobex.utils.device.XRDisplayUtils
import com.elnobex.utils.view.viewpager.ViewPagerIndicator
import com.google.android.material.button.MaterialButton
import com.here.sdk.core.Location
import com.veltato.bike.R
import com.veltato.bike.data.gpx.model.Route
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.entities.ParcelablePoints
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnArgumentReceived
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.OnBackPressed
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel.UiAction.ResumeLastTripFromDashboard
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import com.veltato.bike.ui.tutorial.NavigationTutorialPagerAdapter
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import timber.log.Timber

@AndroidEntryPoint
class NavigatorActivity : BindingActivity<ActivityNavigatorBinding>(),
    SearchPlaceManager.Delegate,
    RoutingManager.Delegate,
    WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate,
    TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate,
    SmartRangeManager.Listener {

    private lateinit var mNavigatorMap: NavigatorMap
    private var resumeFromDashboard = false
    private var openMode: OpenMode? = null

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        Timber.d("on back button pressed")

        // Branch order matters: a running or paused navigation always asks for confirmation before
        // any layout or waypoint change.
        if (!mNavigatorMap.navigationRunningState.isIdle) {
            askForStopNavigation(
                openMode,
                navigationState = mNavigatorMap.navigationRunningState,
                backPressed = true
            )
        } else if (mNavigatorMap.waypointList.size > 0 && viewBinding.searchView.isVisible) {
            setNavigationIdleLayoutState()
        } else if (mNavigatorMap.waypointList.size > 0 && viewBinding.searchView.isGone) {
            // With waypoints but no search view, back discards the planned route. A GPX route also
            // drops back to Normal mode, so a later back press no longer notifies the view model.
            openMode?.let { mode ->
                if (mode is OpenMode.GpxRoute) {
                    openMode = OpenMode.Normal
                    Timber.d("on back pressed gpx")
                    gpxNavigatorViewModel.action(OnBackPressed)
                }
            }
            clearWaypoints()
            setNavigationDefaultLayoutState()
        } else if (viewBinding.searchResultView.isVisible) {
            XRDisplayUtils.hideSoftInput(viewBinding.searchView)
            viewBinding.searchView.clearFocus()
            setNavigationDefaultLayoutState()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The open mode is mandatory: a missing or unparcelable extra throws rather than opening the
     * map in an undefined state.
     */
    private fun getOpenMode(intent: Intent): OpenMode {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.getParcelable(
                EXTRA_OPEN_MODE,
                OpenMode::class.java
            )
                ?: throw IllegalArgumentException("OpenMode cannot be null")

        } else {
            @Suppress("DEPRECATION")
            intent.extras?.getParcelable<OpenMode>(EXTRA_OPEN_MODE)
                ?: throw IllegalArgumentException("OpenMode cannot be null")
        }
    }

    private fun handleOpenMode(openMode: OpenMode?) {
        Timber.d("handle OpenMode: $openMode")
        // Stored before the branches run, because some branches read it back through
        // this.openMode.
        this.openMode = openMode
        when (openMode) {
            is OpenMode.FromCurrentLocationToLastDestination -> {
                gpxNavigatorViewModel.action(ResumeLastTripFromDashboard)
            }

            is OpenMode.FromCurrentLocationToDestinationIndex -> {

                // Without a known location nothing is added or routed.
                mNavigatorMap.myLocation?.toSearchResult()?.let { searchResult ->
                    mNavigatorMap.waypointList.add(searchResult)

                    val openMode = this.openMode as? OpenMode.FromCurrentLocationToDestinationIndex
                    openMode?.index?.let { index ->
                        val navigationList = SearchPlaceManager.getNavigationList(this)
                        // An out-of-range index stops here, leaving only the current position in
                        // the waypoint list and no route calculated.
                        val selectedNavigation = navigationList.getOrNull(index) ?: return
                        mNavigatorMap.waypointList.addAll(selectedNavigation.routeList)
                        calculateRoute(mNavigatorMap.waypointList)
                    }
                }

            }

            is OpenMode.AddNextStopGasStationAtIndex -> {
                // New route order: current position, then the gas station, then the stops not yet
                // reached.
                val list: MutableList<SearchResult> = ArrayList()

                val selectedGasStation = mNavigatorMap.gasStationList()
                    ?.get(openMode.index)

                selectedGasStation?.let {

                    mNavigatorMap.myLocation?.let { myLocation ->
                        list.add(
                            SearchResult(
                                lat = myLocation.coordinates.latitude,
                                lng = myLocation.coordinates.longitude,
                                address = resources.getString(R.string.navigator_waypoints_your_position_label),
                                isCurrentLocation = true
                            )
                        )

                        // A gas station without coordinates is skipped, so the route goes from the
                        // current position straight to the remaining stops.
                        selectedGasStation.geoCoordinates?.let { geoCoordinates ->
                            list.add(
                                SearchResult(
                                    lat = geoCoordinates.latitude,
                                    lng = geoCoordinates.longitude,
                                    address = selectedGasStation.address.addressText,
                                    isDestination = true
                                )
                            )
                        }

                        val waypoints = mNavigatorMap.waypointList
                        // Copies only the waypoints after the current one. With current index 1
                        // and 4 waypoints, indices 2 and 3 are kept.
                        for (i in mNavigatorMap.navigationCurrentWaypointIndex + 1 until waypoints.size) {
                            list.add(waypoints[i])
                        }

                        mNavigatorMap.waypointList = list
                        // Marks the route as resumed, which handleOpenModeGpxRoute checks to use
                        // only the remaining track points.
                        resumeFromDashboard = true
                        calculateRoute(mNavigatorMap.waypointList)
                    }
                }
            }

            is OpenMode.FromCurrentLocationToLocation -> {
                mNavigatorMap.myLocation?.toSearchResult()?.let { searchResult ->
                    mNavigatorMap.waypointList.add(searchResult)
                    val openMode = this.openMode as OpenMode.FromCurrentLocationToLocation
                    val destinationSearchResult = openMode.toSearchResult()
                    mNavigatorMap.waypointList.add(destinationSearchResult)
                    calculateRoute(mNavigatorMap.waypointList)
                }
            }

            is OpenMode.GpxRoute -> {
                val argument = OnArgumentReceived((openMode as OpenMode.GpxRoute))
                Timber.d("Call argument received with openmode")
                gpxNavigatorViewModel.action(argument)
            }

            is OpenMode.Normal -> {
                // Empty
            }

            null -> {}
        }
    }

    private fun handleOpenModeGpxRoute(
        waypoints: List<SearchResult>,
        trackPoints: List<Location>,
        remainingPoints: List<ParcelablePoints>?
    ) {
        var trackPoints = trackPoints
        Timber.d("handleOpenModeGpxRoute trackpoints size: ${trackPoints.size}")
        // Without a current location the GPX route is not applied and the waypoint list stays
        // unchanged.
        val myLocation = mNavigatorMap.myLocation ?: return
        val firstWaypoint = myLocation.toSearchResult()
        // waypoints must not be empty, since first() and last() throw on an empty list. The map
        // keeps only three markers: current position, track start and track end. The full shape
        // comes from trackPoints.
        val newWaypoints = arrayListOf(firstWaypoint, waypoints.first(), waypoints.last())
        mNavigatorMap.waypointList.clear()
        mNavigatorMap.waypointList.addAll(newWaypoints)
        NavigatorMap.sharedInstance.setLastWaypoint(waypoints.last())

        if (resumeFromDashboard) {
            // When resuming, the track starts from the points not yet ridden. If there are none,
            // the full track is used.
            if (!remainingPoints.isNullOrEmpty()) {
                trackPoints = Route.getRemainingPointsAsLocations(remainingPoints)!!
            }
        }

        calculateGpxRoute(
            myLocation,
            trackPoints,
            waypoints.last()
        )
    }

    private fun showDrivingModesInfoDialog() {
        val dialogBuilder = AlertDialog.Builder(this)

        val inflater = layoutInflater

        val dailogView = inflater.inflate(R.layout.smart_range_driving_mode_dialog, null)

        val closeButton = dailogView.findViewById<MaterialButton>(R.id.drivingModesInfoCloseBtn)
        val learMoreButton =
            dailogView.findViewById<MaterialButton>(R.id.drivingModesInfoLearnMoreBtn)

        dialogBuilder.setView(dailogView)

        val alertDialog = dialogBuilder.create()

        alertDialog.show()

        closeButton.setOnClickListener {
            alertDialog.dismiss()
        }

        // Opens the tutorial on top of this dialog without dismissing it, so closing the tutorial
        // returns here.
        learMoreButton.setOnClickListener {
            showSmartRangeTutorial()
        }
    }

    private fun showSmartRangeTutorial() {
        val dialogBuilder = AlertDialog.Builder(this)
        val view = layoutInflater.inflate(R.layout.layout_navigation_tutorial, null)
        val pager = view.findViewById<ViewPager>(R.id.navigationTutorialPager)
        val indicator = view.findViewById<ViewPagerIndicator>(R.id.navigationTutorialPagerIndicator)
        val adapter = NavigationTutorialPagerAdapter(this, view)
        pager.adapter = adapter
        // The adapter also listens to page changes, in addition to supplying the pages.
        pager.addOnPageChangeListener(adapter)
        indicator.setupWithViewPager(pager)
        dialogBuilder.setView(view)

        val alertDialog = dialogBuilder.create()

        val closeButton = view.findViewById<MaterialButton>(R.id.navigationTutorialCloseButton)
        closeButton.setOnClickListener {
            alertDialog.dismiss()
        }
        val nextStepButton = view.findViewById<MaterialButton>(R.id.navigationTutorialNextButton)
        nextStepButton.setOnClickListener {
            val pagerAdapter = pager.adapter
            // Stops on the last page. With 3 pages, the button advances only from pages 0 and 1.
            if (pagerAdapter != null && pager.currentItem < pagerAdapter.count - 1)
                pager.setCurrentItem(pager.currentItem + 1, true)
        }

        val startNavigationButton =
            view.findViewById<MaterialButton>(R.id.navigationTutorialCloseButton2)
        startNavigationButton.setOnClickListener {
            alertDialog.dismiss()
        }
        alertDialog.show()
    }

    private fun showNavigationTutorialWhenNavigatorStarts() {
        // Shown at most once, and only while smart range is enabled. The flag is set right after
        // showing, so closing the dialog early still counts as seen.
        if (!PersistentPreferences.hasSmartRangeTutorialDisplayed && SmartRangeManager.isSmartRangeEnabled()) {
            showSmartRangeTutorial()
            PersistentPreferences.hasSmartRangeTutorialDisplayed = true
        }
    }
    companion object {
        const val EXTRA_OPEN_MODE = "EXTRA_OPEN_MODE"
    }
}
