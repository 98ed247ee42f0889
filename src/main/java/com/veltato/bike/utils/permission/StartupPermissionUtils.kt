/*
 * Runs the startup permission sequence for SplashActivity and reports a single yes/no outcome
 * through grantPermissionResultFlow. checkRequiredPermissions picks a chain by SDK level. Below Q
 * and on Q, location is requested in one step. On R, foreground location is requested and then
 * background location. On Tiramisu, a notification step follows, handled through
 * PostNotificationPermissionExplainActivity. Each system prompt is preceded by an explanation
 * dialog whose negative action ends the chain with false. The activity must forward its permission
 * and activity results to onRequestPermissionResults and onActivityResult so the chain can advance
 * or finish.
 */
package com.veltato.bike.utils.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build

import androidx.annotation.StringRes

import com.veltato.bike.R
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.splash.PostNotificationPermissionExplainActivity
import com.veltato.bike.ui.splash.SplashActivity
import com.veltato.bike.utils.extension.isPermissionGranted
import com.veltato.bike.utils.extension.safeOffer

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

import timber.log.Timber

class StartupPermissionUtils(private val activity: SplashActivity) {

    /**
     * Request codes tag each step so the matching callback knows which step's result arrived and
     * what to do next.
     */
    companion object {
        private const val REQUEST_CODE_LOCATION_PERMISSION_BELLOW_Q = 28
        private const val REQUEST_CODE_LOCATION_PERMISSION_Q = 29
        private const val REQUEST_CODE_FOREGROUND_LOCATION_PERMISSION_FROM_R = 30
        private const val REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION_FROM_R = 31
        private const val REQUEST_CODE_FOREGROUND_LOCATION_PERMISSION_FROM_TIRAMISU = 32
        private const val REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION_FROM_TIRAMISU = 33
        private const val REQUEST_CODE_NOTIFICATION_PERMISSION_FROM_TIRAMISU = 33
    }

    /**
     * Capacity 1 lets one outcome wait in the buffer until the splash screen starts collecting.
     * receiveAsFlow hands each value to a single collector only.
     */
    private val _grantPermissionResultFlow = Channel<Boolean>(1)
    val grantPermissionResultFlow: Flow<Boolean> = _grantPermissionResultFlow.receiveAsFlow()

    /**
     * Emits true at once when this SDK's full permission set is already held. Otherwise it starts
     * the chain for the first SDK branch that matches, checked from newest down; for example, API
     * 31 skips the Tiramisu branch and takes the R chain.
     */
    fun checkRequiredPermissions() {
        when {
            isRequiredLocationPermissionGranted(activity) -> _grantPermissionResultFlow.safeOffer(true)
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> requestForegroundLocationAndroidTiramisu()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> requestForegroundLocationAndroidR()
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> requestLocationPermissionAndroidQ()
            else -> requestLocationPermissionBelowQ()
        }
    }

    /**
     * Results from a foreground step continue to the background step on success. The other steps
     * use the default grantedBlock and emit true. Any denial emits false, and request codes not
     * listed here are ignored.
     */
    fun onRequestPermissionResults(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            REQUEST_CODE_LOCATION_PERMISSION_BELLOW_Q,
            REQUEST_CODE_LOCATION_PERMISSION_Q -> handlePermissionResult(permissions, grantResults)

            REQUEST_CODE_FOREGROUND_LOCATION_PERMISSION_FROM_R -> handlePermissionResult(permissions, grantResults) {
                requestBackgroundLocationPermissionAndroidR()
            }

            REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION_FROM_R -> handlePermissionResult(permissions, grantResults)

            REQUEST_CODE_FOREGROUND_LOCATION_PERMISSION_FROM_TIRAMISU -> handlePermissionResult(permissions, grantResults) {
                requestBackgroundLocationPermissionAndroidTiramisu()
            }

            REQUEST_CODE_NOTIFICATION_PERMISSION_FROM_TIRAMISU -> handlePermissionResult(permissions, grantResults) {
                requestNotificationPermissionAndroidTiramisu()
            }
        }
    }

    /**
     * Only the notification explanation activity's code is handled. RESULT_OK emits true, and any
     * other result code, including a cancelled one, emits false.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode != REQUEST_CODE_NOTIFICATION_PERMISSION_FROM_TIRAMISU) return

        _grantPermissionResultFlow.safeOffer(resultCode == Activity.RESULT_OK)
    }

    /**
     * The set grows with the SDK level. On Tiramisu all four permissions, including
     * POST_NOTIFICATIONS, must pass before the request chain is skipped.
     */
    private fun isRequiredLocationPermissionGranted(context: Context): Boolean {
        val permissions = when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                Manifest.permission.POST_NOTIFICATIONS
            )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R -> arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )

            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )

            else -> arrayOf(
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        }

        // The whole set is passed to the isPermissionGranted extension in one call.
        return context.isPermissionGranted(*permissions)
    }

    private fun requestForegroundLocationAndroidTiramisu() {
        Timber.d("Request foreground location permission Tiramisu")

        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // If foreground location is already held, the prompt is skipped and the chain goes
        // straight to the background step.
        if (activity.isPermissionGranted(*permissions)) {
            requestBackgroundLocationPermissionAndroidTiramisu()
        } else {
            requestLocationPermissions(permissions, REQUEST_CODE_FOREGROUND_LOCATION_PERMISSION_FROM_TIRAMISU)
        }
    }

    private fun requestBackgroundLocationPermissionAndroidTiramisu() {
        Timber.d("Request background location permission Tiramisu")

        val permissions = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // If background location is already held, the chain moves on to the notification step
        // instead of prompting.
        if (activity.isPermissionGranted(*permissions)) {
            requestNotificationPermissionAndroidTiramisu()
        } else {
            requestLocationPermissions(
                permissions = permissions,
                requestCode = REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION_FROM_TIRAMISU,
                titleId = R.string.permission_background_location_explain_dialog_title,
                messageId = R.string.permission_background_location_explain_dialog_message
            )
        }
    }

    private fun requestNotificationPermissionAndroidTiramisu() {
        Timber.d("Request post notification permission Tiramisu")

        val permissions = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        if (activity.isPermissionGranted(*permissions)) {
            _grantPermissionResultFlow.safeOffer(true)
        } else {
            // Notification permission goes through a separate activity, so its outcome comes back
            // via onActivityResult rather than the permission callback.
            val intent = Intent(activity, PostNotificationPermissionExplainActivity::class.java)
            activity.startActivityForResult(intent, REQUEST_CODE_NOTIFICATION_PERMISSION_FROM_TIRAMISU)
        }
    }

    private fun requestForegroundLocationAndroidR() {
        Timber.d("Request foreground location permission from R")

        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        if (activity.isPermissionGranted(*permissions)) {
            requestBackgroundLocationPermissionAndroidR()
        } else {
            requestLocationPermissions(permissions, REQUEST_CODE_FOREGROUND_LOCATION_PERMISSION_FROM_R)
        }
    }

    private fun requestBackgroundLocationPermissionAndroidR() {
        Timber.d("Request background location permission from R")

        val permissions = arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // The R chain ends here, with no notification step, so holding background location
        // finishes it with true.
        if (activity.isPermissionGranted(*permissions)) {
            _grantPermissionResultFlow.safeOffer(true)
        } else {
            requestLocationPermissions(
                permissions = permissions,
                requestCode = REQUEST_CODE_BACKGROUND_LOCATION_PERMISSION_FROM_R,
                titleId = R.string.permission_background_location_explain_dialog_title,
                messageId = R.string.permission_background_location_explain_dialog_message
            )
        }
    }

    /**
     * On Q, background location is requested together with foreground location in a single prompt,
     * so one result decides the outcome.
     */
    private fun requestLocationPermissionAndroidQ() {
        Timber.d("Request location permission Q")

        val permissions =
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )
        requestLocationPermissions(permissions, REQUEST_CODE_LOCATION_PERMISSION_Q)
    }

    private fun requestLocationPermissionBelowQ() {
        Timber.d("Request location permission below Q")

        val permissions = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        requestLocationPermissions(permissions, REQUEST_CODE_LOCATION_PERMISSION_BELLOW_Q)
    }

    /**
     * Shows an explanation dialog first. The system prompt is launched only from the dialog's
     * positive action, while the negative action emits false without ever prompting. The title and
     * message default to the general location text; the background steps pass their own strings.
     */
    private fun requestLocationPermissions(
        permissions: Array<String>,
        requestCode: Int,
        @StringRes titleId: Int = R.string.permission_location_explain_dialog_title,
        @StringRes messageId: Int = R.string.permission_location_explain_dialog_message
    ) {
        val title = activity.getString(titleId)
        val message = activity.getString(messageId)
        val dialog = createMessageDialog(activity, title, message, {
            activity.requestPermissions(permissions, requestCode)
        }, {
            _grantPermissionResultFlow.safeOffer(false)
        })
        dialog.show()
    }

    /**
     * The default grantedBlock makes a step terminal by emitting true. Passing a block continues
     * the chain instead. A failed result always emits false, whichever block was given.
     */
    private fun handlePermissionResult(
        permissions: Array<out String>,
        grantResults: IntArray,
        grantedBlock: () -> Unit = {
            _grantPermissionResultFlow.safeOffer(true)
        }
    ) {
        if (isPermissionRequestSuccessfully(permissions, grantResults)) {
            grantedBlock()
        } else {
            _grantPermissionResultFlow.safeOffer(false)
        }
    }

    /**
     * An empty permissions array yields false, which covers a request the system cancelled and
     * returned with empty arrays. As an example, grantResults of GRANTED and DENIED fails the all
     * check, so the result is false.
     */
    private fun isPermissionRequestSuccessfully(permissions: Array<out String>, grantResults: IntArray): Boolean {
        return permissions.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
    }
}
