/*
 * Hosts the SOS contact screen. Callers use start for a plain launch or createSosContactIntent to
 * build an intent that carries a notification type. onCreate and onNewIntent both read that type,
 * defaulting to an empty string. Each then puts a new SosFragment built from it into the main
 * container, so the newest intent decides which fragment is shown.
 */
package com.veltato.bike.ui.sos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.ui.sos.main.SosFragment
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SosContactActivity : Hilt_SosContactActivity() {
    companion object {
        private const val EXTRA_SOS_NOTIFICATION_TYPE =
            "EXTRA_SOS_NOTIFICATION_TYPE"

        @JvmStatic
        fun start(context: Context?) {
            val intent = Intent(context, SosContactActivity::class.java)
            // With a null context the intent is built but no activity is started.
            context?.let {
                it.startActivity(intent)
            }
        }

        /**
         * show when clicking on notification
         */
        @JvmStatic
        fun createSosContactIntent(
            context: Context?,
            sosNotificationType: String?
        ): Intent {
            return Intent(context, SosContactActivity::class.java)
                .apply {
                    putExtra(
                        EXTRA_SOS_NOTIFICATION_TYPE,
                        sosNotificationType
                    )
                }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_sos)

        val sosNotificationType =
            intent.getStringExtra(EXTRA_SOS_NOTIFICATION_TYPE) ?: ""

        val sosPairFragment =
            SosFragment.newInstance(sosNotificationType)

        replaceFragment(
            R.id.sos_mainContainer,
            sosPairFragment
        )

        // The screen is logged each time onCreate runs, which includes recreation.
        firebaseAnalytics.setScreen(this, "sos_contact")
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        val sosNotificationType =
            intent?.getStringExtra(EXTRA_SOS_NOTIFICATION_TYPE) ?: ""
        val sosFragment =
            SosFragment.newInstance(
                sosNotificationType
            )
        replaceFragment(
            R.id.sos_mainContainer,
            sosFragment
        )
    }
}
