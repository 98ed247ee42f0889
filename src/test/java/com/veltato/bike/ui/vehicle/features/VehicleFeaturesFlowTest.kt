package com.veltato.bike.ui.vehicle.features

import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.veltato.bike.R
import com.veltato.bike.StartScreens
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailFragment
import com.veltato.bike.utils.InAppPurchaser
import com.veltato.stubs.server.BackEnds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/**
 * The lock/unlock home card shows while the associated bike lacks a feature its
 * model offers and opens the feature catalogue, which lists the model's features; the billing
 * stand-in ends a purchase unpaid, and a purchase the test pays is refused by the paid-feature back
 * end: the bike stays locked.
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

    /** The features screen once the back end's features for the model are listed. */
    private fun catalogue(): VehicleFeaturesActivity {
        associated(unlocked = 0)
        val screen = Robolectric.buildActivity(VehicleFeaturesActivity::class.java).setup().get()
        StartScreens.settle(1) // taps closer than 200 ms to the start are dropped as double taps
        waitUntil { screen.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == 2 }
        return screen
    }

    /** Taps the first feature; its detail opens, locked, offering to buy it. */
    private fun openFirstFeature(screen: VehicleFeaturesActivity): FeaturePurchaseDetailFragment {
        screen.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(0).performClick()
        waitUntil { screen.findViewById<TextView>(R.id.btnAction)?.text == screen.getString(R.string.feature_unlock_purchase_title_button) }
        return screen.supportFragmentManager.findFragmentById(R.id.container) as FeaturePurchaseDetailFragment
    }

    private fun dbs() = AppDatabase.INSTANCE.vehicle().get(serial, "rider-2")!!.dbs

    @Test
    fun anUnpaidPurchaseUnlocksNothing() {
        val screen = catalogue()
        assertEquals(listOf("gts_feature_1", "gts_feature_2"), texts(screen.findViewById(R.id.recyclerView)))
        openFirstFeature(screen)

        screen.findViewById<View>(R.id.btnAction).performClick()

        val message = InAppPurchaser.parseBillingErrorCodeToMessage(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, screen)
        waitUntil { message in texts(ShadowDialog.getLatestDialog()?.window?.decorView) }
        assertEquals(0, dbs())
    }

    /** The store never pays here: the test hands the app's own purchase listener a paid purchase. */
    @Test
    fun aPaidPurchaseIsRefusedByTheFeatureBackEnd() {
        val screen = catalogue()
        val purchaser = openFirstFeature(screen).field<InAppPurchaser>("inAppPurchaser")
        val paid = Purchase(screen.packageName, listOf("gts_feature_1"), "token-1", Purchase.PurchaseState.PURCHASED, false)

        purchaser.field<PurchasesUpdatedListener>("purchaseUpdatedListener")
            .onPurchasesUpdated(BillingResult(BillingClient.BillingResponseCode.OK), listOf(paid))

        waitUntil { screen.getString(R.string.feature_unlock_purchase_fail) in texts(screen.findViewById(R.id.container)) }
        assertEquals(0, dbs())
    }

    private inline fun <reified T> Any.field(name: String) =
        javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T
}
