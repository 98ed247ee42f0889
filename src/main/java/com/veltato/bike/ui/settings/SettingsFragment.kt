/*
 * Builds the settings preference screen. It wires click handlers on the XML-defined entries to a
 * dialog, a manual link and sub-screen navigation, appends an info category holding a hidden
 * navigator license entry and a version entry, and disables some entries depending on the app
 * status. Once the view exists, it collects the license view model's UI state and uses each new
 * license to fill in and reveal the navigator entry. That update finds the entry by key and
 * quietly returns if it is missing, so onCreatePreferences must run first.
 */
package com.veltato.bike.ui.settings

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceCategory

import com.google.firebase.analytics.FirebaseAnalytics
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.ui.commons.WebViewActivity
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel
import com.veltato.bike.ui.settings.backup.backup.BackupDataFragment
import com.veltato.bike.utils.extension.getDateText
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation

import dagger.hilt.android.AndroidEntryPoint

import java.util.Locale

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

import timber.log.Timber

@AndroidEntryPoint
class SettingsFragment : Hilt_SettingsFragment() {

    /**
     * Created lazily by viewModels() and scoped to this fragment, so the same instance survives
     * view re-creation.
     */
    private val navigatorLicenseViewModel: NavigatorLicenseViewModel by viewModels()

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        // Must run first, because every later findPreference call and preferenceScreen need the
        // inflated hierarchy.
        setPreferencesFromResource(R.xml.settings_preferences, rootKey)
        setHasOptionsMenu(true)

        // Preferences

        val powerSavingPreferences = findPreference<Preference>(getString(R.string.KEY_PREF_BACKGROUND_ENERGY_POWER_SETTINGS))
        // Returning true from each click listener marks the click as handled.
        powerSavingPreferences?.setOnPreferenceClickListener {
            showDialogPowerSaving()
            true
        }

        val userPreferencesPreferences = findPreference<Preference>(getString(R.string.KEY_PREF_USER_PREFERENCES))
        userPreferencesPreferences?.setOnPreferenceClickListener {
            navigateToUserSettingScreen()
            true
        }

        val notificationsPreferences = findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATIONS))
        notificationsPreferences?.setOnPreferenceClickListener {
            navigateToNotificationSettingScreen()
            true
        }

        val vehicleBackupPreferences = findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_BACKUP))
        vehicleBackupPreferences?.setOnPreferenceClickListener {
            navigateToVehicleBackupScreen()
            true
        }

        // Category Info

        val infoCategory = PreferenceCategory(requireContext()).also {
            it.key = getString(R.string.KEY_PREF_CATEGORY_INFO)
            it.title = getString(R.string.settings_info_header)
            it.isIconSpaceReserved = false
        }
        // The category is built in code, so it is placed after all entries loaded from XML.
        preferenceScreen.addPreference(infoCategory)

        // Using hasNavigator == true treats a null vehicle model or a null flag as having no
        // navigator, so the entry is never added and later updates find nothing.
        if (!DataManager.isChineseUser() && DataManager.associatedVehicleModel?.hasNavigator == true) {
            val navigatorPreference = Preference(requireContext()).also {
                it.key = getString(R.string.KEY_PREF_NAVIGATOR)
                it.title = getString(R.string.settings_info_navigator_license)
                it.isIconSpaceReserved = false
                // The entry starts hidden and only updateNavigatorPreference makes it visible, for
                // an expired or an active license.
                it.isVisible = false
            }
            infoCategory.addPreference(navigatorPreference)
        }

        val versionPreference = Preference(requireContext()).also {
            it.title = getString(R.string.settings_info_sw_version)
            // The summary is a fixed literal and is not read from the installed package.
            it.summary = "v2.9.8 code10251562"
            it.isIconSpaceReserved = false
        }
        infoCategory.addPreference(versionPreference)

        // Guest user
        if (DataManager.appStatus == DataManager.AppStatus.GUEST) {
            findPreference<Preference>(getString(R.string.KEY_PREF_USER_PREFERENCES))?.isEnabled = false
        }

        // Guest or Authenticated user
        if (DataManager.appStatus == DataManager.AppStatus.GUEST || DataManager.appStatus == DataManager.AppStatus.AUTHENTICATED) {
            // Notifications are disabled for both GUEST and AUTHENTICATED, and stay enabled for
            // every other status.
            findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATIONS))?.isEnabled = false
        }

        // User Manual
        findPreference<Preference>(getString(R.string.KEY_PREF_USER_MANUAL))?.setOnPreferenceClickListener {
            // Tries the manual for the device language first and returns as soon as one opens.
            // Otherwise it falls back to the country manual. If neither URL exists, nothing opens
            // but the click still counts as handled.
            val language = DataManager.getLanguage(Locale.getDefault().language)
            language?.manualUrl?.let { url ->
                Timber.d("User manual $url")
                WebViewActivity.start(requireContext(), url)
                return@setOnPreferenceClickListener true
            }
            DataManager.country?.manualUrl?.let {
                Timber.d("User manual $it")
                WebViewActivity.start(requireContext(), it)
            }
            true
        }

        // Guest user
        if (DataManager.appStatus == DataManager.AppStatus.GUEST) {
            // Guests get the backup entry disabled, as well as user preferences above.
            findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_BACKUP))?.isEnabled = false
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The screen name is logged each time the view is created, not once per fragment instance.
        FirebaseAnalytics.getInstance(requireActivity()).setScreen(requireActivity(), "settings")
        bindState()
    }

    /**
     * mapNotNull drops states without a license and distinctUntilChanged skips a license equal to
     * the previous one. Launching in the view lifecycle scope ends collection when the view is
     * destroyed, and a new view starts a fresh collection.
     */
    private fun bindState() {
        navigatorLicenseViewModel.uiState
            .mapNotNull { it.navigatorLicense }
            .distinctUntilChanged()
            .onEach(::updateNavigatorPreference)
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun updateNavigatorPreference(navigatorLicense: NavigatorLicense) {

        Timber.d("Navigator preference: ${navigatorLicense.status} - ${navigatorLicense.exp}")

        // Each early return leaves the navigator entry in its current state, which is hidden
        // unless an earlier update showed it.
        if (DataManager.isChineseUser()) return

        val naviLicensePrefEnabled = NavigatorLicenseFeatureFlag.getInstance().isEnabled()
        if (!naviLicensePrefEnabled) return

        if (navigatorLicense.isNotFound) return

        val infoCategory = findPreference<PreferenceCategory>(getString(R.string.KEY_PREF_CATEGORY_INFO)) ?: return
        // Returns when the entry was not added in onCreatePreferences, for example because the
        // vehicle has no navigator.
        val navigatorPreference = infoCategory.findPreference<Preference>(getString(R.string.KEY_PREF_NAVIGATOR)) ?: return

        val serial = DataManager.associatedVehicleSerial

        // Expired is checked before active, so a license flagged as both shows the expired text.
        if (navigatorLicense.isExpired) {
            val text = getString(R.string.settings_info_navigator_license_expired)
            val serialText = getString(R.string.settings_info_navigator_license_serial, serial)
            navigatorPreference.summary = "$text - $serialText"
            navigatorPreference.isVisible = true
            return
        }

        // A license that is neither expired nor active leaves the summary and visibility
        // unchanged.
        if (navigatorLicense.isActive) {
            val date = navigatorLicense.exp.getDateText(3)
            val text = String.format(getString(R.string.settings_info_navigator_license_expires_in), date)
            val serialText = getString(R.string.settings_info_navigator_license_serial, serial)
            navigatorPreference.summary = "$text - $serialText"
            navigatorPreference.isVisible = true
            return
        }

    }

    /**
     * The positive button opens the system battery optimization list and the negative button runs
     * an empty action.
     */
    private fun showDialogPowerSaving() {
        createMessageDialog(
            requireContext(),
            R.string.navigator_power_saving_whitelist_message,
            positiveBtnFn = {
                val intent = Intent().apply {
                    action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                }
                startActivity(intent)
            },
            negativeBtnFn = {}
        ).show()
    }

    /**
     * Puts the new fragment in R.id.container and adds it to the back stack, so pressing back
     * returns here. If the host is not an AppCompatActivity, nothing happens.
     */
    private fun navigateToUserSettingScreen() {
        (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
            containerId = R.id.container,
            fragment = UserSettingsFragment(),
            addToBackStack = true
        )
    }

    /**
     * Same container and back stack behaviour as the user settings navigation.
     */
    private fun navigateToNotificationSettingScreen() {
        (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
            containerId = R.id.container,
            fragment = NotificationSettingsFragment(),
            addToBackStack = true
        )
    }

    /**
     * Same container and back stack behaviour, opening the backup screen.
     */
    private fun navigateToVehicleBackupScreen() {
        (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
            containerId = R.id.container,
            fragment = BackupDataFragment(),
            addToBackStack = true
        )
    }

}
