/*
 * Shows in-app alert dialogs for vehicle conditions, each gated by a per-type user preference.
 * scheduleAlert posts showAlert to the main thread one second later. showAlert picks the branch
 * for the given type, reads its preference flag and, if it is enabled, builds a dialog with
 * createCustomDialog and a configured DialogSettings and shows it. The flags are read when the
 * dialog is about to show, not when it is scheduled, so a change made during that second still
 * applies.
 */
package com.veltato.bike.data.notification

import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.createCustomDialog

object AppAlertManager {

    /**
     * Auto-hide delay used by every alert type except SERVICE_CHECK.
     */
    private const val ALERT_AUTOHIDE_DELAY = 3000L
    /**
     * Used only by SERVICE_CHECK, which asks a yes/no question; it is ten times
     * ALERT_AUTOHIDE_DELAY.
     */
    private const val ALERT_SERVICE_AUTOHIDE_DELAY = 30000L

    /**
     * showAlert has one branch per value, so a new value needs its own branch there, with its own
     * preference flag and strings.
     */
    enum class NotificationType {
        BATTERY_ISSUE,
        ENGINE_ISSUE,
        SERVICE_CHECK,
        CHARGE_NOW,
        CHARGE_LATER,
        LOW_SOC,
        LOW_FUEL,
        LOW_EXTERNAL_TEMP
    }

    /**
     * A null rootView returns at once and nothing is scheduled. There is no deduplication or
     * cancel, so two calls with the same type one after the other show two dialogs. The posted
     * lambda keeps a reference to rootView until it runs.
     */
    fun scheduleAlert(rootView: ViewGroup?, type: NotificationType) {
        rootView ?: return

        // A fresh Handler on the main looper lets callers schedule from any thread while the
        // dialog is still built on the UI thread; the 1000 ms delay is fixed.
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed({ showAlert(rootView, type) }, 1000)
    }

    /**
     * Only runs from the callback posted by scheduleAlert, so it is always on the main thread and
     * rootView is non-null.
     */
    private fun showAlert(rootView: ViewGroup, type: NotificationType) {
        // Titles, messages and button labels are resolved from rootView's resources, so they
        // follow that view's configuration.
        val resources = rootView.resources

        when (type) {
            NotificationType.BATTERY_ISSUE -> {
                // When a flag is off, the branch does nothing: the alert is dropped, not queued
                // for later.
                if (PersistentPreferences.notificationBatteryIssueEnabled) {
                    val dialog = createCustomDialog(
                        rootView, DialogSettings().apply {
                            this.type = DialogSettings.Type.ERROR
                            title = resources.getString(R.string.vehicle_notification_battery_issue_title)
                            message = resources.getString(R.string.vehicle_notification_battery_issue_desc)
                            positiveButtonLabel = resources.getString(R.string.common_ok)
                            autoHideAfterDelay = ALERT_AUTOHIDE_DELAY
                        })
                    dialog.show()
                }
            }
            NotificationType.ENGINE_ISSUE -> {
                if (PersistentPreferences.notificationEngineIssueEnabled) {
                    val dialog = createCustomDialog(
                        rootView, DialogSettings().apply {
                            this.type = DialogSettings.Type.ERROR
                            title = resources.getString(R.string.vehicle_notification_engine_issue_title)
                            message = resources.getString(R.string.vehicle_notification_engine_issue_desc)
                            positiveButtonLabel = resources.getString(R.string.common_ok)
                            autoHideAfterDelay = ALERT_AUTOHIDE_DELAY
                        })
                    dialog.show()
                }
            }
            NotificationType.SERVICE_CHECK -> {
                if (PersistentPreferences.notificationServiceCheckEnabled) {
                    val dialog = createCustomDialog(
                        rootView, DialogSettings().apply {
                            // Unlike the other types, this is an INFO dialog with two buttons
                            // instead of a single OK.
                            this.type = DialogSettings.Type.INFO
                            title = resources.getString(R.string.vehicle_notification_service_check_title)
                            message = resources.getString(R.string.vehicle_notification_service_check_desc)
                            // Only the positive button records the last service through
                            // DataManager; no negative callback is set, so "no" only closes the
                            // dialog.
                            positiveButtonCallback = { DataManager.setVehicleLastService() }
                            positiveButtonLabel = resources.getString(R.string.yes)
                            negativeButtonLabel = resources.getString(R.string.no)
                            // If the dialog auto-hides after this delay, the positive callback is
                            // not invoked here, so the last service is not recorded.
                            autoHideAfterDelay = ALERT_SERVICE_AUTOHIDE_DELAY
                        })
                    dialog.show()
                }
            }
            NotificationType.CHARGE_NOW -> {
                // CHARGE_NOW and CHARGE_LATER share notificationBatteryTipsEnabled, so turning
                // that flag off silences both.
                if (PersistentPreferences.notificationBatteryTipsEnabled) {
                    val dialog = createCustomDialog(
                        rootView, DialogSettings().apply {
                            // Both charge alerts use the ERROR type even though they come from the
                            // tips flag; only their strings differ.
                            this.type = DialogSettings.Type.ERROR
                            title = resources.getString(R.string.vehicle_notification_charge_now_title)
                            message = resources.getString(R.string.vehicle_notification_charge_now_desc)
                            positiveButtonLabel = resources.getString(R.string.common_ok)
                            autoHideAfterDelay = ALERT_AUTOHIDE_DELAY
                        })
                    dialog.show()
                }
            }
            NotificationType.CHARGE_LATER -> {
                // Same flag as CHARGE_NOW.
                if (PersistentPreferences.notificationBatteryTipsEnabled) {
                    val dialog = createCustomDialog(
                        rootView, DialogSettings().apply {
                            this.type = DialogSettings.Type.ERROR
                            title = resources.getString(R.string.vehicle_notification_charge_later_title)
                            message = resources.getString(R.string.vehicle_notification_charge_later_desc)
                            positiveButtonLabel = resources.getString(R.string.common_ok)
                            autoHideAfterDelay = ALERT_AUTOHIDE_DELAY
                        })
                    dialog.show()
                }
            }
            NotificationType.LOW_SOC -> {
                if (PersistentPreferences.notificationLowSocEnabled) {
                    val dialog = createCustomDialog(
                        rootView, DialogSettings().apply {
                            // LOW_SOC, LOW_FUEL and LOW_EXTERNAL_TEMP are the only WARNING-type
                            // alerts, each with its own flag.
                            this.type = DialogSettings.Type.WARNING
                            title = resources.getString(R.string.vehicle_notification_low_soc_title)
                            message = resources.getString(R.string.vehicle_notification_low_soc_desc)
                            positiveButtonLabel = resources.getString(R.string.common_ok)
                            autoHideAfterDelay = ALERT_AUTOHIDE_DELAY
                        })
                    dialog.show()
                }
            }
            NotificationType.LOW_FUEL -> {
                if (PersistentPreferences.notificationLowFuelEnabled) {
                    val dialog = createCustomDialog(
                        rootView, DialogSettings().apply {
                            this.type = DialogSettings.Type.WARNING
                            title = resources.getString(R.string.vehicle_notification_low_fuel_title)
                            message = resources.getString(R.string.vehicle_notification_low_fuel_desc)
                            positiveButtonLabel = resources.getString(R.string.common_ok)
                            autoHideAfterDelay = ALERT_AUTOHIDE_DELAY
                        })
                    dialog.show()
                }
            }
            NotificationType.LOW_EXTERNAL_TEMP -> {
                if (PersistentPreferences.notificationLowExternalTempEnabled) {
                    val dialog = createCustomDialog(
                        rootView, DialogSettings().apply {
                            this.type = DialogSettings.Type.WARNING
                            title = resources.getString(R.string.vehicle_notification_low_external_temperature_title)
                            message = resources.getString(R.string.vehicle_notification_low_external_temperature_desc)
                            positiveButtonLabel = resources.getString(R.string.common_ok)
                            autoHideAfterDelay = ALERT_AUTOHIDE_DELAY
                        })
                    dialog.show()
                }
            }
        }
    }
}
