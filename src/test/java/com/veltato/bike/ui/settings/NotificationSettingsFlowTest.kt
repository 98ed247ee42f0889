/*
 * Checks that the settings root opens the notification settings for the signed-in vehicle's model,
 * that a preference not offered for that model is hidden, and that clicking the low fuel
 * preference turns its stored flag from on to off.
 */
package com.veltato.bike.ui.settings

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.settings.SettingsPartFixtures.signIn
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationSettingsFlowTest {

    @Test
    fun settingsRootOpensTheNotificationsOfTheVehicleModelAndTurnsOneOff() {
        signIn(modelId = "gts_300_supertech")
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        // The fragment in the container changes as settings are opened, so it is looked up on each
        // call.
        fun screen() = settings.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
        // Fails with a null pointer exception if the key has no preference on the current screen.
        fun pref(key: Int) = screen().findPreference<Preference>(settings.getString(key))!!
        pref(R.string.KEY_PREF_NOTIFICATIONS).performClick()
        waitUntil { screen() is NotificationSettingsFragment }

        // A fuel model: low fuel is offered, low battery charge is not.
        assertFalse(pref(R.string.KEY_PREF_NOTIFICATION_LOW_SOC).isVisible)
        // Low fuel notifications start enabled.
        assertTrue(PersistentPreferences.getNotificationLowFuelEnabled())
        // Clicking the preference flips the stored flag.
        pref(R.string.KEY_PREF_NOTIFICATION_LOW_FUEL).performClick()
        assertFalse(PersistentPreferences.getNotificationLowFuelEnabled())
    }
}
