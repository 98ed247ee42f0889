package com.veltato.bike.ui.vehicle.features

import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.veltato.bike.R
import com.veltato.bike.StartScreens
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.utils.InAppPurchaser
import com.veltato.stubs.server.BackEnds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * Jobs 31 and 32: the lock/unlock home card shows while the associated bike lacks a feature its
 * model offers and opens the feature catalogue; with Play Billing unavailable the purchase goes no
 * further than the billing error and the bike stays locked.
 */
@RunWith(RobolectricTestRunner::class)
class VehicleFeaturesFlowTest {

    private val serial = "00:11:22:33:44:66"

    private fun associated(unlocked: Int) {
        BackEnds.start()
        DataManager.setCountry(DataManager.splashCountryList[0])
        AppDatabase.INSTANCE.users().insertOrUpdate(User("rider-2"))
        PersistentPreferences.userUid = "rider-2"
        DataManager.insertOrUpdateVehicle(Vehicle(serial, "rider-2").apply {
            modelId = "gts_300_supertech_hella"; name = "My GTS"; isBTPaired = true // feature bitmask 3
            dbs = unlocked; realVin = "ZAPM000000000001"
        }, null)
        DataManager.updateAppStatus()
    }

    /** The screens' background work (back ends, database) ends before the next test's app starts. */
    @After
    fun settle() = StartScreens.settle(3)

    @Test
    fun lockCardShowsOnlyWhileAFeatureIsLockedAndOpensTheCatalogue() {
        associated(unlocked = 1)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        StartScreens.settle(2)
        generateSequence { StartScreens.nextStarted() }.count() // what the home screen opened by itself
        home.findViewById<View>(R.id.btnLetsGo).performClick()
        assertEquals(VehicleFeaturesActivity::class.java.name, StartScreens.nextStarted()?.component?.className)

        DataManager.insertOrUpdateVehicle(DataManager.getAssociatedVehicle()!!.apply { dbs = 3 }, null)
        val unlocked = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        StartScreens.settle(2)
        assertNull(unlocked.findViewById<View>(R.id.btnLetsGo))
    }

    @Test
    fun purchaseEndsUnpaidWithoutBilling() {
        associated(unlocked = 0)
        val screen = Robolectric.buildActivity(VehicleFeaturesActivity::class.java).setup().get()
        StartScreens.settle(3)

        val message = InAppPurchaser.parseBillingErrorCodeToMessage(
            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, screen)
        assertTrue(texts(ShadowDialog.getLatestDialog().window!!.decorView).contains(message))
        assertEquals(0, screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
        assertEquals(0, AppDatabase.INSTANCE.vehicle().get(serial, "rider-2")!!.dbs)
    }
}
