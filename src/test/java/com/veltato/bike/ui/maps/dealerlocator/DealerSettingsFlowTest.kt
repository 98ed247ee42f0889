package com.veltato.bike.ui.maps.dealerlocator

import android.content.Intent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import org.robolectric.Shadows.shadowOf
import com.veltato.stubs.server.BackEnds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DealerSettingsFlowTest {

    @Before
    fun startServers() = BackEnds.start()

    @After
    fun stopServers() = BackEnds.stop()

    @Test
    fun dealerListShowsTheStoresTheServerHoldsForTheCountry() {
        PersistentPreferences.countryCode = "it"
        val activity = Robolectric.buildActivity(DealerLocatorActivity::class.java).setup().get()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)!!

        activity.findViewById<View>(R.id.dealerStoresButton).performClick()

        val dealers = ViewModelProvider(screen)[DealerLocatorViewModel::class.java]
        waitUntil { dealers.uiState.value.filteredDealerList != null }
        assertEquals(
            listOf("Veltato Milano", "Veltato Roma Centro"),
            dealers.uiState.value.filteredDealerList!!.map { it.properties.companyName }.sorted()
        )
    }

    @Test
    fun dealerDetailCallsTheDealerAndOpensDirectionsToIt() {
        PersistentPreferences.countryCode = "it"
        val activity = Robolectric.buildActivity(DealerLocatorActivity::class.java).setup().get()
        val dealers = ViewModelProvider(activity.supportFragmentManager.findFragmentById(R.id.mainContainer)!!)[DealerLocatorViewModel::class.java]
        activity.findViewById<View>(R.id.dealerStoresButton).performClick()
        waitUntil { dealers.uiState.value.filteredDealerList != null }

        // What a tap on the dealer's map marker hands on (no map draws under Robolectric).
        activity.openDetails(dealers.uiState.value.filteredDealerList!!.first { it.properties.companyName == "Veltato Milano" })
        waitUntil { "Veltato Milano" in texts(activity.findViewById(R.id.mainContainer)) }

        activity.findViewById<View>(R.id.dealerDetailCallButton).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            assertEquals("+39 02 000002", it.data!!.schemeSpecificPart)
        }
        activity.findViewById<View>(R.id.dealerDetailDirectionsButton).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals("geo:45.4781,9.2101?q=45.4781,9.2101", shadowOf(activity).nextStartedActivity.dataString)
    }
}
