/*
 * A common base for activities. It applies the theme before creation, stays registered with the
 * default EventBus from onCreate to onDestroy, and tracks whether it is resumed. It counts nested
 * requests for one shared progress dialog, so that only the final dismiss hides it. Back presses
 * go through the visible BaseFragment. Touch-downs are blocked while the dashboard is connected,
 * the filtered speed exceeds 3 and secure driving is on. App notification events become alerts in
 * the content view, but only while the activity is resumed.
 */
package com.veltato.bike.base

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import android.view.ViewGroup
import android.view.WindowManager

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.google.firebase.analytics.FirebaseAnalytics
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.events.AppNotificationEvent
import com.veltato.bike.data.notification.AppAlertManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.ThemeUtils
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.createCustomDialog
import com.veltato.bike.ui.commons.dialog.ProgressDialog
import com.veltato.bike.utils.extension.getVisibleFragment

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

open class BaseActivity : AppCompatActivity() {

    /**
     * When true, the action bar Up button is handled as a back press in onSupportNavigateUp.
     */
    private var enableHomeAsUpNavigation = false
    lateinit var firebaseAnalytics: FirebaseAnalytics
        private set

    /**
     * True between onResume and onPause; onAppNotificationReceived ignores events while it is
     * false.
     */
    var isActive: Boolean = false
        private set

    private var progressDialog: ProgressDialog? = null
    /**
     * Number of showWaitDialog calls not yet matched by dismissWaitDialog or a cancel; all of them
     * share the single progressDialog.
     */
    private var progressDialogRetainCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so that views created during creation use it.
        ThemeUtils.setupTheme(this)
        super.onCreate(savedInstanceState)

        // Needed for the @Subscribe handler below to receive events; it is paired with the
        // unregister call in onDestroy.
        EventBus.getDefault().register(this)

        // Obtain the Firebase Analytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onDestroy() {
        // The progress dialog is dismissed only while it is added to the fragment manager; one
        // built but not shown because the activity was finishing is left alone.
        EventBus.getDefault().unregister(this)

        // Dismiss progress dialog if needed
        progressDialog
            ?.takeIf { it.isAdded }
            ?.run { dismiss() }

        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        isActive = true
    }

    override fun onPause() {
        isActive = false
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    fun enableHomeAsUpNavigation(enable: Boolean) {
        enableHomeAsUpNavigation = enable
        supportActionBar?.setDisplayHomeAsUpEnabled(enable)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves as back only after enableHomeAsUpNavigation(true); otherwise the default Up
        // handling runs.
        if (enableHomeAsUpNavigation) {
            onBackPressed()
            return true
        }
        return super.onSupportNavigateUp()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        getVisibleFragment()?.let {
            // A visible BaseFragment whose allowBackPressed returns false swallows the press;
            // fragments of other types never block it.
            if ((it as? BaseFragment)?.allowBackPressed() == false) {
                return
            }
        }

        // With exactly one back-stack entry the activity finishes instead of popping that last
        // entry.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    fun clearColorStatusBar(isDarkColor: Boolean = false) {
        window?.run {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

            // finally change the color
            decorView.systemUiVisibility = 1024
            statusBarColor = 0

            // With isDarkColor the visibility flags are replaced by the second value rather than
            // combined with the first.
            if (isDarkColor) {
                decorView.systemUiVisibility = 9472
            }
        }
    }

    fun showWaitDialog(
        orientation: Int = Configuration.ORIENTATION_UNDEFINED,
        transparent: Boolean = true,
        message: String? = null,
        onCancelListener: ((DialogInterface) -> Unit)? = null,
        cancelable: Boolean = false
    ) {
        // The count rises on every call, but a dialog is built only when none exists, so later
        // calls just keep it up longer; two calls then one dismiss leave the count at 1 and the
        // dialog shown.
        progressDialogRetainCount++
        Timber.d( "Show progress dialog: $progressDialogRetainCount")
        if (progressDialog == null) {
            progressDialog = ProgressDialog.Builder()
                .setOrientation(orientation)
                .setIsTransparent(transparent)
                .setMessage(message)
                .setIsCancellable(cancelable)
                .setOnCancelListener { dialog ->
                    if (progressDialogRetainCount > 0) {
                        // A cancel drops one count, floored at zero, and clears the reference, so
                        // the next showWaitDialog builds a fresh dialog.
                        progressDialogRetainCount--
                    }
                    onCancelListener?.invoke(dialog)
                    progressDialog = null
                }
                .build()

            // An activity that is finishing builds the dialog but does not show it.
            if (!isFinishing) {
                progressDialog?.show(supportFragmentManager)
            }
        }
    }

    /**
     * Message variants use an opaque dialog, the undefined orientation and no cancel listener.
     */
    fun showWaitDialog(@StringRes stringResId: Int, cancelable: Boolean = false) =
        showWaitDialog(transparent = false, message = getString(stringResId), cancelable = cancelable)

    fun showWaitDialog(string: String, cancelable: Boolean = false) =
        showWaitDialog(transparent = false, message = string, cancelable = cancelable)

    fun dismissWaitDialog() {
        // Dismisses only when this call is the last outstanding one (count 1 or 0); with a count
        // of 3 the dialog stays up and the count becomes 2.
        progressDialog?.takeIf { progressDialogRetainCount <= 1 }?.run {
            if(this.isAdded) {
                this.dismiss()
                progressDialog = null
            }
        }
        // The count drops even when the dialog stays, and never goes below zero.
        if (progressDialogRetainCount > 0) {
            progressDialogRetainCount--
        }
        Timber.d( "Dismiss progress dialog: $progressDialogRetainCount")
    }

    fun showCustomDialog(settings: DialogSettings) {
        // Skipped while finishing; the dialog is built on the window's root content view.
        if (!isFinishing) {
            val view = findViewById<ViewGroup>(android.R.id.content)
            view.createCustomDialog(settings).show()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A missing connector or missing vehicle data counts as disconnected and speed 0, so
        // touches pass through.
        val isConnected = DataManager.dashboardConnector?.isConnected ?: false
        val speed = DataManager.vehicleDataManager.vehicleData?.speedometerKmHFiltered ?: 0.0
        // Only ACTION_DOWN is intercepted, and returning true keeps the gesture from reaching
        // views. At speed 4, connected, with secure driving on, the warning shows; at exactly 3
        // the touch passes.
        if (ev?.action == MotionEvent.ACTION_DOWN &&
            isConnected &&
            speed > 3 &&
            PersistentPreferences.isSecureDrivingEnabled
        ) {
            showTouchDisabledDialog()
            return true
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun showTouchDisabledDialog() {
        // Each blocked touch-down calls this again and shows a new dialog; every dialog hides
        // itself after an autoHideAfterDelay of 3000.
        DialogSettings().apply {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.dialog_title_warning)
            message = getString(R.string.secure_driving_message)
            positiveButtonLabel = getString(R.string.common_ok)
            autoHideAfterDelay = 3000
        }.also(::showCustomDialog)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppNotificationReceived(event: AppNotificationEvent.Event) {
        // Events that arrive while the activity is paused are dropped, not queued.
        if (!isActive) return
        AppAlertManager.scheduleAlert(findViewById<ViewGroup>(android.R.id.content), event.type)
    }

    fun updateFragment(tag: String) {
        // Only a BaseFragment found under the tag reloads; an unknown tag or another fragment type
        // does nothing.
        val fragment = supportFragmentManager.findFragmentByTag(tag)
        (fragment as? BaseFragment)?.reloadView()
    }
}
