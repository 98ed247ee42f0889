/*
 * Tests the service screens of one vehicle under Robolectric, with the stubbed back ends running
 * for each test. The first test reaches the service plan from the vehicle detail screen, records a
 * service at 1000 km, and checks that the database and the plan row both show it as done. It then
 * picks a dealer in the dealer locator and hands that activity's result back by hand, since
 * separately built activities are not connected. The second test checks that an open service
 * detail survives activity recreation.
 */
package com.veltato.bike.ui.service

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorActivity
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorViewModel
import com.veltato.bike.ui.settings.SettingsPartFixtures.backEnds
import com.veltato.bike.ui.settings.SettingsPartFixtures.signIn
import com.veltato.bike.ui.vehicle.configuration.VehicleDetailActivity
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ServiceSettingsFlowTest {

    /**
     * BackEnds are started before each test and stopped after it.
     */
    @get:Rule val backEnds = backEnds()

    @Test
    fun serviceRecordedFromThePlanIsMarkedDoneAndAPickedDealerBecomesPreferred() {
        val vehicle = signIn()
        // The vehicle travels as an extra, as the app passes it between screens.
        val vehicleScreen = Robolectric.buildActivity(
            VehicleDetailActivity::class.java,
            Intent(ApplicationProvider.getApplicationContext(), VehicleDetailActivity::class.java).putExtra(VehicleDetailActivity.EXTRA_KEY_VEHICLE, vehicle)
        ).setup().get()
        // The button is not in the layout right away, so the test waits for it before clicking.
        waitUntil { vehicleScreen.findViewById<View>(R.id.vehicleDetailGoToService) != null }
        vehicleScreen.findViewById<View>(R.id.vehicleDetailGoToService).performClick()
        // The intent the button started carries the vehicle, so the service activity is built from
        // it instead of a new one.
        val activity = Robolectric.buildActivity(ServiceActivity::class.java, shadowOf(vehicleScreen).nextStartedActivity).setup().get()
        val plan = activity.findViewById<LinearLayout>(R.id.serviceServicesContainer)
        // Plan rows are added asynchronously; row 0 is used from here on.
        waitUntil { plan.childCount > 0 }

        plan.getChildAt(0).performClick()
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is ServiceDetailFragment }
        activity.findViewById<View>(R.id.serviceDetailContinueButton).performClick()
        // The continue button opens the km sheet as a dialog, so it is the latest dialog.
        val sheet = ShadowDialog.getLatestDialog()
        sheet.findViewById<EditText>(R.id.serviceDetailSaveBottomSheetKmField).setText("1000")
        sheet.findViewById<View>(R.id.serviceDetailSaveBottomSheetSaveButton).performClick()
        // Waits until the record for the first plan row, stored under the id "service_1000", holds
        // the 1000 km typed above.
        waitUntil { AppDatabase.INSTANCE.service().get(vehicle.serial, vehicle.userId, "service_1000")?.km == 1000L }
        waitUntil { activity.supportFragmentManager.findFragmentById(R.id.mainContainer) is ServiceFragment }
        val firstRow = activity.findViewById<LinearLayout>(R.id.serviceServicesContainer).getChildAt(0)
        // Once recorded, the first plan row must no longer carry the not-executed label.
        assertFalse(activity.getString(R.string.service_service_plan_not_executed) in texts(firstRow))

        activity.findViewById<View>(R.id.serviceServicesAddFavouriteGarage).performClick()
        // Holds the intent and request code of the locator launch, needed to hand the result back.
        val pick = shadowOf(activity).nextStartedActivityForResult
        val locator = Robolectric.buildActivity(DealerLocatorActivity::class.java, pick.intent).setup().get()
        // The provider is scoped to the fragment in mainContainer, so it returns that fragment's
        // own ViewModel and the test reads the same uiState.
        val dealers = ViewModelProvider(locator.supportFragmentManager.findFragmentById(R.id.mainContainer)!!)[DealerLocatorViewModel::class.java]
        locator.findViewById<View>(R.id.dealerStoresButton).performClick()
        // filteredDealerList is null until the dealer list has loaded.
        waitUntil { dealers.uiState.value.filteredDealerList != null }
        // Opens the chosen dealer's details directly instead of tapping a map marker.
        locator.openDetails(dealers.uiState.value.filteredDealerList!!.first { it.properties.companyName == "Veltato Milano" })
        waitUntil { locator.findViewById<View>(R.id.dealerDetailSetAsFavourite)?.isShown == true }
        locator.findViewById<View>(R.id.dealerDetailSetAsFavourite).performClick()
        // Delivers the locator's result code and intent to the service activity against the
        // original request.
        shadowOf(activity).receiveResult(pick.intent, shadowOf(locator).resultCode, shadowOf(locator).resultIntent)

        waitUntil { "Veltato Milano" in texts(activity.findViewById(R.id.serviceServicesFavouriteGarage)) }
        // With a preferred dealer set, the add button is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.serviceServicesAddFavouriteGarage).visibility)
        assertTrue("Veltato Milano" in PersistentPreferences.preferredDealer)
    }

    @Test
    fun anOpenServiceDetailStaysOpenWhenTheScreenIsRecreated() {
        val vehicle = signIn()
        // Starts the service screen directly, with the vehicle under KEY_VEHICLE.
        val intent = Intent(ApplicationProvider.getApplicationContext(), ServiceActivity::class.java).putExtra(ServiceActivity.KEY_VEHICLE, vehicle)
        val controller = Robolectric.buildActivity(ServiceActivity::class.java, intent).setup()
        val plan = controller.get().findViewById<LinearLayout>(R.id.serviceServicesContainer)
        waitUntil { plan.childCount > 0 }
        plan.getChildAt(0).performClick()
        waitUntil { controller.get().supportFragmentManager.findFragmentById(R.id.mainContainer) is ServiceDetailFragment }

        // recreate destroys and rebuilds the activity, so controller.get() returns the new
        // instance and the views are looked up through it.
        controller.recreate()
        // Runs the pending fragment restore before the check.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(controller.get().supportFragmentManager.findFragmentById(R.id.mainContainer) is ServiceDetailFragment)
    }
}
