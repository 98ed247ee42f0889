/*
 * Hosts the SOS screens in one activity and picks the fragment to show from an integer screen-type
 * extra. Callers build or start it through the companion helpers, and each helper pairs a screen
 * type with the extras that screen's branch reads. handleIntent reads those extras on creation and
 * again for each intent delivered to a running instance, then replaces the fragment in
 * sos_mainContainer. An intent with a missing or unknown screen type closes the activity. When
 * this activity is alone in its task, back navigation goes to HomeActivity.
 */
package com.veltato.bike.ui.sos

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.sos.fallevent.SosFallEventFragment
import com.veltato.bike.ui.sos.model.SosEvent
import com.veltato.bike.ui.sos.receivedevent.SosReceivedEventFragment
import com.veltato.bike.ui.sos.sentevent.SosSentEventFragment
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SosEventActivity : Hilt_SosEventActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sos)
        // Runs after setContentView so the container already exists when the first fragment is
        // replaced in.
        handleIntent(intent)
        firebaseAnalytics.setScreen(this, "sos_event")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Handles an intent delivered to this existing instance so it can switch screens in place;
        // the new intent is passed directly rather than read back from getIntent().
        handleIntent(intent)
    }

    override fun onBackPressed() {
        when {
            // If other activities sit below this one in the task, finishing returns to them. As
            // task root, it first starts HomeActivity with FLAG_ACTIVITY_CLEAR_TOP, so back leads
            // into the app instead of out of it.
            !isTaskRoot ->
                finish()
            else -> {
                val intent = Intent(this, HomeActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
                finish()
            }
        }

    }

    private fun handleIntent(intent: Intent?) {
        // A missing extra gives the default 0, and a null intent gives null. Neither matches any
        // screen constant, so both reach the else branch and finish the activity.
        val screenType = intent?.getIntExtra(EXTRA_SCREEN_TYPE, 0)
        when {
            screenType != null && screenType == SCREEN_SENDING_EVENT -> {
                // If the fall fragment is already on top, the intent is ignored so a repeated
                // sending intent does not recreate it. The send-fail screen uses the same fragment
                // class, so a sending intent also leaves that screen in place.
                val lastFragMent = supportFragmentManager.fragments.lastOrNull()
                if (lastFragMent is SosFallEventFragment)
                    return
                replaceFragment(R.id.sos_mainContainer, SosFallEventFragment.newInstance())
            }
            screenType != null && screenType == SCREEN_SEND_FAIL_EVENT -> {
                // The error arrives as a Serializable extra, and the same fall fragment is built
                // with it.
                val error = intent?.getSerializableExtra(EXTRA_SOS_ERROR) as Throwable
                replaceFragment(R.id.sos_mainContainer, SosFallEventFragment.newInstance(error))
            }
            screenType != null && screenType == SCREEN_RECEIVING_EVENT -> {
                val event = intent?.getParcelableExtra<SosEvent>(EXTRA_SOS_EVENT)
                replaceFragment(R.id.sos_mainContainer, SosReceivedEventFragment.newInstance(event))
            }
            screenType != null && screenType == SCREEN_SENT_EVENT -> {
                replaceFragment(R.id.sos_mainContainer, SosSentEventFragment.newInstance())
            }
            screenType != null && screenType == SCREEN_PENDING_SENT_EVENT -> {
                val event = intent?.getParcelableExtra<SosEvent>(EXTRA_SOS_EVENT)
                // Uses the same fragment as the sent screen, but with the pending event. For
                // example, startSosPendingSentEventScreen puts 4445 and the event, which lands in
                // this branch.
                replaceFragment(R.id.sos_mainContainer, SosSentEventFragment.newInstance(event))
            }
            screenType != null && screenType == SCREEN_SAFE_EVENT -> {
                val event = intent?.getParcelableExtra<SosEvent>(EXTRA_SOS_EVENT)
                // May be null, since createSosSafeEventIntent accepts a null notification type.
                val notificationType = intent?.getStringExtra(EXTRA_NOTIFICATION_TYPE)
                replaceFragment(
                    R.id.sos_mainContainer,
                    SosReceivedEventFragment.newInstance(event, notificationType)
                )
            }
            else -> {
                finish()
            }
        }
    }

    companion object {
        private const val EXTRA_SCREEN_TYPE = "EXTRA_SCREEN_TYPE"
        private const val EXTRA_SOS_ERROR = "EXTRA_SOS_ERROR"
        private const val EXTRA_SOS_EVENT = "EXTRA_SOS_EVENT"
        private const val EXTRA_NOTIFICATION_TYPE = "EXTRA_SOS_NOTIFICATION_TYPE"

        /**
         * Screen-type values stored under EXTRA_SCREEN_TYPE. Each must differ from the others and
         * from 0, which handleIntent treats as no screen.
         */
        private const val SCREEN_SENDING_EVENT = 2424 // sending
        private const val SCREEN_SEND_FAIL_EVENT = 2425
        private const val SCREEN_RECEIVING_EVENT = 3434
        private const val SCREEN_SENT_EVENT = 4444
        private const val SCREEN_PENDING_SENT_EVENT = 4445
        private const val SCREEN_SAFE_EVENT = 5454

        @JvmStatic
        fun createSosSendingEventIntent(context: Context?): Intent =
            Intent(context, SosEventActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_SENDING_EVENT)
            }

        @JvmStatic
        fun createSosSendFailEventIntent(context: Context?, throwable: Throwable): Intent =
            Intent(context, SosEventActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_SEND_FAIL_EVENT)
                putExtra(EXTRA_SOS_ERROR, throwable)
            }

        @JvmStatic
        fun createSosReceivingEventIntent(context: Context?, sosEvent: SosEvent): Intent =
            Intent(context, SosEventActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_RECEIVING_EVENT)
                putExtra(EXTRA_SOS_EVENT, sosEvent)
            }

        @JvmStatic
        fun createSosSentEventIntent(context: Context?): Intent =
            Intent(context, SosEventActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_SENT_EVENT)
            }

        @JvmStatic
        fun createSosSafeEventIntent(
            context: Context?,
            sosEvent: SosEvent,
            sosNotificationType: String?
        ): Intent =
            Intent(context, SosEventActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_SAFE_EVENT)
                putExtra(EXTRA_SOS_EVENT, sosEvent)
                putExtra(EXTRA_NOTIFICATION_TYPE, sosNotificationType)
            }

        @JvmStatic
        fun startSosSendingEventScreen(context: Context?) {
            context?.startActivity(Intent(context, SosEventActivity::class.java).apply {
                // Only this starter adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
                // startActivity is called from a context that is not an activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_SENDING_EVENT)
            })
        }

        @JvmStatic
        fun startSosSentEventScreen(context: Context?) {
            context?.startActivity(Intent(context, SosEventActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_SENT_EVENT)
            })
        }

        @JvmStatic
        fun startSosPendingSentEventScreen(context: Context?, sosEvent: SosEvent) {
            context?.startActivity(Intent(context, SosEventActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_PENDING_SENT_EVENT)
                putExtra(EXTRA_SOS_EVENT, sosEvent)
            })
        }

        @JvmStatic
        fun startSosReceivingEventScreen(context: Context?, sosEvent: SosEvent) {
            context?.startActivity(Intent(context, SosEventActivity::class.java).apply {
                putExtra(EXTRA_SCREEN_TYPE, SCREEN_RECEIVING_EVENT)
                putExtra(EXTRA_SOS_EVENT, sosEvent)
            })
        }

    }

}
