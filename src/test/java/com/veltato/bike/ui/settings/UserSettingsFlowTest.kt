/*
 * Checks that choosing the distance unit in the user preferences screen switches the app's
 * distance unit to imperial and that the preference summary then reads Miles.
 */
package com.veltato.bike.ui.settings

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.ui.settings.SettingsPartFixtures.signIn
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UserSettingsFlowTest {

    @Test
    fun choosingMilesInUserPreferencesSwitchesTheAppToImperialDistances() {
        signIn()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        fun screen() = settings.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
        // Opening user preferences replaces the fragment in the container, which is why screen()
        // looks it up again.
        screen().findPreference<Preference>(settings.getString(R.string.KEY_PREF_USER_PREFERENCES))!!.performClick()
        waitUntil { screen() is UserSettingsFragment }

        val distance = screen().findPreference<ListPreference>(settings.getString(R.string.KEY_PREF_DISTANCE_UNIT))!!
        // "0" is the entry value the test expects to mean miles. ListPreference.setValue persists
        // the value without running the preference-change listener.
        distance.value = "0"

        // The unit is applied asynchronously, so the test waits for it.
        waitUntil { DataManager.vehicleDataManager.distanceUnit == DistanceUnit.IMPERIAL }
        assertEquals("Miles", distance.summary)
    }
}
