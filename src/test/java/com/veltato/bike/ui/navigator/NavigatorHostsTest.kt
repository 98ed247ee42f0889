/*
 * Robolectric tests that save a paired vehicle and a signed-in rider, then reach the navigator
 * from other parts of the app: packets from the bike's buttons, the home card, the map's settings,
 * a connect event and the licence purchase. Tests share the app database, PersistentPreferences,
 * NavigatorMap.sharedInstance and the application's queue of started activities. setUp starts the
 * back ends, grants fine location and clears the shared map before each test. Several tests empty
 * the started-activity queue before the action under test, so an assertion reads only intents that
 * action caused. settle advances the main looper in steps so work from other threads can post
 * back.
 */
package com.veltato.bike.ui.navigator

import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import androidx.preference.PreferenceFragmentCompat
import androidx.test.core.app.ApplicationProvider
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.R
import com.veltato.bike.StartScreens
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.local.NavigatorLicenseLocalDataSource
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.home.HomeFragment
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseActivity
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsActivity
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsLanguageActivity
import com.veltato.bike.ui.navigator.widget.NavigatorWidgetFragment
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.stubs.server.BackEnds
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.places.model.SearchResult
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Navigator part, where the navigator is joined to the rest of the app: the bike's buttons,
 * the home card, the settings reached from the map, a licence purchase (which the
 * billing stand-in leaves unpaid) and the licence check on connect.
 */
@RunWith(RobolectricTestRunner::class)
class NavigatorHostsTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * The same serial keys the saved vehicle, the stored licence, the bonded module and the
     * connect event, so they all refer to one vehicle.
     */
    private val serial = "00:11:22:33:44:66"

    /**
     * Each second is four 250 ms looper steps with a 10 ms real sleep; settle(3) gives 12 steps,
     * three seconds of looper time.
     */
    private fun settle(seconds: Int = 2) = repeat(seconds * 4) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250))
        Thread.sleep(10)
    }

    /** A signed-in rider whose paired vehicle is saved as pairing saves it. */
    private fun paired(modelId: String): Vehicle {
        // The user row, the uid preference and the vehicle's owner all use "rider-1", the id the
        // licence calls also pass.
        AppDatabase.INSTANCE.users().insertOrUpdate(User("rider-1").apply { name = "Ada"; countryCode = "it" })
        PersistentPreferences.userUid = "rider-1"
        PersistentPreferences.countryCode = "it"
        // first throws if the catalogue lacks the model id, so an unknown model fails the test
        // here; hasNavigator is copied from that catalogue entry.
        val model = DataManager.getVehicleModelList().first { it.modelId == modelId }
        val vehicle = Vehicle(serial, "rider-1").apply {
            name = "Blue"; this.modelId = modelId; this.model = modelId; isBTPaired = true; hasNavigator = model.hasNavigator
        }
        DataManager.insertOrUpdateVehicle(vehicle, null)
        // Called after the vehicle is saved, so the status is computed with the paired vehicle
        // present.
        DataManager.updateAppStatus()
        return vehicle
    }

    private fun openNavigator(): NavigatorActivity {
        val intent = Intent(app, NavigatorActivity::class.java).putExtra(NavigatorActivity.EXTRA_OPEN_MODE, OpenMode.Normal)
        val activity = Robolectric.buildActivity(NavigatorActivity::class.java, intent).setup().get()
        // The first settle lets the screen finish starting before a fix arrives; the second lets
        // the fix reach the map.
        settle()
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 43.7230; longitude = 10.3966; time = System.currentTimeMillis() }
        )
        settle()
        return activity
    }

    /** A licence an earlier check stored, expired since. */
    private fun expiredLicence() = NavigatorLicenseLocalDataSource(AppDatabase.INSTANCE.navigatorLicense(), AppDatabase.INSTANCE.reminder()).also {
        // The expiry is 86_400_000 ms, one day, before now. The data source is returned so a test
        // can read the licence back.
        it.updateNavigatorLicense(
            NavigatorLicense("lic-1", serial, 0L, System.currentTimeMillis() - 86_400_000L, "Vespa", "gts_300_hella", NavigatorLicense.Status.Expired),
            "rider-1"
        )
    }

    @Before
    fun setUp() {
        BackEnds.start()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The shared map lives for the whole process, so it is cleared to keep one test's
        // waypoints and tracking out of the next.
        NavigatorMap.clearSharedInstance()
    }

    @Test
    fun holdingUpOnTheBikeResumesTheLastTrip() {
        paired("gts_300_supertech")
        PersistentPreferences.isStartStopNaviEnabled = true
        // One saved stop, Pisa Centrale at 43.7160, 10.4020, is the trip the held button is
        // expected to bring back.
        NavigatorMap.sharedInstance.saveIncompleteTrip(app, listOf(SearchResult(43.7160, 10.4020, "Pisa Centrale")))
        openNavigator()

        // The connection service links the bonded PMP2 module.
        StartScreens.bondedPmp2(serial)
        // The link is built in this order: module bonded, connection service started, vehicle
        // service run, then the linked module is fetched.
        DataManager.startConnectionService(null)
        StartScreens.runVehicleService()
        settle(1)
        val pmp2 = StartScreens.linkedPmp2()
        // Each call sends one packet whose "buttons" property holds a single value.
        val buttons = { code: Double -> pmp2.deliverData(mapOf(DQProperty("buttons") to listOf(DQData(code)))) }
        buttons(0.0) // the first packet only confirms the link
        settle(1)
        assertEquals(DataManager.AppStatus.VEHICLE_CONNECTED, DataManager.getAppStatus())

        // Every call is a separate packet; with fewer than five the long press the comment names
        // is not reached.
        repeat(5) { buttons(128.0) } // UP held: the long press fires on the fifth packet
        settle(3)

        val map = NavigatorMap.sharedInstance
        // The rider's own position is filtered out, leaving only the stop restored from the saved
        // trip.
        assertEquals(listOf("Pisa Centrale"), map.waypointList.filter { !it.isYourLocation }.map { it.address })
        // The route ends at the saved stop's latitude, checked to within 1e-9.
        assertEquals(43.7160, map.currentSearchResult!!.routeList.last().latitude, 1e-9)
    }

    @Test
    fun theHomeCardSendsARiderWithoutLicenceToTheLicenceScreen() {
        paired("gts_300_hella")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle(3)
        val homeFragment = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val card = homeFragment.childFragmentManager.fragments.filterIsInstance<NavigatorWidgetFragment>().single()
        // Each nextStartedActivity call removes one queued intent; the loop empties what home's
        // setup started, so the final check sees only what the tap starts.
        while (shadowOf(app).nextStartedActivity != null) Unit

        card.requireView().findViewById<View>(R.id.imageView).performClick()
        settle(3)

        assertEquals(NavigatorLicenseDetailActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun theMapSettingsShowTheLicenceAndLeadToTheVoiceLanguage() {
        paired("gts_300_hella")
        // Stored before the map opens, so the settings summary has an expired licence to show.
        expiredLicence()
        val navigator = openNavigator()

        navigator.findViewById<View>(R.id.view_menu_settings).performClick()
        settle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(NavigatorSettingsActivity::class.java.name, intent.component?.className)
        // Built from the recorded intent so the settings screen gets the same extras.
        val settings = Robolectric.buildActivity(NavigatorSettingsActivity::class.java, intent).setup().get()
        settle()

        val fragment = settings.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
        // Preference keys are string resources; the !! fails the test if the screen lacks the
        // entry.
        val subscription = fragment.findPreference<androidx.preference.Preference>(settings.getString(R.string.NAVI_PREF_SUBSCRIPTION))!!
        assertEquals(settings.getString(R.string.navigator_label_expired), subscription.summary.toString())
        fragment.findPreference<androidx.preference.Preference>(settings.getString(R.string.NAVI_PREF_VOICE_SETTINGS))!!.performClick()
        // No settle is needed: the intent is queued as soon as the preference is clicked.
        assertEquals(NavigatorSettingsLanguageActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun connectingWithoutLicenceShutsSpeedLimitTrackingOffAndShowsTheLicence() {
        paired("gts_300_hella")
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        settle(3)
        // Tracking left on from an earlier ride is simulated, so the later check shows that the
        // connect turns it off.
        NavigatorMap.sharedInstance.onVehicleConnect(isNavigationEnabled = true) // tracking from an earlier ride
        while (shadowOf(app).nextStartedActivity != null) Unit

        // The PMP3 module reports the link.
        EventBus.getDefault().post(ConnectionEvent.Pmp3.OnConnected(serial))
        settle(4)

        assertFalse(NavigatorMap.sharedInstance.isSpeedLimitTrackingEnabled)
        // generateSequence stops at the first null, so this takes every queued intent; the list is
        // the failure message if the check fails.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(started.toString(), NavigatorLicenseDetailActivity::class.java.name in started)
        // Home stays open: the licence screen is started over it, not in its place.
        assertFalse(home.isFinishing)
    }

    @Test
    fun anUnpaidLicencePurchaseGrantsNoLicence() {
        paired("gts_300_hella")
        // Kept so the licence can be read back after the purchase.
        val licences = expiredLicence()
        val detail = Robolectric.buildActivity(NavigatorLicenseDetailActivity::class.java).setup().get()
        settle()
        detail.findViewById<View>(R.id.btnExtendSubscription).performClick()
        // Built from the intent the extend button queued, so the purchase screen opens as the
        // button opened it.
        val purchase = Robolectric.buildActivity(NavigatorPurchaseActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        settle()

        purchase.findViewById<View>(R.id.btnPayment).performClick()
        settle()
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.dialogPositiveButton).performClick() // renew: on to the store
        settle()

        // The latest dialog is now the one after the store step; its texts must contain the
        // unavailable-purchase message.
        assertTrue(texts(ShadowDialog.getLatestDialog()!!.window!!.decorView).contains(purchase.getString(R.string.iap_error_unavailable)))
        // runBlocking because getNavigatorLicense suspends; the licence is still expired after the
        // unpaid purchase.
        assertTrue(runBlocking { licences.getNavigatorLicense(serial, "rider-1") }!!.isExpired)
    }
}
