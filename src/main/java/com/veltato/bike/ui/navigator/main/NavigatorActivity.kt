package com.veltato.bike.ui.navigator.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.viewModels
import com.veltato.bike.base.BaseActivity
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.databinding.ActivityNavigatorBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.main.layoutstate.NavigatorLayoutState
import com.veltato.bike.ui.navigator.main.waypoints.adapter.WayPointsRecyclerViewAdapter
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.routing.RoutingManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import java.text.DecimalFormat
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class NavigatorActivity :
    BaseActivity<ActivityNavigatorBinding>(ActivityNavigatorBinding::inflate),
    SearchPlaceManager.Delegate,
    RoutingManager.Delegate,
    WayPointsRecyclerViewAdapter.OnWaypointActionListener,
    NavigatorMap.Delegate,
    TurnByTurnManager.NavigationDelegate,
    TurnByTurnManager.NavigationDataDelegate,
    SmartRangeManager.Listener {

    private val navigatorLicenseViewModel: NavigatorLicenseViewModel by viewModels()
    private val gpxNavigatorViewModel: GpxNavigatorViewModel by viewModels()
    private lateinit var mNavigatorMap: NavigatorMap

    @Inject
    lateinit var routeManager: RouteManager

    @Inject
    lateinit var appPermissionManager: AppPermissionManager

    private var pauseLocationCounter = 0
    private var selectedWaypointIndex = 0
    private var resumeFromDashboard = false
    private var isPaused = false
    private var editMode = false
    private var locationCountDownTimer: CountDownTimer? = null
    private var isNavInitializing = false
    /**
     * Always two decimals, e.g. 1.5 gives "1.50". Separators follow the default locale, so this
     * may give "1,50".
     */
    private var volumeFormatter = DecimalFormat("0.00")
    /**
     * Read once when the instance is built, and only the exact "en_US" string matches, so "es_US"
     * or "en_US_POSIX" count as not US.
     */
    private var isUS = Locale.getDefault().toString().equals("en_US")
    private var navigatorLayoutState: NavigatorLayoutState? = null
    private var openMode: OpenMode = OpenMode.Normal

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        firebaseAnalytics.setScreen(this, "navigator") //FIREBASE
        // With no intent, openMode stays Normal.
        if (intent != null) openMode = getOpenMode(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Timber.d("onNewIntent")
        intent?.let {
            // Resets the layout before the new mode is applied, so nothing from the previous mode
            // is left on screen. A null intent leaves mode and layout as they are.
            setNavigationDefaultLayoutState()

            openMode = getOpenMode(it)
            handleOpenMode(openMode)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        Timber.d("onActivityCreated")
        viewBinding.mapView.onCreate(savedInstanceState)
        mNavigatorMap.setMapView(mapView = viewBinding.mapView)
        bindIndicatorEvent(gpxNavigatorViewModel)
    }

    companion object {
        const val EXTRA_OPEN_MODE = "EXTRA_OPEN_MODE"
        fun start(context: Context, openMode: OpenMode, flags: Int = 0) {
            val intent = Intent(context, NavigatorActivity::class.java)
            intent.putExtra(EXTRA_OPEN_MODE, openMode)
            // Zero keeps the Intent's own flags. Any other value replaces them rather than adding
            // to them.
            if (flags != 0) intent.flags = flags
            context.startActivity(intent)
        }
    }

}
