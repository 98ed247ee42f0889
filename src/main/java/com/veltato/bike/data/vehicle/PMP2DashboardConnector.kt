/*
 * Connects the app to one PMP2 device through the manager singleton. It searches for devices,
 * keeps the one whose serial matches the requested serial, connects, subscribes to all properties,
 * and passes data to a DataListener, while state changes and command replies are posted as
 * EventBus events. Three CountDownTimers drive it: a 10 s discovery limit, a 5 s wait for first
 * data after link-up, and a 3 s gap-in-data watchdog; the last two tear down and call
 * internalConnect again. internalConnect only calls connect() from the DISCOVERED state; otherwise
 * it starts discovery, and onNewPMP2Discovered calls back into it.
 */
package com.veltato.bike.data.vehicle

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand
import com.dralelix.dquidpmp2.btrouter.commandreply.BTRouterCommandReply
import com.dralelix.dquidpmp2.btrouter.commandreply.GetDevicesListReply
import com.dralelix.dquidpmp2.btrouter.commandreply.ReadAssociatedDeviceTableRowReply
import com.dralelix.dquidpmp2.btrouter.commandreply.ReadSwVersionReply
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus
import com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd
import com.dralelix.dquidpmp2.btrouter.event.DeviceConnected
import com.dralelix.dquidpmp2.btrouter.event.DeviceDisconnected
import com.dralelix.dquidpmp2.btrouter.event.InquiryEnd
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry
import com.dralelix.dquidpmp2.core.DQPMP2Manager
import com.dralelix.dquidpmp2.core.PMP2
import com.dralelix.dquidpmp2.interfaces.DQPMP2ManagerListener
import com.dralelix.dquidpmp2.interfaces.PMP2Listener
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.dralelix.sdk.utils.DQLog
import com.veltato.bike.connection.event.AssociationEvent
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.connection.event.InquiryEvent
import com.veltato.bike.connection.event.ReplyEvent
import com.veltato.bike.data.DataManager
import com.veltato.bike.database.entities.Vehicle

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Gets manager callbacks (registered in init) and per-device callbacks; the device listener is
 * added just before connect() and removed in internalDisconnect.
 */
internal class PMP2DashboardConnector() : IDashboardConnector, DQPMP2ManagerListener, PMP2Listener {

    companion object {
        /**
         * Watchdog window: after the first data batch, 3000 ms with no further batch makes
         * mConnectionTimer disconnect and reconnect.
         */
        private const val CONNECTION_TIMEOUT = 3000L
        /**
         * A search with no matching device ends after 10000 ms and posts a disconnected event.
         */
        private const val START_DISCOVERY_COUNT_DOWN_TIME = 10000L
        private const val RETRY_CONNECTION_AFTER_MILLIS = 3000L
        private const val COMMUNICATION_TIMEOUT = 30000
    }

    private var pmp2: PMP2? = null
    /**
     * Target serial, kept across reconnects so timer callbacks can call internalConnect() with
     * defaults; only deleteAndDisconnectVehicle clears it.
     */
    private var mConnectingSerial: String? = null
    /**
     * Receives every data batch except the first one after each connect.
     */
    internal var listener: DataListener? = null
    /**
     * Rate passed to subscribeToAllProperties in onConnection and resumeReading.
     */
    private var mRefreshTickRate = 250L
    /**
     * -1 means no DBC imported yet; onNewPMP2Discovered connects by itself only once this is set.
     */
    private var mImportedDbcRawResourceId: Int = -1
    private var mConnectionState: IDashboardConnector.ConnectionState = IDashboardConnector.ConnectionState.DISCONNECTED
    private var isPauseReading: Boolean = false
    /**
     * 0 means no data yet since the last connect or teardown, which lets onDataReceived pick out
     * the first batch.
     */
    private var previousReceivedTime: Long = 0
    private val mConnectionTimer: CountDownTimer
    /**
     * Started in onConnection and cancelled by the first data batch, so it fires only if the link
     * stays silent for 5000 ms.
     */
    private var retryConnectionTimer: CountDownTimer? = null
    private val startDiscoveryCountDownTimer: CountDownTimer

    private var ignitionOnState: Boolean? = null
    private var lastBluetoothStatus: BluetoothStatus? = null

    override val ignitionOn: Boolean?
        get() = ignitionOnState

    override val isConnected: Boolean
        get() = pmp2?.isConnected ?: false

    interface DataListener {
        fun onDataReceived(pmp2: PMP2, properties: Map<DQProperty, List<DQData>>)
    }

    init {
        Timber.d("init")

        // Registers this object with the manager singleton so its callbacks arrive here.
        DQPMP2Manager.getInstance().addListener(this)
        DQLog.setLogLevel(Int.MAX_VALUE)

        // Interval equals duration, so only onFinish matters; notifyConnectionAlive restarts it on
        // each batch. On expiry, disconnect() clears pmp2, so internalConnect finds no device and
        // restarts discovery with the stored serial and DBC id.
        mConnectionTimer = object : CountDownTimer(CONNECTION_TIMEOUT, CONNECTION_TIMEOUT) {
            override fun onTick(millisUntilFinished: Long) {
                // no-op
            }

            override fun onFinish() {
                Timber.e("connection countdown timeout $CONNECTION_TIMEOUT")
                disconnect()
                internalConnect()
            }
        }

        // Unlike the watchdog, this reconnect path posts no OnDisconnected event, because it calls
        // internalDisconnect directly.
        retryConnectionTimer = object : CountDownTimer(5000, 5000) {
            override fun onTick(millisUntilFinished: Long) {
                //no-op
            }

            override fun onFinish() {
                Timber.e("connection countdown timeout $CONNECTION_TIMEOUT")
                internalDisconnect()
                internalConnect()
            }
        }

        // stop scanning after 10 seconds
        startDiscoveryCountDownTimer = object : CountDownTimer(START_DISCOVERY_COUNT_DOWN_TIME, START_DISCOVERY_COUNT_DOWN_TIME) {
            override fun onTick(millisUntilFinished: Long) {
                // no-op
            }

            // Only fires when no matching device was found, since a match cancels this timer
            // through internalStopDiscovery; the event may carry a null device.
            override fun onFinish() {
                Timber.i("pmp2 --> stopScanning after $START_DISCOVERY_COUNT_DOWN_TIME millis")

                stopDiscovery()
                EventBus.getDefault().post(ConnectionEvent.Pmp2.OnDisconnected(pmp2))
            }
        }
    }

    /*
    vehicle communication
     */

    override fun startDiscovery(dbcRawResourceId: Int, dbcFilename: String) {
        Timber.d("startDiscovery")

        // A no-op after the first import, so rediscovery from internalConnect with an empty
        // filename reuses the loaded DBC.
        importDbc(dbcRawResourceId)
        internalStartDiscovery()

        // restart countdown timer
        startDiscoveryCountDownTimer.cancel()
        // Cancel before start so a repeated call gets a full fresh 10 s window.
        startDiscoveryCountDownTimer.start()
    }

    override fun stopDiscovery() {
        Timber.d("stopDiscovery")

        internalStopDiscovery()
    }

    private fun internalStartDiscovery() {
        DQPMP2Manager.getInstance().startSearchingPMP2()
        // onNewPMP2Discovered moves this to DISCOVERED when a matching serial appears.
        mConnectionState = IDashboardConnector.ConnectionState.DISCOVERING
    }

    private fun internalStopDiscovery() {
        // Cancelled so the timer cannot post OnDisconnected after the search has already ended.
        startDiscoveryCountDownTimer.cancel()
        DQPMP2Manager.getInstance().stopSearchingPMP2()
    }

    override fun connect(dbcRawResourceId: Int, dbcFilename: String, vehicleSerial: String, connectionTickRate: Long) {
        // For example, a caller passing 250 gets 100 when the associated model supports high rate;
        // otherwise the caller's value is kept.
        mRefreshTickRate = if (DataManager.associatedVehicleModel?.supportsHighRate() == true) {
            100
        } else {
            connectionTickRate
        }
        internalConnect(dbcRawResourceId, vehicleSerial)
    }

    /**
     * The defaults let timers and failure callbacks retry with the last DBC id and serial without
     * arguments.
     */
    private fun internalConnect(dbcRawResourceId: Int = mImportedDbcRawResourceId, vehicleSerial: String? = mConnectingSerial) {
        Timber.d("connect: actual status: $mConnectionState")

        mConnectingSerial = vehicleSerial

        // With no serial nothing starts, e.g. after deleteAndDisconnectVehicle, which stops the
        // reconnect loop.
        if (mConnectingSerial == null) {
            Timber.d("cannot connect: mConnectingSerial is null")
            return
        }

        pmp2?.let {
            // Repeated connect calls on a live link only repost OnConnected as a confirmation.
            if (it.isConnected) {
                Timber.w("already connected!")
                EventBus.getDefault().post(ConnectionEvent.Pmp2.OnConnected(it))
                return
            }

            // Only a freshly discovered device is connected; in CONNECTING or CONNECTED states the
            // call does nothing.
            if (mConnectionState == IDashboardConnector.ConnectionState.DISCOVERED) {
                Timber.d("connecting")

                // Keeps the discovery timer from posting OnDisconnected while the connection is
                // being set up.
                startDiscoveryCountDownTimer.cancel()

                // Reset so the first batch from this connection is treated as the connection
                // confirmation.
                previousReceivedTime = 0

                // The listener must be attached before connect() so onConnection and
                // onConnectionFailed reach this object.
                it.addListener(this)
                it.connect()
                mConnectionState = IDashboardConnector.ConnectionState.CONNECTING
                EventBus.getDefault().post(ConnectionEvent.OnConnecting())
            } else {
                Timber.w("already connecting...")
            }
        } ?: run {
            Timber.d("cannot connect directly: pmp2 is null. Start discover...")
            startDiscovery(dbcRawResourceId, "")
        }
    }

    /**
     * Disconnect and delete all properties that has been reading.
     */
    override fun disconnect() {
        Timber.d("disconnect")

        // Captured before internalDisconnect nulls pmp2, so the event carries the device that was
        // dropped.
        val vehicle = pmp2
        internalDisconnect()

        EventBus.getDefault().post(ConnectionEvent.Pmp2.OnDisconnected(vehicle))
    }

    override fun deleteAndDisconnectVehicle(vehicle: Vehicle) {
        Timber.d("PMP2: delete and disconnect vehicle")

        val pmp2Vehicle = pmp2
        internalDisconnect()
        // With the serial cleared, later calls into internalConnect stop at its null check instead
        // of rediscovering.
        mConnectingSerial = null

        EventBus.getDefault().post(ConnectionEvent.Pmp2.OnDisconnected(pmp2Vehicle))
    }

    private fun internalDisconnect() {
        Timber.d("internalDisconnect")

        // All three timers are cancelled first so none fires a reconnect during teardown.
        mConnectionTimer.cancel()
        startDiscoveryCountDownTimer.cancel()
        retryConnectionTimer?.cancel()

        pmp2?.unsubscribeFromAllProperties()
        // The listener is removed before disconnect() so callbacks from that device no longer
        // reach this object.
        pmp2?.removeListener(this)
        pmp2?.disconnect()

        // Brings state back to a fresh baseline; the DBC id and target serial are kept for
        // reconnecting.
        isPauseReading = false
        mConnectionState = IDashboardConnector.ConnectionState.DISCONNECTED
        pmp2 = null
        previousReceivedTime = 0
    }

    override fun pauseReading() {
        // Does nothing when no device is connected; resumeReading behaves the same way.
        if (isConnected) {
            Timber.d("pauseReading")

            // While set, notifyConnectionAlive and the delayed start in resumeReading leave the
            // watchdog stopped.
            isPauseReading = true
            // After unsubscribing no data arrives, so a running watchdog would otherwise force a
            // reconnect.
            mConnectionTimer.cancel()
            startDiscoveryCountDownTimer.cancel()

            pmp2?.unsubscribeFromAllProperties()
        }
    }

    override fun resumeReading() {
        if (isConnected) {
            Timber.d("resumeReading")

            isPauseReading = false
            pmp2?.subscribeToAllProperties(mRefreshTickRate.toInt())
            val mainHandler = Handler(Looper.getMainLooper())
            // The watchdog restarts only after 2000 ms, and only if pauseReading was not called in
            // between; data arriving sooner also restarts it through notifyConnectionAlive.
            mainHandler.postDelayed({
                if (!isPauseReading) {
                    mConnectionTimer.start()
                }
            }, 2000)
        }
    }

    override fun action(action: IDashboardConnector.Action) {
        Unit //ignore
    }

    /*
    listeners
     */

    override fun onNewPMP2Discovered(pmp2: PMP2) {
        Timber.d("onNewPMP2Discovered: ${pmp2.name} | Serial: ${pmp2.serial} | connectingSerial: $mConnectingSerial")

        // A null target serial accepts any discovered device; with a serial set, other devices are
        // ignored and the search continues.
        if (pmp2.serial != mConnectingSerial && mConnectingSerial != null) {
            // another device than the one we are looking for: keep searching
            return
        }

        this.pmp2 = pmp2
        mConnectionState = IDashboardConnector.ConnectionState.DISCOVERED
        EventBus.getDefault().post(ConnectionEvent.Pmp2.OnVehicleFound(pmp2))

        // we discover a specific device: we can try to connect.
        internalStopDiscovery()
        // Without a DBC or a serial the device is only stored as DISCOVERED, and a later connect
        // call does the connecting.
        if (mImportedDbcRawResourceId != -1 && mConnectingSerial != null) {
            internalConnect()
        }
    }

    override fun onErrorOccurred(error: Error) {
        Timber.d("onErrorOccurred: ${error.message}")

        EventBus.getDefault().post(ConnectionEvent.Pmp2.OnDiscoveryError())
    }

    override fun onConnection() {
        Timber.d("connected")

        // If 5000 ms pass without data after link-up, this timer tears down and reconnects through
        // discovery.
        retryConnectionTimer?.start()

        pmp2?.let {
            it.setCommunicationTimout(COMMUNICATION_TIMEOUT)
            it.subscribeToAllProperties(mRefreshTickRate.toInt())
        } ?: Timber.w("onConnection: pmp2 is null")
    }

    override fun onDisconnection() {
        Timber.w("onDisconnection")
        // no-op
    }

    override fun onConnectionFailed() {
        Timber.e("onConnectionFailed")
        // The event is posted before internalDisconnect clears pmp2; the following internalConnect
        // then restarts discovery because no device is stored.
        EventBus.getDefault().post(ConnectionEvent.Pmp2.OnConnectionError(pmp2))
        internalDisconnect()
        internalConnect()
    }

    override fun onErrorOccurred(s: String) {
        Timber.e("onErrorOccurred: $s")
    }

    override fun onDataReceived(properties: Map<DQProperty, List<DQData>>) {
        // Each batch restarts the watchdog unless reading is paused.
        notifyConnectionAlive()
        // The first batch proves the link; on later batches the timer is already stopped.
        retryConnectionTimer?.cancel()

        val currentTime = System.currentTimeMillis()
        // A local copy, so the checked value cannot change between the null test and its use.
        val pmp2 = this.pmp2
        if (pmp2 != null) {
            when {
                // The first batch after a connect only marks the link CONNECTED, posts OnConnected
                // and starts the watchdog; its data is not forwarded to the listener.
                previousReceivedTime == 0L -> {
                    // first reading. Dismiss other data and notify connection is ok and go ahead
                    previousReceivedTime = currentTime
                    mConnectionState = IDashboardConnector.ConnectionState.CONNECTED
                    EventBus.getDefault().post(ConnectionEvent.Pmp2.OnConnected(pmp2))
                    mConnectionTimer?.start()
                }
                else -> {
                    Timber.v("onDataReceived with delta ${currentTime - previousReceivedTime}")
                    // on normal read
                    listener?.onDataReceived(pmp2, properties)
                }
            }
            // Updated for every batch, so the logged delta is the gap between consecutive batches.
            previousReceivedTime = currentTime
        } else {
            Timber.e("onDataReceived error: pmp2 is -> $pmp2")
        }
    }

    override fun onCommandReplyMessageReceived(btRouterCommandReply: BTRouterCommandReply) {
        Timber.d("onCommandReplyMessageReceived. ID: ${btRouterCommandReply.commandId} NAME: ${btRouterCommandReply.name}")
        // Known reply ids become typed ReplyEvents, and some replies are cast to their reply
        // subclass; other ids are only logged.
        when (btRouterCommandReply.commandId) {
            65025 -> EventBus.getDefault().post(ReplyEvent.Inquiry(btRouterCommandReply))
            65026 -> EventBus.getDefault().post(ReplyEvent.AbortInquiry(btRouterCommandReply))
            65028 -> EventBus.getDefault().post(ReplyEvent.ReadAssociatedTableRow(btRouterCommandReply as ReadAssociatedDeviceTableRowReply))
            65029 -> EventBus.getDefault().post(ReplyEvent.EditAssociatedDevice(btRouterCommandReply))
            65030 -> EventBus.getDefault().post(ReplyEvent.DeleteAssociatedDevice(btRouterCommandReply))
            65034 -> EventBus.getDefault().post(ReplyEvent.DeviceList(btRouterCommandReply as GetDevicesListReply))
            65036 -> EventBus.getDefault().post(ReplyEvent.Pmp2NameChanged(btRouterCommandReply))
            65286 -> EventBus.getDefault().post(ReplyEvent.DeviceFWVersion(btRouterCommandReply as ReadSwVersionReply))
        }
    }

    override fun onReplyTimeoutFiredForCommand(btRouterCommand: BTRouterCommand) {
        Timber.d("onReplyTimeoutFiredForCommand: ${btRouterCommand.commandId} ")
        EventBus.getDefault().post(ConnectionEvent.Pmp2.BtCommandTimeoutEvent(btRouterCommand))
    }

    override fun onInquiryEntry(inquiryEntry: InquiryEntry) {
        Timber.d("onInquiryEntry: ${inquiryEntry.friendlyName}")
        EventBus.getDefault().post(InquiryEvent.Entry(inquiryEntry))
    }

    override fun onInquiryEnd(inquiryEnd: InquiryEnd) {
        Timber.d("onInquiryEnd: $inquiryEnd")
        EventBus.getDefault().post(InquiryEvent.End(inquiryEnd))
    }

    override fun onDeviceConnected(deviceConnected: DeviceConnected) {
        Timber.d("onDeviceConnected: ${deviceConnected.name}")
    }

    override fun onDeviceDisconnected(deviceDisconnected: DeviceDisconnected) {
        Timber.d("onDeviceDisconnected: ${deviceDisconnected.name}")
    }

    override fun onDeviceAssociationEnd(deviceAssociationEnd: DeviceAssociationEnd) {
        Timber.d("onDeviceAssociationEnd: ${deviceAssociationEnd.name}")
        EventBus.getDefault().post(AssociationEvent.OnAssociationEnd(deviceAssociationEnd))
    }

    override fun onBluetoothStatus(bluetoothStatus: BluetoothStatus) {
        // mode 1 is the configuration mode
        val s = if (bluetoothStatus.mode == 1) {
            "CONFIGURATION"
        } else {
            "OPERATIONAL"
        }
        Timber.d("onBluetoothStatus: $s")
        lastBluetoothStatus = bluetoothStatus
        EventBus.getDefault().post(ConnectionEvent.Pmp2.BluetoothStatusEvent(bluetoothStatus))
    }

    /*
    Utils
     */

    private fun notifyConnectionAlive() {
        // While paused, incoming data does not restart the watchdog.
        if (!isPauseReading) {
            mConnectionTimer.cancel()
            mConnectionTimer.start()
        }
    }

    /**
     * Loads a DBC file into the PMP2 manager. Only the first call imports; later calls are ignored.
     *
     * @param dbcRawResourceId the ID of the raw file representing the DBC file.
     */
    private fun importDbc(dbcRawResourceId: Int) {
        if (mImportedDbcRawResourceId != -1) {
            return
        }

        Timber.d("importDbc")
        DQPMP2Manager.getInstance().importDbc(dbcRawResourceId)
        // Setting this also lets onNewPMP2Discovered connect by itself.
        mImportedDbcRawResourceId = dbcRawResourceId
    }

    override fun setBluetoothDeviceAddress(bluetoothDeviceAddress: String) {
    }

    override fun setRetryConnect(shouldRetry: Boolean) {
    }

    /*
    API for PMP2 hardware
     */

    override fun setConfigurationMode(isConfigurationMode: Boolean) {
        // 0: operational mode, 1: configuration mode
        var mode: Int = 0
        if (isConfigurationMode) {
            Timber.d("setBluetoothMode: CONFIGURATION")
            mode = 1
        } else {
            Timber.d("setBluetoothMode: OPERATIONAL")
        }
        // Does nothing when no device is stored; every device command below behaves the same way.
        pmp2?.setBluetoothMode(mode)
    }

    override fun startInquiry() {
        Timber.d("startInquiry")

        pmp2?.let {
            it.inquiry()
        }
    }

    override fun stopInquiry() {
        Timber.d("stopInquiry")

        pmp2?.let {
            it.abortInquiry()
        }
    }

    override fun unpair(associatedTableRow: Int) {
        pmp2?.let {
            it.deleteAssociatedDeviceWithTableRow(associatedTableRow)
        }
    }

    override fun pair(inquiryEntry: Int, currentRole: Int, currentDriver: Int) {
        pmp2?.let {
            it.associateWithDevice(inquiryEntry, currentRole, currentDriver, 0)
        }
    }

    override fun editAssociation(associatedTableRow: Int, currentRole: Int, currentDriver: Int) {
        pmp2?.let {
           it.modifyAssociatedDeviceWithTableRow(associatedTableRow, associatedTableRow, currentRole, currentDriver, 0)
        }
    }

    override fun getDevicesList(type: Int) {
        pmp2?.let {
            it.getDevicesList(type)
        }
    }

    override fun readPmp2TableRow(associatedTableRow: Int) {
        pmp2?.let {
           it.readAssociatedDevicesTableRow(associatedTableRow)
        }
    }

    override fun setPMP2CustomCanMessage(id: Int, dlc: Int, payload: ByteArray): Boolean {
        // Returns false when no device is stored; otherwise returns the device's own result.
        return pmp2?.setPMP2CustomCanMessage(id, dlc, payload) ?: false
    }

    override fun setPMP2CustomMessage(payload: ByteArray) {
        // The length is taken from the array, so the whole payload is sent.
        pmp2?.setPMP2CustomMessage(payload, payload.size)
    }
}
