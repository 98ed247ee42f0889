/*
 * Entry screen that keeps the system splash visible while it decides where to send the user. It
 * first drops a launch that would stack a second copy of the app on an existing task. If opened
 * from a notification that carries a tracking URL, it records a notification-viewed interaction.
 * It then runs a session lookup that emits one Boolean and closes. Whether that lookup succeeds or
 * fails, routeToNextActivity opens the next screen, removes the splash and finishes; the emitted
 * value itself plays no part in routing.
 */
package com.veltato.bike.ui.splash

import android.content.Intent
import android.os.Bundle
import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import com.gigya.android.sdk.network.GigyaError
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.hds.HDSManager
import com.veltato.bike.data.remote.entity.exception.HDSException
import com.veltato.bike.data.sos.model.SosNotification
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.sos.SosContactActivity
import com.veltato.bike.ui.tutorial.TutorialActivity
import com.veltato.bike.utils.extension.safeOffer
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class SplashActivity : Hilt_SplashActivity() {

    private lateinit var splashScreen: SplashScreen

    @Inject
    lateinit var hdsManager: HDSManager

    override fun onCreate(savedInstanceState: Bundle?) {
        // installSplashScreen must run before super.onCreate for the splashscreen library to take
        // over the launch window.
        splashScreen = installSplashScreen()
        super.onCreate(savedInstanceState)
        // The condition never turns false, so the splash stays until routeToNextActivity sets an
        // exit listener and the activity finishes.
        splashScreen.setKeepOnScreenCondition { true }

        // Prevent opening 2 different App instances
        if (checkDuplicateAppInstance(intent)) {
            Timber.w("Avoid to duplicate app instance: calling finish()...")
            finish()
            return
        }

        trackNotifications(intent)
        authenticateAccount(intent)
    }

    /**
     * Runs before authentication so the interaction request starts even while the session check is
     * pending.
     */
    private fun trackNotifications(intent: Intent) {
        // get notification parameters
        val fromNotification =
            intent.getBooleanExtra("EXTRA_FROM_NOTIFICATION_SERVICE", false)
        val trackingUrl = intent.getStringExtra("EXTRA_TRACKING_URL")

        Timber.d("Intent extra fromNotification: $fromNotification")
        Timber.d("Intent extra trackingUrl: $trackingUrl")

        // Both a true notification flag and a non-empty URL are required; the URL value itself is
        // only logged, never sent.
        if (!fromNotification || trackingUrl.isNullOrEmpty()) {
            return
        }

        createNotificationViewedInteraction()
    }

    private fun createNotificationViewedInteraction() {
        // MainScope is not tied to this activity, so the request keeps running after finish() is
        // called.
        MainScope().launch {
            hdsManager.createNotificationViewedInteraction()
                .catch { error ->
                    if (error is HDSException) {
                        Timber.e("API40 create NotificationViewedInteraction failed with ${error.code} : ${error.message}")
                    } else {
                        Timber.e("API40 create NotificationViewedInteraction with error: ${error.message}")
                    }
                }
                .collect { success ->
                    if (success) {
                        Timber.d("API40 create NotificationViewedInteraction success")
                    }
                }
        }
    }

    /**
     * Returns true only when this activity is not the task root and the intent is a launcher MAIN
     * intent, carries the notification flag, or has the OPEN_NOTIFICATION action; for example, a
     * launcher tap while the app already has a task gives isTaskRoot false and MAIN plus LAUNCHER,
     * so it returns true.
     */
    private fun checkDuplicateAppInstance(intent: Intent): Boolean {
        val fromNotification =
            intent.getBooleanExtra("EXTRA_FROM_NOTIFICATION_SERVICE", false)
        val isTaskRoot = this.isTaskRoot
        Timber.d("isTaskRoot: $isTaskRoot")
        Timber.d("Intent action: ${intent.action}")
        Timber.d("Intent extra fromNotification: $fromNotification")
        return !isTaskRoot &&
                ((intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intent.action == Intent.ACTION_MAIN) ||
                        fromNotification ||  intent.action == "OPEN_NOTIFICATION")
    }

    private fun authenticateAccount(intent: Intent) {
        // Routing runs on the first emission whatever its value, and the catch block routes too,
        // so a failed lookup still leaves the splash.
        findUserSession().onEach {
            routeToNextActivity(intent)
        }.catch {
            Timber.e(it)
            routeToNextActivity(intent)
        }.launchIn(lifecycleScope)
    }

    private fun findUserSession(): Flow<Boolean> {
        return callbackFlow {
            // These users skip both the minimum splash delay and the remote session check.
            if (DataManager.isChineseUser()) {
                safeOffer(true)
                close()
            } else {
                // Wait at least splash time to show Veltato logo
                val splashDurationMs = resources.getInteger(R.integer.splash_duration_ms).toLong()
                delay(splashDurationMs)

                // Each callback emits once and closes the channel, so the flow yields exactly one
                // value.
                AuthenticationManager.checkUserSession(object : GigyaManager.OnUserAccountInfoResult {
                    override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {
                        Timber.d("User session found ${response?.uid} - ${response?.emails}")
                        safeOffer(true)
                        close()
                    }

                    override fun onError(response: GigyaError?) {
                        Timber.d("Error when finding user session with error ${response?.localizedMessage}")
                        safeOffer(false)
                        close()
                    }

                    override fun onNoValidSessionFound() {
                        Timber.d("No user session found")
                        safeOffer(false)
                        close()
                    }
                })
            }

            // Keeps the producer suspended until a callback calls close; callbackFlow fails with
            // an IllegalStateException if the block returns without it.
            awaitClose { }
        }
    }

    private fun routeToNextActivity(intent: Intent) {
        Timber.d("routeToNextActivity")

        // a fall event opens no further screen here
        val sosNotification: SosNotification? =
            intent.getParcelableExtra("EXTRA_SOS_NOTIFICATION")

        // With no stored country the tutorial wins over any SOS extra; otherwise a fall event
        // starts nothing, an add-contact notification opens SOS contacts, and everything else
        // opens home.
        if (DataManager.getCountry() == null) {
            TutorialActivity.start(this)
        } else if (sosNotification == null || !sosNotification.isFallEvent()) {
            if (sosNotification != null && sosNotification.isAddContact()) {
                SosContactActivity.start(this)
            } else {
                HomeActivity.start(this)
            }
        }

        // The listener removes the splash view immediately, with no exit animation, before the
        // activity finishes.
        splashScreen.setOnExitAnimationListener { it.remove() }
        finish()
    }
}
