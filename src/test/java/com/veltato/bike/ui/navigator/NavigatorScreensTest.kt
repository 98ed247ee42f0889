package com.veltato.bike.ui.navigator

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.widget.TextView
import com.veltato.bike.R
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseActivity
import com.veltato.bike.ui.settings.SettingsPartFixtures
import com.veltato.stubs.server.BackEnds
import it.ralletix.aprilia.navigator.NavigatorMap
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Navigator part, from its screens: job 37 (routing towards a place), jobs 46-47 (no licence: the free-trial offer). */
@RunWith(RobolectricTestRunner::class)
class NavigatorScreensTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun settle(seconds: Int = 2) = repeat(seconds * 4) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(10)
    }

    @Before
    fun setUp() {
        BackEnds.start()
        // A rider with a paired vehicle, as the navigator is opened from the connected home screen.
        SettingsPartFixtures.signIn(modelId = "gts_300_hella")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The shared map outlives a screen, as in one process; each test starts a fresh one.
        NavigatorMap.clearSharedInstance()
    }

    @Test
    fun openingTowardsAPlaceRoutesThereFromTheRider() {
        val intent = Intent(app, NavigatorActivity::class.java)
            .putExtra(NavigatorActivity.EXTRA_OPEN_MODE, OpenMode.FromCurrentLocationToLocation(43.7160, 10.4020, "Pisa Centrale"))
        val activity = Robolectric.buildActivity(NavigatorActivity::class.java, intent).setup().get()
        settle()

        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.7230; longitude = 10.3966; time = System.currentTimeMillis() }
        )
        settle()

        val map = NavigatorMap.sharedInstance
        assertEquals(listOf(true, false), map.waypointList.map { it.isYourLocation })
        assertEquals("Pisa Centrale", map.destinationAddress)
        val route = map.currentSearchResult!!.routeList
        assertEquals(43.7160, route.last().latitude, 1e-9)
        // The route is on the map: the idle layout shows its summary sheet.
        assertTrue(activity.findViewById<android.view.View>(R.id.bottomSheetNavigator).isShown)
    }

    @Test
    fun withoutALicenceTheLicenceScreenOffersTheFreeTrial() {
        val activity = Robolectric.buildActivity(NavigatorLicenseDetailActivity::class.java).setup().get()
        settle(5)

        val button = activity.findViewById<TextView>(R.id.btnExtendSubscription)
        assertEquals(activity.getString(R.string.navigator_license_purchase_button_free_trial), button.text.toString())
        assertEquals(activity.getString(R.string.navigator_license_detail_plan_detail_free_trial),
            activity.findViewById<TextView>(R.id.tv_plan_detail).text.toString())

        button.performClick()
        assertEquals(NavigatorPurchaseActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
