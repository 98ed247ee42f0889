/*
 * Builds the notification settings screen from an XML preference resource, then hides each toggle
 * whose alert type is missing from the associated vehicle model's notification list. Each check
 * looks up one preference by its string key and sets it invisible. If there is no associated
 * model, or it has no list, the screen is emptied instead.
 */
package com.veltato.bike.ui.settings

import android.os.Bundle
import androidx.preference.Preference
import com.veltato.bike.R
import com.veltato.bike.base.BasePreferenceFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.notification.AppAlertManager

class NotificationSettingsFragment: BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.notification_settings_preferences, rootKey)
        val notificationList = DataManager.associatedVehicleModel?.notificationList
        if (notificationList == null) {
            // Clearing the screen and returning early leaves no toggles when the vehicle's
            // supported alerts are unknown, and skips the per-type lookups below.
            preferenceScreen.removeAll()
            return
        }
        // The safe call means a key that is absent from the XML is skipped silently, not treated
        // as an error.
        if (!notificationList.contains(AppAlertManager.NotificationType.ENGINE_ISSUE)) {
            findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATION_ENGINE_ISSUE))?.isVisible = false
        }
        if (!notificationList.contains(AppAlertManager.NotificationType.BATTERY_ISSUE)) {
            findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATION_BATTERY_ISSUE))?.isVisible = false
        }
        // One entry covers two alert types, so it stays visible if either is listed. For example,
        // a list holding only CHARGE_LATER keeps battery tips shown.
        if (!notificationList.contains(AppAlertManager.NotificationType.CHARGE_NOW) && !notificationList.contains(AppAlertManager.NotificationType.CHARGE_LATER)) {
            findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATION_BATTERY_TIPS))?.isVisible = false
        }
        if (!notificationList.contains(AppAlertManager.NotificationType.LOW_FUEL)) {
            findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATION_LOW_FUEL))?.isVisible = false
        }
        if (!notificationList.contains(AppAlertManager.NotificationType.LOW_SOC)) {
            findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATION_LOW_SOC))?.isVisible = false
        }
        if (!notificationList.contains(AppAlertManager.NotificationType.LOW_EXTERNAL_TEMP)) {
            findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATION_LOW_EXTERNAL_TEMP))?.isVisible = false
        }
        if (!notificationList.contains(AppAlertManager.NotificationType.SERVICE_CHECK)) {
            findPreference<Preference>(getString(R.string.KEY_PREF_NOTIFICATION_SERVICE_CHECK))?.isVisible = false
        }
    }
}
