/*
 * Holds the vehicle connection as a foreground service and mirrors its progress in the
 * notification text. onStartCommand goes foreground with a waiting message, reads three required
 * extras, and asks DataManager's dashboard connector to connect with retry enabled. Connection
 * events posted on the default EventBus reach the @Subscribe handlers on the main thread, and each
 * handler swaps the notification text through updateNotification. onCreate registers with the bus
 * and onDestroy unregisters. Both onDestroy and onTaskRemoved report to
 * DataManager.onServiceDestroyed.
 */
package com.veltato.bike.data.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import com.veltato.bike.connection.R
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.sos.SosObserverManager
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * This Service holds the vehicles connection.
 */
@AndroidEntryPoint
class VehicleService : Hilt_VehicleService() {

    /**
     * Hilt fills this field during super.onCreate(), so it is ready by the time onDestroy uses it.
     */
    @Inject
    lateinit var sosObserverManager: SosObserverManager

    private var mBinder: IBinder? = null
    /**
     * Returned from onUnbind. While it is false, the platform never calls onRebind.
     */
    private var mAllowRebind = false

    override fun onCreate() {
        super.onCreate()

        Timber.d("onCreate")

        initChannels(applicationContext)
        // Registering here, before any connect call, means no connection event is missed. The
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        Timber.d("onStartCommand")

        // Going foreground before reading the extras means the startForegroundService deadline is
        // met even when one of the checks below throws.
        startForeground(SERVICE_ID, buildNotification(getString(R.string.service_status_waiting)))

        // Bundle.getInt returns 0 for a missing key, so this throws only when extras is null. A
        // missing resource ID arrives as 0. The two getString calls return null for a missing key,
        // so they throw in that case too.
        val dbcResourceId = intent.extras?.getInt(EXTRA_DBC_RESOURCE_ID) ?: throw IllegalArgumentException("dbcRawResourceId is null")
        val dbcFilename = intent.extras?.getString(EXTRA_DBC_FILENAME) ?: throw IllegalArgumentException("dbcFilename is null")
        val vehicleSerial = intent.extras?.getString(EXTRA_VEHICLE_SERIAL) ?: throw IllegalArgumentException("vehicleSerial is null")
        // Tick rate comes from an integer resource and is widened to Long for connect.
        val btConnectionTickRate = resources.getInteger(com.veltato.bike.R.integer.btroutermanager_connection_tick_rate).toLong()

        // Retry is enabled before connect is called. If getDashboardConnector() returns null, both
        // calls are skipped and the service stays foreground in the waiting state.
        DataManager.getDashboardConnector()?.setRetryConnect(true)
        DataManager.getDashboardConnector()?.connect(dbcResourceId, dbcFilename, vehicleSerial, btConnectionTickRate)

        return START_MODE
    }

    override fun onBind(intent: Intent): IBinder? {
        Timber.d("onBind")
        return mBinder
    }

    override fun onUnbind(intent: Intent): Boolean {
        Timber.d("onUnbind")
        return mAllowRebind
    }

    override fun onRebind(intent: Intent) {
        Timber.d("onRebind")
    }

    override fun onDestroy() {
        Timber.d("onDestroy")
        // Tear down the SOS observers, then stop receiving events, then tell DataManager.
        sosObserverManager.destroy()
        EventBus.getDefault().unregister(this)
        DataManager.onServiceDestroyed()
    }

    /**
     * ThreadMode.MAIN delivers on the main thread whatever thread posted the event. Each handler
     * only maps its event type to a status string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnecting(event: ConnectionEvent.OnConnecting) {
        updateNotification(getString(R.string.service_status_connecting))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNotFoundError(event: ConnectionEvent.NotFoundError) {
        updateNotification(getString(R.string.service_status_discovery_empty))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPmp2VehicleFound(event: ConnectionEvent.Pmp2.OnVehicleFound) {
        updateNotification(getString(R.string.service_status_vehicle_found))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnected(event: ConnectionEvent.Pmp2.OnConnected) {
        updateNotification(getString(R.string.service_status_connected))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnectionError(event: ConnectionEvent.Pmp2.OnConnectionError) {
        updateNotification(getString(R.string.service_status_connection_error))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnection(event: ConnectionEvent.Pmp2.OnDisconnected) {
        updateNotification(getString(R.string.service_status_disconnection))
    }

    /**
     * The Pmp3 events reuse the same connected and disconnected strings as Pmp2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnected(event: ConnectionEvent.Pmp3.OnConnected) {
        updateNotification(getString(R.string.service_status_connected))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnection(event: ConnectionEvent.Pmp3.OnDisconnected) {
        updateNotification(getString(R.string.service_status_disconnection))
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        Timber.d("onTaskRemoved")
        NavigatorMap.clearSharedInstance()
        DataManager.onServiceDestroyed()
        // Runs when the app's task is removed from recents. It clears the shared map and notifies
        // DataManager right away, then removes the foreground notification 2000 ms later on the
        // main looper. The service itself is not stopped here.
        Handler(Looper.getMainLooper()).postDelayed({ stopForeground(STOP_FOREGROUND_REMOVE) }, 2000)
    }

    /**
     * Create the Notification Channel needed by the Service
     */
    private fun initChannels(context: Context) {
        val notificationManager = context.getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val channel = NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = CHANNEL_DESCRIPTION
        channel.setShowBadge(false)
        // A null sound with no badge keeps status changes silent.
        channel.setSound(null, null)

        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Update the foreground service [Notification]
     */
    private fun updateNotification(content: String) {
        val notification = buildNotification(content)
        val mNotificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Uses ID 60, the same as startForeground, so each status replaces the previous
        // notification.
        mNotificationManager.notify(SERVICE_ID, notification)
    }

    /**
     * Creates the foreground service [Notification]
     */
    private fun buildNotification(content: String): Notification {
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle(getText(R.string.service_status_title))
            .setContentText(content)
            .setChannelId(CHANNEL_ID)
            .setSmallIcon(com.veltato.bike.R.drawable.ic_stat_notify)
            .setColor(ContextCompat.getColor(this, com.veltato.bike.R.color.appColorAccent))
            .setLocalOnly(true)
            .build()
    }

    companion object {
        /**
         * Differs from NavigationService's ID 101, so both notifications can be shown at once.
         */
        private const val SERVICE_ID = 60
        private const val START_MODE = START_NOT_STICKY
        private const val CHANNEL_ID = "liveTrackingNotificationChannelId"
        private const val CHANNEL_NAME = "Live Tracking"
        private const val CHANNEL_DESCRIPTION = "Live Tracking Notification"

        /**
         * Intent keys read in onStartCommand. A starter must supply all three, or that method
         * throws IllegalArgumentException.
         */
        const val EXTRA_DBC_RESOURCE_ID = "dbcResourceId"
        const val EXTRA_DBC_FILENAME = "dbcFilename"
        const val EXTRA_VEHICLE_SERIAL = "serial"
    }
}
