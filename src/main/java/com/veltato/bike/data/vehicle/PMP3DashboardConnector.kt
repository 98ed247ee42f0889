/*
 * Runs a Bluetooth LE dashboard link through a shared BLE library. Discovery scans for devices
 * whose names start with PMP3 or NOPAIR, and when one's address matches the stored paired id it
 * connects to that device. The library reports progress as text states to notifyState, which moves
 * status through CONNECTING, AUTHENTICATING, CONNECTED and DEVICE_READY. On loss of the link it
 * posts a delayed retry on a main-thread handler. Once the device is ready and ignition is on, it
 * registers for runtime data; paramUpdate then forwards decoded bytes to the DataListener, while a
 * watchdog timer re-registers if no data arrives.
 */
package com.veltato.bike.data.vehicle

import android.annotation.SuppressLint
import android.bluetooth.le.ScanResult
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import com.elnobex.utils.string.hexStringToByteArray
import com.zenlenex.pmp3lib.BLE
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.entities.Vehicle
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Serves as scan, connection-state and operation callback at once. It registers itself with both
 * library singletons when constructed (see mBle and mBleOperation). modelId is only used for the
 * follow-me duration and the key-off follow-me check.
 */
class PMP3DashboardConnector(private val modelId: String) : BLE.Interfaces.BLEScanCallback, BLE.Interfaces.ConnectionStateCallback, BLE.Interfaces.BLEOperationCallback,
    IDashboardConnector {

    /* =========================================================================================
     * Enums
     * ========================================================================================= */

    enum class Status {
        /**
         * Status moves to SCANNING while a scan runs, and to CONNECTING, AUTHENTICATING, CONNECTED
         * and DEVICE_READY as notifyState receives those states. Scan stop and handled disconnects
         * set it back to IDLE.
         */
        IDLE,
        SCANNING,
        CONNECTING,
        AUTHENTICATING,
        DEVICE_READY,
        CONNECTED
    }

    /* =========================================================================================
     * Callback
     * ========================================================================================= */

    interface DataListener {
        /**
         * Gets the runtime frame from paramUpdate with type 1 and id 0, decoded from hex to
         * unsigned bytes.
         */
        fun onDataReceived(data: UByteArray)
        /**
         * Gets type 155, id 0 payloads, decoded the same way.
         */
        fun onCustomDataReceived(data: UByteArray)
    }

    /**
     * Seconds sent with event 102 for follow-me: 10 for the two listed model ids, 30 for any
     * other. Both the manual action and the key-off trigger use this value.
     */
    private val ACTION_FOLLOW_ME_SIGNAL_DURATION_SECONDS = if (modelId != "mp3_500_e5" && modelId != "mp3_400_e5") 30 else 10
    /**
     * Seconds sent with event 206 for OPEN_SEAT.
     */
    private val ACTION_OPEN_SEAT_SIGNAL_DURATION_SECONDS = 2

    /* =========================================================================================
     * Constants
     * ========================================================================================= */

    companion object {
        /**
         * Tick rate passed to registerForRuntimeData and to every connect retry posted by this
         * class.
         */
        private const val CONNECTION_TICK_RATE = 250L
        /**
         * Milliseconds after which the discovery countdown stops the scan.
         */
        private const val START_DISCOVERY_COUNT_DOWN_TIME = 10000L
        /**
         * Limit for both counters. It is checked against authenticationCounter on each
         * Authenticating state, and against authenticationFailureCounter on each Authentication
         * Fail, where reaching it turns retry off.
         */
        private const val MAX_AUTHENTICATION_FAILED = 6
        /**
         * Delay before the reconnect posted by onDisconnected runs.
         */
        private const val RETRY_CONNECTION_AFTER_MILLIS = 3000L
    }

    /* =========================================================================================
     * Variables
     * ========================================================================================= */

    /** State */
    var status = Status.IDLE
        private set
    /**
     * When false, onDisconnected posts no reconnect. disconnect and too many authentication
     * failures clear it, and only setRetryConnect sets it back.
     */
    private var retryConnect = true
    /**
     * Registration happens during construction, so this object receives connection and scan
     * callbacks from then on.
     */
    private val mBle: BLE = BLE.getInstance(VeltatoApplication.instance).apply {
        this.registerConnectionCallback(this@PMP3DashboardConnector)
        this.registerScanCallback(this@PMP3DashboardConnector)
    }
    private val mBleOperation: BLE.VehicleOperations = BLE.VehicleOperations.getInstance().apply {
        this.registerCallBack(this@PMP3DashboardConnector)
    }

    /**
     * Filled during one scan with one entry per address, so repeated advertisements are ignored.
     * scanDevices clears it and onScanStop posts its values.
     */
    private val scanResultMap = HashMap<String, ScanResult>() // <address, ScanResult>
    /** The selected vehicle to connect */
    private var mSelectedVehicle: ScanResult? = null
    /**
     * Set when a scan result matches the stored paired address; onScanStop then schedules connect
     * after 500 ms.
     */
    private var mAutoConnect: Boolean = false
    private var mDbcFilename: String = ""
    /**
     * Kept only to be passed again to the connect calls this class schedules itself.
     */
    private var mVehicleSerial: String = ""

    /**
     * Read straight from the library's shared state, not from this instance.
     */
    override val ignitionOn: Boolean?
        get() = BLE.ignitionState

    override val isConnected: Boolean
        get() = BLE.isConnected

    /**
     * Set by disconnect and cleared by connect or a completed onConnected. While it is set,
     * onConnected closes a late connection and onDisconnected posts no reconnect.
     */
    private var disconnectByUser: Boolean = false
    /**
     * True from the Authenticating state until its outcome. While true, a Disconnected state is
     * ignored so the timeout or fail handlers decide what happens.
     */
    private var isAuthenticating: Boolean = false
    /**
     * Stops connect from starting a second attempt, and makes onDisconnected skip its cleanup
     * while an attempt is in flight.
     */
    private var isAlreadyConnecting = false
    /**
     * Counts Authenticating states within one attempt; reset on success, timeout, failure,
     * already-connected and handled disconnects.
     */
    private var authenticationCounter = 0
    /**
     * Counts Authentication Fail states across attempts; only a successful connection or reaching
     * the limit resets it.
     */
    private var authenticationFailureCounter = 0

    /**
     * Main-looper handler that holds both the delayed connect retries and the delayed runtime
     * registration. removeCallbacksAndMessages(null) drops all of them at once.
     */
    private val connectionHandler = Handler(Looper.getMainLooper())

    /**
     * Remembers whether the last ignition event was on, so follow-me fires only on an on-to-off
     * change.
     */
    private var previousIgnitionState = false

    /**
     * Time of the last runtime frame while the key is on. A value of 0 means no frame yet since
     * key-on, which makes the next frame post the ignition-on event.
     */
    private var previousReceivedTime = 0L
    /**
     * While true, the next event 201 is dropped instead of being treated as an ignition change.
     */
    private var isFirstIgnitionEvent = true

    internal var listener: DataListener? = null

    /** Last connection state notified by the BLE library. */
    private var mState: String? = null

    /** Status of the key. */
    private var isKeyOn: Boolean = false

    /**
     * Keeps tryToRegisterForRuntimeData from posting another registration. Cleared by the watchdog
     * and by onDisconnected.
     */
    private var runtimeCallbackRegistered = false
    /**
     * Null whenever no discovery countdown is running.
     */
    private var startDiscoveryCountDownTimer: CountDownTimer? = null

    // Retry registering for runtime data when none arrives in time
    private val RUNTIME_COUNT_DOWN_TIME = 6000L
    /**
     * Single-shot watchdog started by each registration. It is cancelled by the first runtime
     * frame while the key is on and by ignition off, so it fires only when no frame arrives within
     * 6 s of a registration.
     */
    private val runtimeDataCountDownTimer = object : CountDownTimer(RUNTIME_COUNT_DOWN_TIME, RUNTIME_COUNT_DOWN_TIME) {
        override fun onFinish() {
            Timber.d("retry registerForRuntimeData after $RUNTIME_COUNT_DOWN_TIME millis")
            runtimeCallbackRegistered = false
            // Goes through the same state and ignition checks, so the retry registers only if the
            // device is still ready with ignition on.
            tryToRegisterForRuntimeData()
        }

        override fun onTick(millisUntilFinished: Long) {}
    }

    /* =========================================================================================
     * Scan methods
     * ========================================================================================= */

    override fun startDiscovery(dbcRawResourceId: Int, dbcFilename: String) {
        // Scans without auto-connect; a stored paired address seen during the scan still turns
        // auto-connect on in onScanResult. The countdown ends the scan after 10 s.
        Timber.d("pmp3 --> startDiscovery")
        mDbcFilename = dbcFilename
        scanDevices(autoConnect = false)
        startDiscoveryCountDownTimer()
    }

    override fun stopDiscovery() {
        Timber.d("pmp3 --> stopDiscovery")
        // The library scan is stopped only while scanning, but the countdown is cancelled either
        // way.
        if (status == Status.SCANNING) {
            BLE.stopLeScanning()
        }
        stopDiscoveryCountdownTimer()
    }

    /** Retry connect mechanism on connection is lost */
    override fun setRetryConnect(shouldRetry: Boolean) {
        // onDisconnected reads this both when posting a retry and again when the retry runs, so
        // clearing it also stops a retry already pending.
        retryConnect = shouldRetry
    }

    /**
     * If a scan already picked a device, this connects to it directly. Otherwise it starts a fresh
     * scan with its countdown, and onScanResult auto-connects when the stored paired address shows
     * up.
     */
    @SuppressLint("MissingPermission")
    override fun connect(dbcRawResourceId: Int, dbcFilename: String, vehicleSerial: String, connectionTickRate: Long) {
        Timber.d("pmp3 --> connect...")
        disconnectByUser = false
        if (isAlreadyConnecting.not()) {
            mDbcFilename = dbcFilename
            mVehicleSerial = vehicleSerial
            connectionHandler.removeCallbacksAndMessages(null) // Remove the retry connection, if any
            mSelectedVehicle?.let {
                // Marked before the library call, so a second connect before any state arrives
                // does nothing.
                isAlreadyConnecting = true
                mBle.initiateConnection(it.device)
            } ?: run {
                scanDevices(autoConnect = false)
                stopDiscoveryCountdownTimer()
                startDiscoveryCountDownTimer()
            }
        }
    }

    override fun disconnect() {
        Timber.d("pmp3 --> disconnect...")
        // Set first so that a retry already posted to connectionHandler skips its connect().
        disconnectByUser = true
        // A user disconnect also ends an attempt still in progress.
        isAlreadyConnecting = false
        if (isAlreadyConnecting.not()) {
            // Every timer and pending handler task is stopped before the library disconnect, so
            // nothing here restarts a scan or a connection afterwards.
            runtimeDataCountDownTimer.cancel()
            stopDiscoveryCountdownTimer()
            connectionHandler.removeCallbacksAndMessages(null)
            stopDiscovery()
            Timber.d("pmp3 --> force disconnect...")
            mBle.initiateDisconnect()
            // With no selected device, the next connect scans again.
            mSelectedVehicle = null
            retryConnect = false
            // Called directly so status and events update here; retry is already off, so no
            // reconnect is posted.
            onDisconnected()
        }
    }

    /**
     * The vehicle argument is not used; the connection is just closed.
     */
    override fun deleteAndDisconnectVehicle(vehicle: Vehicle) {
        Timber.d("PMP3: delete and disconnect vehicle")
        disconnect()
    }

    /**
     * Splits the low byteLength bytes big-endian. For 0x1234 with length 2, i=0 shifts by 8 giving
     * 0x12, and i=1 shifts by 0 giving 0x34.
     */
    fun convertIntToByte(integer: Int, byteLength: Int): ByteArray {
        val data = ByteArray(byteLength)

        for (i in 0 until byteLength) {
            data[i] = ((integer shr 8 * (byteLength - i - 1)) and 0xFF).toByte()
        }

        return data
    }

    override fun setPMP2CustomMessage(payload: ByteArray) {
        val byteLength = 2
        // For 0 both bytes are 0, so the id passed below is 0.
        val id = convertIntToByte(0, byteLength)
        mBle.sendCanDatawithnavdata(id[0], 5, payload, false)
    }

    override fun setPMP2CustomCanMessage(id: Int, dlc: Int, payload: ByteArray): Boolean {
        // Not supported for this dashboard; always reports false.
        return false
    }

    override fun action(action: IDashboardConnector.Action) {
        Timber.d("action: $action")
        // Each action maps to an operation event id. FIND_ME sends no data, the other two send a
        // duration in seconds as text, and all other actions are ignored.
        when (action) {
            IDashboardConnector.Action.FIND_ME -> {
                mBleOperation.triggerEvent(101, null)
            }
           IDashboardConnector.Action.FOLLOW_ME -> {
                mBleOperation.triggerEvent(102, ACTION_FOLLOW_ME_SIGNAL_DURATION_SECONDS.toString())
            }
            
           IDashboardConnector.Action.OPEN_SEAT -> {
                mBleOperation.triggerEvent(206, ACTION_OPEN_SEAT_SIGNAL_DURATION_SECONDS.toString())
            }

            else -> {}
        }
    }

    /* =========================================================================================
     * BLE callback methods
     * ========================================================================================= */

    override fun onScanResult(scanResult: ScanResult?) {
        scanResult ?: return
        val deviceName = scanResult.device.name
        // Keeps only devices whose name starts with PMP3 or NOPAIR; unnamed devices are dropped.
        val scannedFiltered = (deviceName != null) && deviceName.isNotEmpty() && (deviceName.startsWith("PMP3") || deviceName.startsWith("NOPAIR"))
        val notScannedYet = scanResultMap[scanResult.device.address] == null

        if (scannedFiltered && notScannedYet) {
            Timber.d("pmp3 --> onScanResult -> ${scanResult.device.name} - ${scanResult.device.address}")
            scanResultMap[scanResult.device.address] = scanResult

            val prevPairedDeviceId = PersistentPreferences.pmp3PairedDeviceId
            Timber.d("pmp3 --> paired device with serial: $prevPairedDeviceId")
            // Matches by Bluetooth address, so the stored paired id must be an address, as written
            // by setBluetoothDeviceAddress.
            val thisWasThePreviouslyConnectedOne = checkIfThisDeviceWasConnectedInThePast(scanResult, prevPairedDeviceId)
            if (thisWasThePreviouslyConnectedOne) {
                mSelectedVehicle = scanResult
                mAutoConnect = true
                // Ends the scan early and cancels the countdown; mAutoConnect being set makes
                // onScanStop schedule the connect.
                stopDiscovery()
            }
        }
    }

    override fun onScanStop() {
        Timber.d("pmp3 --> onScanStop with result size = ${scanResultMap.size} and autoConnect = $mAutoConnect")
        // The found list is posted on every stop, even when auto-connecting, and may be empty.
        EventBus.getDefault().post(ConnectionEvent.Pmp3.OnVehicleFound(scanResultMap.map { it.value }))
        status = Status.IDLE
        if (mAutoConnect) {
            // This delay is posted on connectionHandler, so
            // connectionHandler.removeCallbacksAndMessages(null) removes it.
            connectionHandler.postDelayed({ connect(dbcRawResourceId = 0, dbcFilename = mDbcFilename, vehicleSerial = mVehicleSerial, connectionTickRate = CONNECTION_TICK_RATE) }, 500L)
        }
    }

    /* =========================================================================================
     * Private BLE methods
     * ========================================================================================= */

    private fun scanDevices(autoConnect: Boolean) {
        Timber.d("pmp3 --> scanDevices start...")
        // A running scan is stopped before the new one, so results start again from an empty map.
        if (status == Status.SCANNING) BLE.stopLeScanning()
        status = Status.SCANNING
        mAutoConnect = autoConnect
        // Clearing the selection means a connect made without a new match will scan again.
        mSelectedVehicle = null
        scanResultMap.clear()
        BLE.scanLeDevice()
    }

    private fun checkIfThisDeviceWasConnectedInThePast(result: ScanResult, pairedID: String?): Boolean {
        return result.device.address == pairedID
    }

    override fun setBluetoothDeviceAddress(bluetoothDeviceAddress: String) {
        // Stored persistently; onScanResult compares each scan result's address with it.
        PersistentPreferences.pmp3PairedDeviceId = bluetoothDeviceAddress
    }

    /* =========================================================================================
     * Connection callback methods
     * ========================================================================================= */

    override fun notifyState(state: String?) {
        Timber.d("pmp3 --> notifyState -> $state")
        mState = state
        // Matches the library's exact text states; any other text is only logged.
        when (state) {
            "Connecting..." -> onConnecting()
            "Connected" -> onConnected()
            "Disconnected" -> if (isAuthenticating.not()) {
                // isAuthenticating is false in every failed case
                isAlreadyConnecting = false
                onDisconnected()
            }

            "Device Ready" -> onDeviceReady()
            "Authenticating..." -> onAuthenticating()
            "Already Connected" -> onAlreadyConnected()
            "Authentication Timeout" -> onAuthenticationTimeout()
            "Authentication Fail" -> onAuthenticationFail()
            "Connection Timeout" -> onConnectionTimeout()
            "Paired" -> onConnected()
            else -> Timber.w("Unhandled state $state")
        }
    }

    private fun onConnecting() {
        Timber.d("pmp3 --> onConnecting")
        status = Status.CONNECTING
        // Set here as well as in connect, so an attempt the library starts on its own also blocks
        // connect.
        isAlreadyConnecting = true
        EventBus.getDefault().post(ConnectionEvent.OnConnecting())
    }

    private fun onConnected() {
        Timber.d("pmp3 --> onConnected")
        // A connection that completes after the user disconnected is closed at once, without
        // posting events or changing status.
        if (disconnectByUser) {
            isAlreadyConnecting = false
            mBle.initiateDisconnect()
            BLE.isConnected = false
            return
        }
        status = Status.CONNECTED
        isAlreadyConnecting = false
        isAuthenticating = false
        authenticationCounter = 0
        authenticationFailureCounter = 0
        disconnectByUser = false
        // The selected device's address is reported as the vehicle serial. With no selection this
        // throws, so Connected must follow a connect on a scanned device.
        val vehicleSerial = mSelectedVehicle?.device?.address
        if (vehicleSerial == null) throw IllegalStateException("Vehicle serial cannot be null!")
        EventBus.getDefault().post(ConnectionEvent.Pmp3.OnConnected(vehicleSerial))
    }

    private fun onDeviceReady() {
        Timber.d("pmp3 --> onDeviceReady")
        status = Status.DEVICE_READY
        isAlreadyConnecting = false
        // Runtime data needs both this Device Ready state and ignition on; whichever of the two
        // comes second triggers the registration.
        tryToRegisterForRuntimeData()
    }

    private fun onDisconnected() {
        BLE.isConnected = false
        Timber.d("pmp3 --> onDisconnected (byUser: $disconnectByUser - retry?: $retryConnect)...")
        // The disconnect is ignored while an attempt is in flight, so every handler that ends an
        // attempt clears isAlreadyConnecting before calling here.
        if (!isAlreadyConnecting) {
            status = Status.IDLE
            authenticationCounter = 0
            mBle.initiateDisconnect()
            isKeyOn = false
            runtimeCallbackRegistered = false
            previousReceivedTime = 0L
            isFirstIgnitionEvent = false
            EventBus.getDefault().post(ConnectionEvent.Pmp3.OnDisconnected())
            // Also stops any scan still running and its countdown.
            stopDiscovery()
            if (retryConnect && !disconnectByUser) {
                // Keeps at most one reconnect pending by replacing an older one; this also drops a
                // pending runtime registration.
                connectionHandler.removeCallbacksAndMessages(null) // Remove the retry connection, if any
                connectionHandler.postDelayed({
                    Timber.d("Retry connection after $RETRY_CONNECTION_AFTER_MILLIS millis")
                    // Checked again when the retry runs, because disconnect or setRetryConnect may
                    // have changed the flags during the delay.
                    if (retryConnect && !disconnectByUser) {
                        connect(dbcRawResourceId = 0, dbcFilename = mDbcFilename, vehicleSerial = mVehicleSerial, connectionTickRate = CONNECTION_TICK_RATE)
                    }
                }, RETRY_CONNECTION_AFTER_MILLIS)
            }
        } else {
            Timber.w("pmp3 --> ... skipped because of isAlreadyConnecting $isAlreadyConnecting")
        }
    }

    private fun onConnectionTimeout() {
        Timber.d("pmp3 --> onConnectionTimeout")
        authenticationCounter = 0
        isAlreadyConnecting = false
        onDisconnected()
    }

    private fun onAuthenticationTimeout() {
        Timber.d("pmp3 --> onAuthenticationTimeout with counter = $authenticationCounter")
        isAuthenticating = false
        authenticationCounter = 0
        isAlreadyConnecting = false
        onDisconnected()
    }

    private fun checkAuthenticationFailedCount(): Boolean {
        // With the limit of 6, the sixth failure without a successful connection in between trips
        // it.
        return authenticationFailureCounter >= MAX_AUTHENTICATION_FAILED
    }

    private fun onAuthenticationFail() {
        Timber.d("pmp3 --> onAuthenticationFail")
        isAuthenticating = false
        authenticationCounter = 0
        isAlreadyConnecting = false
        authenticationFailureCounter++
        if (checkAuthenticationFailedCount()) {
            //stop all possibility for reconnect
            Timber.d("pmp3 --> stop retry because of too many authentication failures")
            // The counter is reset and retry is turned off. onDisconnected is not called on this
            // path, so no reconnect is posted and status is left as it was.
            authenticationFailureCounter = 0
            EventBus.getDefault().post(ConnectionEvent.Pmp3.OnExcessiveAuthenticationFailures())
            this.setRetryConnect(false)
        } else {
            onDisconnected()
        }
    }

    private fun onAlreadyConnected() {
        Timber.d("pmp3 --> onAlreadyConnect")
        isAuthenticating = false
        isAlreadyConnecting = false
        // A report of an existing connection is answered by closing it; clearing
        // isAlreadyConnecting keeps onDisconnected from skipping its cleanup afterwards.
        mBle.initiateDisconnect()
        BLE.isConnected = false
    }

    private fun onAuthenticating() {
        Timber.d("pmp3 --> onAuthenticating")
        status = Status.AUTHENTICATING
        isAuthenticating = true
        // Pre-increment: the sixth Authenticating state in one attempt reaches 6 and abandons the
        // attempt through onDisconnected, which does not look at isAuthenticating.
        if (++authenticationCounter >= MAX_AUTHENTICATION_FAILED) {
            isAlreadyConnecting = false
            onDisconnected()
        }
    }

    /**
     * This and the following overrides have no role for this dashboard type and do nothing.
     */
    override fun getDevicesList(type: Int) {
        //DO Nothing
    }

    override fun resumeReading() {
        //DO Nothing
    }

    override fun pauseReading() {
        //DO Nothing
    }

    override fun startInquiry() {
        //DO Nothing
    }

    override fun stopInquiry() {
        //DO Nothing
    }

    override fun unpair(associatedTableRow: Int) {
        //DO Nothing
    }

    override fun readPmp2TableRow(associatedTableRow: Int) {
        //DO Nothing
    }

    override fun editAssociation(associatedTableRow: Int, currentRole: Int, currentDriver: Int) {
        //DO Nothing
    }

    override fun pair(inquiryEntry: Int, currentRole: Int, currentDriver: Int) {
        //DO Nothing
    }

    override fun setConfigurationMode(isConfigurationMode: Boolean) {
        //DO nothing
    }

    /* =========================================================================================
     * BLE operations callback methods
     * ========================================================================================= */

    override fun eventUpdate(eventID: Int, success: Boolean, data: String?) {
        Timber.d("eventUpdate -> eventID: $eventID, success: $success")
        // Only event 201 is handled, and its success flag is taken as the ignition state.
        when (eventID) {
            201 -> {
                // The first 201 is dropped while the flag is set; onDisconnected clears the flag,
                // so after any handled disconnect no 201 is dropped.
                if (isFirstIgnitionEvent) {
                    isFirstIgnitionEvent = false
                    return
                }
                onIgnitionStatusChange(success) // ignitionOn == success
            }
        }
    }

    private fun onIgnitionStatusChange(ignitionOn: Boolean) {
        Timber.d("--> onIgnitionStatusChange: $ignitionOn")
        when (ignitionOn) {
            true -> {
                isKeyOn = true
                // Registration still needs the Device Ready state. The ignition-on event itself is
                // posted later by the first runtime frame in paramUpdate.
                tryToRegisterForRuntimeData()
                previousIgnitionState = true
            }

            false -> {
                isKeyOn = false
                // Resetting the time makes the first frame after the next key-on post the
                // ignition-on event again.
                previousReceivedTime = 0L
                runtimeDataCountDownTimer.cancel()
                EventBus.getDefault().post(ConnectionEvent.Pmp3.OnIgnitionStatusChanged(false))
                // Trigger FOLLOW_ME only on key off
                if (previousIgnitionState) {
                    // Follow-me on key-off is skipped for the two listed model ids. For other
                    // models it also needs both the associated model and the stored preference to
                    // allow it.
                    if (!modelId.equals("mp3_500_e5", false)
                        && !modelId.equals("mp3_400_e5", false)
                    ) {
                        DataManager.getAssociatedVehicleModel()?.let { vehicleModel ->
                            if (vehicleModel.enableFollowMe() && PersistentPreferences.getFollowMeEnabled()) {
                                mBleOperation.triggerEvent(102, ACTION_FOLLOW_ME_SIGNAL_DURATION_SECONDS.toString())
                            }
                        }
                    }
                    previousIgnitionState = false
                }
            }
        }
    }

    override fun paramUpdate(paramDataType: Int, paramID: Int, data: String?) {
        // Null data is dropped; every handled type carries a hex string.
        val s = data ?: return

        val currentTime = System.currentTimeMillis()
        // Type 2 is only logged.
        if (paramDataType == 2) {
            val bytes = s.hexStringToByteArray().toUByteArray()
            Timber.d(bytes.joinToString(", ", "[", "]"))
            return
        } else if (paramDataType == 1) {
            if (paramID == 0) {
                val bytes = s.hexStringToByteArray().toUByteArray()
                // First frame since key-on: it cancels the watchdog and posts ignition on. For
                // example, with the key on and previousReceivedTime 0, a frame 800 ms later posts
                // the event; later frames only log their delta.
                if (previousReceivedTime == 0L && isKeyOn) {
                    Timber.v("onDataReceived first")
                    previousReceivedTime = currentTime
                    runtimeDataCountDownTimer.cancel()
                    EventBus.getDefault().post(ConnectionEvent.Pmp3.OnIgnitionStatusChanged(true))
                } else {
                    Timber.v("onDataReceived with delta ${currentTime - previousReceivedTime}")
                }

                // Frames that arrive while the key is off are still forwarded, but they do not
                // touch the timing or the watchdog.
                if (isKeyOn) {
                    previousReceivedTime = currentTime
                    runtimeDataCountDownTimer.cancel()
                }
                listener?.onDataReceived(bytes)
            }
        } else if (paramDataType == 155) {
            // Type 155 goes to onCustomDataReceived instead of onDataReceived.
            Timber.i("paramUpdate -> paramDataType: $paramDataType, paramID: $paramID, data: $s")
            if (paramID == 0) {
                val dt = s.hexStringToByteArray().toUByteArray()
                listener?.onCustomDataReceived(dt)
            }
        }

    }

    /* =========================================================================================
     * Private methods
     * ========================================================================================= */

    private fun tryToRegisterForRuntimeData() {
        Timber.d("--> tryToRegisterForRuntimeData...")
        // If either check fails nothing is retried here; a later Device Ready state or ignition-on
        // event must call again.
        if ((mState == "Device Ready") && BLE.ignitionState) {
            if (runtimeCallbackRegistered.not()) {
                Timber.d("... first attempt: OK")
                // Registration waits 1 s on connectionHandler, so removeCallbacksAndMessages in
                // connect or onDisconnected also cancels it.
                connectionHandler.postDelayed({
                    runtimeCallbackRegistered = true
                    mBleOperation.registerForRuntimeData("$mDbcFilename.dbc", CONNECTION_TICK_RATE, VeltatoApplication.instance)
                    runtimeDataCountDownTimer.cancel()
                    // Restarting the watchdog gives each registration its own 6 s window.
                    runtimeDataCountDownTimer.start()
                }, 1000L)
            } else {
                Timber.d("... alreadyRegistered")
            }
        } else {
            Timber.d("... skip (cause state: $mState - ignition: ${BLE.ignitionState}")
        }
    }

    private fun newDiscoveryCountDownTimer(): CountDownTimer {
        // Single-shot: the countdown fires once, after 10 s.
        return object : CountDownTimer(START_DISCOVERY_COUNT_DOWN_TIME, START_DISCOVERY_COUNT_DOWN_TIME) {
            override fun onFinish() {
                Timber.i("pmp3 --> stopScanning after $START_DISCOVERY_COUNT_DOWN_TIME millis")
                stopDiscovery()
                // A scan that runs out of time is reported as a disconnect, whether or not any
                // devices were found.
                EventBus.getDefault().post(ConnectionEvent.Pmp3.OnDisconnected())
                startDiscoveryCountDownTimer = null
            }

            override fun onTick(millisUntilFinished: Long) {}
        }
    }

    /** Start the countdown to stop scanning */
    private fun startDiscoveryCountDownTimer() {
        // Any running countdown is cancelled first, so only one can fire.
        if (startDiscoveryCountDownTimer != null) stopDiscoveryCountdownTimer()
        startDiscoveryCountDownTimer = newDiscoveryCountDownTimer()
        startDiscoveryCountDownTimer?.start()
    }

    private fun stopDiscoveryCountdownTimer() {
        startDiscoveryCountDownTimer?.cancel()
        startDiscoveryCountDownTimer = null
    }

}
