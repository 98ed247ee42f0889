/*
 * Robolectric tests that open the dealer locator for an Italian rider and check what its map and
 * dealer detail show and start. dealerMap sets the country, builds the screen and waits until its
 * map has markers. Each test then clicks a view and waits for the map or the started-activity
 * queue to change before asserting. The map is looked up inside whatever fragment sits in
 * mainContainer, so it is fetched again after a tap replaces that fragment.
 */
package com.veltato.bike.ui.maps.dealerlocator

import android.content.Intent
import android.view.View
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.settings.SettingsPartFixtures.backEnds
import com.veltato.bike.ui.settings.SettingsPartFixtures.mapIn
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DealerSettingsFlowTest {

    /**
     * As a JUnit rule it is applied around every test; the dealers the map shows are expected from
     * the back ends it provides.
     */
    @get:Rule val backEnds = backEnds()

    /** The dealer locator of an Italian rider as the menu and the dealer card open it, the places it opens on shown on the map. */
    private fun dealerMap(): Pair<DealerLocatorActivity, GoogleMap> {
        // Set before the activity is built, so setup already runs with this country.
        PersistentPreferences.countryCode = "it"
        val activity = Robolectric.buildActivity(DealerLocatorActivity::class.java).setup().get()
        // The !! makes the test fail at once if mainContainer holds no fragment yet.
        val map = mapIn(activity.supportFragmentManager.findFragmentById(R.id.mainContainer)!!, R.id.container)
        // Markers arrive after setup returns, so this polls until the first one is there; callers
        // always get a populated map.
        waitUntil { map.markers.isNotEmpty() }
        return activity to map
    }

    @Test
    fun dealerMapOpensOnTheAssistanceAndHoldsTheStoresTheServerListsForTheCountry() {
        val (activity, map) = dealerMap()
        // mapNotNull keeps only titled markers, so just the named places are compared.
        assertEquals(listOf("Veltato Milano"), map.markers.mapNotNull { it.title })

        activity.findViewById<View>(R.id.dealerStoresButton).performClick()
        // The stores view adds a second marker; waiting for exactly two avoids reading a
        // half-filled map.
        waitUntil { map.markers.size == 2 }
        // Sorted because the test does not rely on marker order.
        assertEquals(listOf("Veltato Milano", "Veltato Roma Centro"), map.markers.mapNotNull { it.title }.sorted())
    }

    @Test
    fun dealerDetailCallsTheDealerAndOpensDirectionsToIt() {
        val (activity, map) = dealerMap()

        // A tap on the dealer's marker opens its detail, whose map shows the dealer.
        map.tap(map.markers.first { it.title == "Veltato Milano" })
        // The dealer's name appearing anywhere under mainContainer means the detail has replaced
        // the list.
        waitUntil { "Veltato Milano" in texts(activity.findViewById(R.id.mainContainer)) }
        // Looked up again because the detail has its own map, not the one from dealerMap.
        val detailMap = mapIn(activity.supportFragmentManager.findFragmentById(R.id.mainContainer)!!, R.id.container)
        waitUntil { detailMap.markers.isNotEmpty() }
        assertEquals(LatLng(45.4781, 9.2101), detailMap.markers.single().position)

        activity.findViewById<View>(R.id.dealerDetailCallButton).performClick()
        // Peeking leaves the intent queued; nextStartedActivity then removes it, so the later wait
        // sees only the directions intent.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        shadowOf(activity).nextStartedActivity.let {
            assertEquals(Intent.ACTION_DIAL, it.action)
            // For a tel: URI the scheme-specific part is the bare number.
            assertEquals("+39 02 000002", it.data!!.schemeSpecificPart)
        }
        activity.findViewById<View>(R.id.dealerDetailDirectionsButton).performClick()
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        // Both the geo point and the q query carry the coordinates of the detail marker checked
        // above.
        assertEquals("geo:45.4781,9.2101?q=45.4781,9.2101", shadowOf(activity).nextStartedActivity.dataString)
    }
}
