/*
 * Turns shakes and vehicle fall events into an SOS trigger. Shakes pass through a single-slot
 * channel debounced by 3 seconds, while falls call triggerSos directly. triggerSos starts the
 * sound alert observer, the sending timer and the contact fetch. It then opens SosEventActivity
 * when the process is in the foreground, or hands off to SosNotificationManager. Foreground state
 * comes from the process lifecycle. initialize must run first to register with EventBus, start the
 * channel collection and start the shake detector; collaborators are Lazy and resolved on first
 * use.
 */
package com.veltato.bike.data.sos

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.events.VehicleManagerEvent
import com.veltato.bike.data.featureflag.SosFeatureFlag
import com.veltato.bike.ui.sos.SosEventActivity
import com.veltato.bike.utils.ShakeDetector
import com.veltato.bike.utils.extension.safeOffer
import dagger.Lazy
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

@Singleton
class SosObserverManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val sosManager: Lazy<SosManager>,
    private val sosSoundAlertManager: Lazy<SosSoundAlertManager>,
    private val sosNotificationManager: Lazy<SosNotificationManager>
) : LifecycleObserver {
    /**
     * Capacity 1 with DROP_OLDEST means offers never suspend or fail, and a burst of shakes leaves
     * at most one pending trigger.
     */
    private val triggerSosChannel: Channel<Unit> =
        Channel(capacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private var shakeDetector: ShakeDetector? = null

    /**
     * Set by the process ON_START and ON_STOP callbacks; it stays false until the first ON_START
     * after initialize.
     */
    var isAppForegrounded = false
        private set

    fun initialize() {
        // A second initialize would register the same subscriber twice, which EventBus rejects
        // with an exception.
        EventBus.getDefault().register(this)

        observeSosEvents()
        initShakeDetector()

        // Check foreground app
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun destroy() {
        EventBus.getDefault().unregister(this)
    }

    private fun observeSosEvents() {
        triggerSosChannel.receiveAsFlow()
            .debounce(3000)
            .onEach(::triggerSos)
            .launchIn(MainScope())
    }

    private fun triggerSos(unit: Unit) {
        MainScope().launch {
            Timber.d("Trigger sos event in foreground: $isAppForegrounded")

            // The sound observer and timer start before the screen or notification path is chosen,
            // so both branches share the same countdown.
            sosSoundAlertManager.get().observeSosSendingEvent()
            sosManager.get().startTimerSendingEvent()
            sosManager.get().getConnectionsInternal()

            // Redirect to SOSEventActivity
            if (isAppForegrounded) {
                SosEventActivity.startSosSendingEventScreen(context = context)
            } else {
                // Show notification to open app and SendSOSEventActivity
                sosNotificationManager.get().observeSosSendingEvent()
            }
        }
    }

    fun clearSosSendingEventNotification() {
        sosNotificationManager.get().clearSosSendingEventNotification()
    }

    fun ignoreSosReceivingEvent(senderEmail: String) {
        // The flow is run on Dispatchers.IO and collected in a new MainScope, and its emitted
        // values are not used here.
        sosManager.get().ignoreReceivingEvent(senderEmail = senderEmail)
            .flowOn(Dispatchers.IO)
            .launchIn(MainScope())
    }

    private fun initShakeDetector() {
        shakeDetector = ShakeDetector(context).apply {
            setOnShakeListener(object : ShakeDetector.OnShakeListener {
                override fun onShake(count: Int) {
                    // The feature flag is checked on every shake, so disabling it silences shakes
                    // at once; fall events are not gated by this flag.
                    if (!SosFeatureFlag.getInstance().isEnabled()) return

                    // Non-suspending hand-off from the sensor callback into the debounced channel.
                    triggerSosChannel.safeOffer(Unit)
                }
            })
        }
        shakeDetector?.startListen()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVehicleFall(event: VehicleManagerEvent.OnVehicleFall) {
        // Falls trigger only when the associated vehicle model has fallDetection set to true (a
        // null model does nothing), and they skip the debounce and the feature flag.
        if (DataManager.getAssociatedVehicleModel()?.fallDetection == true) {
            triggerSos(Unit)
        }
    }

    /**
     * Observe life cycle app for prevent show notification when app is running top of activity stack
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // App in foreground
        isAppForegrounded = true
    }

    /**
     * Once the process is stopped, new triggers go to the notification path instead of opening the
     * screen.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        // App in background
        isAppForegrounded = false
    }
}
