/*
 * Builds the user settings screen from XML and wires three entries to open sub-screens in the
 * activity's container. It shows or hides other entries based on the associated vehicle model and
 * a navigator licence feature flag. Each navigation helper replaces the content of R.id.container
 * and adds to the back stack, so pressing back returns to this screen.
 */
package com.veltato.bike.ui.settings

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import com.veltato.bike.R
import com.veltato.bike.base.BasePreferenceFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation

class UserSettingsFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.user_settings_preferences, rootKey)

        // Returning true from the click listener marks the click as handled, so the preference
        // does no default action.
        findPreference<Preference>(getString(R.string.KEY_PREF_SECURE_DRIVING))
            ?.setOnPreferenceClickListener {
                navigateToSecureDrivingScreen()
                true
            }

        findPreference<Preference>(getString(R.string.KEY_PREF_TRIP_RECORDING))
            ?.setOnPreferenceClickListener {
                navigateToTripRecordingScreen()
                true
            }

        // With no associated model, the two unit entries keep whatever visibility the XML gives
        // them. The clock sync and follow-me entries below are hidden instead.
        DataManager.associatedVehicleModel?.let { vehicleModel ->
            val isVisible = vehicleModel.dataUnitsFromAppSettings()
            findPreference<Preference>(getString(R.string.KEY_PREF_DISTANCE_UNIT))
                ?.apply {
                    this.isVisible = isVisible
                }
            findPreference<Preference>(getString(R.string.KEY_PREF_TEMPERATURE_UNIT))
                ?.apply {
                    this.isVisible = isVisible
                }
        }

        val clockSyncSetting = findPreference<Preference>(getString(R.string.KEY_PREF_CLOCK_SYNC))
        // If there is no model, the elvis operator gives false, so the entry is hidden.
        clockSyncSetting?.isVisible = DataManager.associatedVehicleModel?.enableClockSync() ?: false

        val followMeSetting = findPreference<Preference>(getString(R.string.KEY_PREF_FOLLOW_ME))
        followMeSetting?.isVisible = DataManager.associatedVehicleModel?.enableFollowMe() ?: false

        val startStopNaviSetting = findPreference<Preference>(getString(R.string.KEY_PREF_START_STOP_NAVI))
        // This visibility depends only on the feature flag, not on the vehicle.
        startStopNaviSetting?.isVisible = NavigatorLicenseFeatureFlag.getInstance().isEnabled()

        // The listener is attached even when the entry is hidden.
        startStopNaviSetting?.setOnPreferenceClickListener {
            navigateToStartStopNaviScreen()
            true
        }
    }

    /**
     * If the host is not an AppCompatActivity, the safe cast gives null and the click does
     * nothing.
     */
    private fun navigateToSecureDrivingScreen() {
        (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
            R.id.container,
            SecureDrivingPreferenceFragment(),
            addToBackStack = true
        )
    }

    private fun navigateToStartStopNaviScreen() {
        (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
            R.id.container,
            StartStopNaviPreferenceFragment(),
            addToBackStack = true
        )
    }

    private fun navigateToTripRecordingScreen() {
        (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
            R.id.container,
            TripRecordPreferenceFragment(),
            addToBackStack = true
        )
    }
}
