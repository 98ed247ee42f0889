package com.veltato.bike.ui.maps.dealerlocator

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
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
}
