/*
 * Keeps a Bluetooth RFCOMM link to a bonded device whose name starts with DEVICE_NAME_PREFIX, and
 * runs text commands over it one at a time. Device search runs on the caller's thread. connect
 * reads a DBC resource into canParser and then posts internalConnect to the main thread, which
 * opens the socket on a single-thread coroutine scope. Commands go into a FIFO queue.
 * processNextCommandInternal runs the head entry without removing it, and onCommandResponse
 * dequeues it, updates the ftpOn, iapOn and liveTrackingOn mode flags, fires its callback and
 * starts the next entry. Setting liveTrackingOn to true starts a polling loop that cuts fixed-size
 * frames from the input stream and hands them to the listener.
 */
package com.veltato.bike.connection.pmp4

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

class PMP4Manager(
    private val context: Context,
    private val simulated: Boolean = false
) {

    /**
     * getDefaultAdapter returns null on hardware without Bluetooth. checkPairedDevices and
     * internalConnect both test for that null before use.
     */
    private var bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
    /**
     * Only closed and cleared in internalDisconnect.
     */
    private var bluetoothSocket: BluetoothSocket? = null
    /**
     * The command path, the live tracking loop and sendNaviData all share these two streams. They
     * are set once a socket connects and nulled on disconnect, so later ?. reads and writes become
     * no-ops.
     */
    private var inStream: InputStream? = null
    private var outStream: OutputStream? = null

    private var liveTrackingMonitorJob: Job? = null
    @Volatile
    private var naviCallback: ((PMP4Error) -> Unit)? = null
    /**
     * Counts consecutive 20 ms polls that find no bytes, and resets on any data. The loop exits
     * once the count passes 100, which means at least 101 × 20 ms, or about 2 s, of silence.
     */
    private var noDataReceivedCounter = 0

    /**
     * FIFO of pending commands. The entry being executed stays at index 0 until onCommandResponse
     * removes it, so peekCommand returns the in-flight command while one is running.
     */
    private val commandQueue = mutableListOf<PMP4CommandEntry>()
    /**
     * True from the moment processNextCommand or onCommandResponse claims the head entry until
     * onCommandResponse's coroutine finds the queue empty. While it is true, processNextCommand
     * launches nothing.
     */
    private var isProcessing = false

    private fun setProcessingState(value: Boolean) {
        synchronized(commandQueue) { isProcessing = value }
    }

    private fun startProcessing(): Boolean = synchronized(commandQueue) {
        if (isProcessing) false else { isProcessing = true; true }
    }

    private fun enqueueCommand(entry: PMP4CommandEntry) {
        synchronized(commandQueue) { commandQueue.add(entry) }
    }

    private fun dequeueCommand(): PMP4CommandEntry? {
        return synchronized(commandQueue) { if(commandQueue.isNotEmpty()) commandQueue.removeAt(0) else null }
    }

    private fun peekCommand(): PMP4CommandEntry? {
        return synchronized(commandQueue) { commandQueue.firstOrNull() }
    }

    private fun clearCommandQueue() {
        synchronized(commandQueue) { commandQueue.clear() }
    }

    /**
     * The scope has a single thread, so its coroutines run one at a time between suspension
     * points. A blocking socket call here holds up every other scope coroutine until it returns.
     */
    private var singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    private var scope = CoroutineScope(SupervisorJob() + singleThreadDispatcher)

    /**
     * Set to true only after a real socket connect succeeds, and set to false in
     * internalDisconnect's finally. In simulated mode it stays false even though onDeviceConnected
     * is reported.
     */
    var isConnected = false

    private var isConnecting = false
    /**
     * Set by searchDevice or by connect. The ACL broadcast receiver ignores every device whose
     * address differs from this value.
     */
    private var deviceAddress: String? = null

    /**
     * Built on the same socket streams as the command path. It serves STORE_CONTENT and RETRIEVE,
     * and release drops it.
     */
    private var ftpManager: FTPManager? = null

    private var dbcParser: DBCParser = DBCParser()
    /**
     * Holds the message definitions registered from the DBC file. Their total size fixes the live
     * tracking frame length, and the parser also performs the MF4-to-VBO conversion.
     */
    var canParser: CANParser = CANParser()

    internal var currentRetrievingJob: Job? = null

    var listener: PMP4Listener? = null

    /**
     * Runs on the caller's thread and reports only through the listener. On success it stores the
     * address, but connect later overwrites that address with its own macAddress argument.
     */
    fun searchDevice() {
        when (val result = checkPairedDevices()) {
            is PMP4DiscoveryResult.Success -> {
                deviceAddress = result.deviceAddress
                listener?.onDeviceFound(result.deviceAddress, PMP4Error.NO_ERROR)
            }
            is PMP4DiscoveryResult.Error -> {
                listener?.onDeviceFound(null, result.errorType)
            }
        }
    }


    /**
     * The checks run in a fixed order: adapter present and enabled, then permission, then the
     * bonded devices. The first bonded device whose name begins with the prefix and is currently
     * connected wins. A bonded device with a matching name that is not connected is skipped, so if
     * no other matches, the result is DEVICE_NOT_PAIRED.
     */
    private fun checkPairedDevices(): PMP4DiscoveryResult {
        if (bluetoothAdapter == null || !bluetoothAdapter!!.isEnabled) {
            Timber.e("Bluetooth is disabled.")
            return PMP4DiscoveryResult.Error(PMP4Error.BLUETOOTH_DISABLED)
        }

        if (!hasBluetoothPermissionsForConnection()) {
            Timber.e("Missing Bluetooth permissions for accessing paired devices")
            return PMP4DiscoveryResult.Error(PMP4Error.MISSING_PERMISSION)
        }

        // Reading bondedDevices or a device name without the connect permission throws
        // SecurityException, which is reported as its own error type.
        try {
            val pmp4Device = bluetoothAdapter?.bondedDevices
                ?.firstOrNull { it.name?.startsWith(DEVICE_NAME_PREFIX) == true && isConnected(it) }

            if (pmp4Device != null) {
                Timber.d("Paired PMP4 device found: ${pmp4Device.name} ${pmp4Device.address}.")
                return PMP4DiscoveryResult.Success(pmp4Device.address)
            } else {
                Timber.d("No paired PMP4 devices found with name $DEVICE_NAME_PREFIX")
                return PMP4DiscoveryResult.Error(PMP4Error.DEVICE_NOT_PAIRED)
            }
        } catch (e: SecurityException) {
            Timber.e("Permission denied for accessing paired devices: ${e.message}")
            return PMP4DiscoveryResult.Error(PMP4Error.SECURITY_EXCEPTION)
        }
    }

    // Uses the hidden BluetoothDevice.isConnected() via reflection
    private fun isConnected(device: BluetoothDevice): Boolean {
        return try {
            // Looks up a public no-argument method by reflection. Any failure, such as a missing
            // method or an invocation error, returns false, which excludes that device from the
            // search.
            val method = device.javaClass.getMethod("isConnected")
            method.invoke(device) as Boolean
        } catch (e: Exception) {
            Timber.e("Error trying to check if PMP4 paired device is connected\n${e.message}")
            false
        }
    }

    /**
     * The DBC file is read on the scope thread. If the resource is missing or unreadable,
     * INVALID_DBC_FILE is posted to the main thread and no connection is attempted. The messages
     * are registered before connecting, so the live tracking frame size is known by the time
     * tracking can start.
     */
    fun connect(macAddress: String, dbcResourceId: Int, dbcFileName: String){
        ensureScopeActive()

        scope.launch {
            val dbcContent = try {
                // use closes the reader whether or not readText throws.
                context.resources.openRawResource(dbcResourceId).bufferedReader().use { it.readText() }
            } catch (e: Resources.NotFoundException) {
                Timber.e("[PMP4] DBC resource with ID $dbcResourceId not found.")
                Handler(Looper.getMainLooper()).post {
                    listener?.onConnectionFailed(PMP4Error.INVALID_DBC_FILE)
                }
                return@launch
            } catch (e: IOException) {
                Timber.e("[PMP4] Error reading DBC file: $dbcFileName. ${e.localizedMessage}")
                Handler(Looper.getMainLooper()).post {
                    listener?.onConnectionFailed(PMP4Error.INVALID_DBC_FILE)
                }
                return@launch
            }

            Timber.d("[PMP4] Successfully read DBC file: $dbcFileName")
            val dbcMessages = dbcParser.parseDBC(dbcContent)
            canParser.registerMessages(dbcMessages)

            // The address is stored and internalConnect runs on the main thread, so the listener
            // callbacks from the early checks in attemptBluetoothConnectionAsync also arrive
            // there.
            Handler(Looper.getMainLooper()).post {
                deviceAddress = macAddress
                internalConnect()
            }
        }
    }

    /**
     * Returns early while a connect is running or already done. With an adapter present, a null
     * address does nothing at all. Without an adapter, a null address reports DEVICE_NOT_PAIRED
     * and a set address reports BLUETOOTH_DISABLED.
     */
    internal fun internalConnect() {
        if (isConnecting || isConnected) {
            Timber.d("PMP4 Connection already in progress or established. Skipping connect.")
            return
        }

        val adapter = bluetoothAdapter
        if (adapter != null) {
            deviceAddress?.let { attemptBluetoothConnectionAsync(it, adapter) }
            return
        }

        if (deviceAddress == null) {
            Timber.e("PMP4 Device address not set")
            listener?.onConnectionFailed(PMP4Error.DEVICE_NOT_PAIRED)
            return
        }

        Timber.e("Bluetooth adapter is null")
        listener?.onConnectionFailed(PMP4Error.BLUETOOTH_DISABLED)
    }

    /**
     * Permission and adapter state are checked on the calling thread, and the blocking socket work
     * moves to the scope. In simulated mode it reports the device as connected without opening a
     * socket.
     */
    private fun attemptBluetoothConnectionAsync(macAddress: String, bluetoothAdapter: BluetoothAdapter) {
        if (!hasBluetoothPermissionsForConnection()) {
            Timber.w("Missing Bluetooth permissions for connecting")
            listener?.onConnectionFailed(PMP4Error.MISSING_PERMISSION)
            return
        }

        if (!bluetoothAdapter.isEnabled) {
            listener?.onConnectionFailed(PMP4Error.BLUETOOTH_DISABLED)
            return
        }

        if(simulated) {
            listener?.onDeviceConnected(macAddress)
            return
        }

        isConnecting = true
        scope.launch {
            try {
                // isConnecting covers the blocking connect and is cleared in finally, whether the
                // connect succeeds or throws.
                isConnecting = true
                val device: BluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress)
                val socket = device.createRfcommSocketToServiceRecord(UUID_SPP)
                // connect() blocks the single scope thread until the link is up or an exception is
                // thrown. Any exception, including one from getRemoteDevice on a malformed
                // address, becomes CONNECTION_FAILED.
                try {
                    socket.connect()
                } catch (e: Exception) {
                    try {
                        socket.close()
                    } catch (closeError: IOException) {
                        Timber.e("PMP4 Failed to close socket: ${closeError.message}")
                    }
                    throw e
                }

                val inputStream = socket.inputStream
                val outputStream = socket.outputStream
                inStream = inputStream
                outStream = outputStream
                isConnected = true
                // The streams are stored and isConnected is set before the listener is notified,
                // so a command sent from onDeviceConnected finds them ready.
                ftpManager = FTPManager(outputStream, inputStream)

                Handler(Looper.getMainLooper()).post {
                    listener?.onDeviceConnected(macAddress)
                }

            } catch (error: Exception) {
                Timber.e("PMP4 Connection failed: ${error.message}")
                Handler(Looper.getMainLooper()).post {
                    listener?.onConnectionFailed(PMP4Error.CONNECTION_FAILED)
                }
            } finally {
                isConnecting = false
            }
        }
    }

    /**
     * The listener hears of the disconnect only if a link was up, but the cleanup runs in every
     * case.
     */
    fun disconnect() {
        if (isConnected) {
            listener?.onDeviceDisconnected()
        }
        internalDisconnect()
    }

    /**
     * Delegates to release, which cancels the scope and shuts down its executor.
     */
    fun reset() {
        release()
    }

    /**
     * Closes the socket and streams, drops the processing flag, answers a pending head command
     * with CONNECTION_FAILED through its callback, and then empties the queue. If a close
     * throws IOException, the remaining steps in the try are skipped, but the finally still marks
     * the manager as disconnected and not connecting.
     */
    internal fun internalDisconnect() {
        try {
            // Chiudi i flussi e il socket Bluetooth per rilasciare le risorse
            bluetoothSocket?.close()
            bluetoothSocket = null
            inStream?.close()
            outStream?.close()
            inStream = null
            outStream = null
            setProcessingState(false)
            val pendingCommand = dequeueCommand()
            if(pendingCommand != null) {
                // se c'era un comando in coda allora rispondi con warning
                pendingCommand.callback?.invoke(PMP4Error.CONNECTION_FAILED, "Disconnected.")
            }
            clearCommandQueue()
            // Setting liveTrackingOn and ftpOn back to null means "unknown", so the next REAL_ON,
            // REAL_OFF, FTP or QUIT_FTP is really sent instead of short-circuited. With iapOn
            // false, QUIT_IAP is answered locally and IAP commands are refused until IAP succeeds
            // again.
            liveTrackingOn = null
            ftpOn = null
            iapOn = false
            stopLiveTrackingMonitoring()
            // Also cancels any multi-file retrieval coroutine that is still running.
            cancelRetrievingJob()

            Timber.d("[PMP4] Disconnected and resources cleaned up")
        } catch (e: IOException) {
            Timber.e("[PMP4] Failed to disconnect: ${e.message}")
        } finally {
            isConnected = false
            isConnecting = false
        }
    }

    /**
     * Runs in this order: disconnect (which notifies the listener if connected), drop ftpManager,
     * unregister the receiver, cancel the scope, then close the dispatcher's executor.
     */
    private fun release() {
        try {
            disconnect()
            ftpManager = null
            unregisterConnectionReceiver()
            // Cancella lo scope e il dispatcher
            scope.cancel()
            singleThreadDispatcher.close()

            Timber.d("Resources and receivers unregistered in PMP4DashboardConnector")
        } catch (e: IllegalArgumentException) {
            Timber.e("PMP4 Receiver not registered or already unregistered: ${e.message}")
        } catch (e: IOException) {
            Timber.e("PMP4 Error closing streams or socket: ${e.message}")
        }
    }

    /**
     * Assicura che lo scope sia attivo e pronto per l'uso.
     * Se lo scope è stato cancellato, ne crea uno nuovo.
     */
    private fun ensureScopeActive() {
        // isActive on the scope reflects its Job. Only release cancels it, and release also closes
        // the dispatcher and unregisters the receiver, so a fresh SupervisorJob scope is built on a
        // new dispatcher and the receiver is registered again.
        if (!scope.isActive) {
            scope.cancel() // Cancella qualsiasi scope precedente
            singleThreadDispatcher = Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            scope = CoroutineScope(SupervisorJob() + singleThreadDispatcher) // Ricrea il scope
            registerConnectionReceiver()
        }
    }



    /**
     * Called from init and again by ensureScopeActive after a release, so the receiver is
     * registered for as long as the object is in use, until release unregisters it.
     */
    private fun registerConnectionReceiver() {
        val filter = IntentFilter().apply {
            addAction(BluetoothDevice.ACTION_ACL_CONNECTED)
            addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED)
        }
        context.registerReceiver(bluetoothConnectionReceiver, filter)
    }

    /**
     * The IllegalArgumentException from unregisterReceiver, which occurs when the receiver is not
     * registered, is caught here. A repeated release therefore only logs it.
     */
    private fun unregisterConnectionReceiver() {
        try {
            context.unregisterReceiver(bluetoothConnectionReceiver)
        } catch (e: IllegalArgumentException) {
            Timber.e("Receiver not registered: ${e.message}")
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in declaration order. This property is set
     * before the init block below registers it; moving init above it would pass an uninitialized
     * receiver.
     */
    private val bluetoothConnectionReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            val device: BluetoothDevice? = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE)

            // Any action other than ACL connected is labelled DISCONNECTED, but the label is only
            // used for logging.
            val actionName = if (action == BluetoothDevice.ACTION_ACL_CONNECTED) "CONNECTED" else "DISCONNECTED"
            Timber.d("PMP4: Bluetooth device action: $actionName.")

            // Until searchDevice or connect sets deviceAddress, no broadcast matches and nothing
            // happens.
            if (device != null && device.address == deviceAddress) {
                when (action) {
                    BluetoothDevice.ACTION_ACL_DISCONNECTED -> {
                        Timber.d("PMP4 device disconnected.")
                        listener?.onDeviceDisconnected()
                        // Guarantees the launch lands on a live scope even if it was cancelled
                        // earlier.
                        ensureScopeActive()
                        scope.launch {
                            internalDisconnect()
                        }
                    }
                    BluetoothDevice.ACTION_ACL_CONNECTED -> {
                        Timber.d("PMP4 device connected.")
                        ensureScopeActive()
                        // internalConnect checks its own flags, so a reconnect broadcast during an
                        // established link is ignored.
                        scope.launch {
                            internalConnect()
                        }
                    }
                }
            }
        }
    }

    init {
        registerConnectionReceiver()
    }

    /**
     * Always enqueues. Processing starts only when processNext is true, so callers queue
     * mode-switch commands with false and the final command with true, and the whole chain then
     * runs in order. Each step runs even if an earlier one failed.
     */
    fun sendCommand(command: PMP4Command, extra: String? = null, payload: ByteArray? = null, processNext: Boolean = false, callback: ((PMP4Error, String) -> Unit)? = null) {
        ensureScopeActive()
        val entry = PMP4CommandEntry(command, extra, payload, callback)
        enqueueCommand(entry)

        if(processNext) {
            processNextCommand()
        }
    }

    /**
     * When a command is already in flight, this only logs and returns; that command's
     * onCommandResponse will chain to the queued ones. Otherwise it launches execution of the head
     * on the scope.
     */
    private fun processNextCommand() {
        val command = peekCommand()

        if(!startProcessing()) {
            if(command != null) {
                Timber.d("[PMP4 process] ${command.command} is in processing, wait...")
            } else {
                Timber.w("[PMP4 process] no command in queue, stop processing.")
                setProcessingState(false)
            }
            return
        }

        if(command != null) {
            scope.launch {
                Timber.d("[PMP4 Process] processNextCommandInternal from processNextCommand")
                processNextCommandInternal(command)
            }
        } else {
            // fai niente
            setProcessingState(false)
            Timber.d("[PMP4 process] no command in queue, do nothing")
        }

    }

    /**
     * Runs on the scope thread with the head still queued. Requests that match the current mode
     * flag are answered with NO_ERROR without touching the device. An IAP command is refused while
     * iapOn is false, and an FTP command is refused only when ftpOn is exactly false, so null lets
     * it through. For example, right after connect, getFileList sends REAL_OFF (the flag is null),
     * answers QUIT_IAP locally (iapOn is false), then sends FTP and LIST.
     */
    private fun processNextCommandInternal(commandEntry: PMP4CommandEntry)  {
        Timber.d("[PMP4 Process] processNextCommandInternal ${commandEntry.command}")

        // se è live tracking abilitato e il comando è on fai risponde e basta

        // se è ftp on e il comando è FTP on fai response e basta
        // se è ftp off e il comando è QUIT_FTP fai response e basta
        if(liveTrackingOn == true && commandEntry.command == PMP4Command.REAL_ON) {
            onCommandResponse(PMP4Error.NO_ERROR, "Live tracking is already on")
            return
        } else if(liveTrackingOn == false && commandEntry.command == PMP4Command.REAL_OFF) {
            onCommandResponse(PMP4Error.NO_ERROR, "Live tracking is already off")
            return
        } else if(ftpOn == true && commandEntry.command == PMP4Command.FTP) {
            onCommandResponse(PMP4Error.NO_ERROR, "FTP is already on")
            return
        } else if(ftpOn == false && commandEntry.command == PMP4Command.QUIT_FTP) {
            onCommandResponse(PMP4Error.NO_ERROR, "FTP is already off")
            return
        } else if(iapOn && commandEntry.command == PMP4Command.IAP) {
            onCommandResponse(PMP4Error.NO_ERROR, "IAP is already on")
            return
        } else if(!iapOn && commandEntry.command == PMP4Command.QUIT_IAP) {
            onCommandResponse(PMP4Error.NO_ERROR, "IAP is already off")
            return
        } else if(commandEntry.command.isIapCommand && !iapOn) {
            onCommandResponse(PMP4Error.UNEXPECTED_ERROR, "IAP service is unavailable")
            return
        } else if(commandEntry.command.isFtpCommand && ftpOn == false) {
            onCommandResponse(PMP4Error.UNEXPECTED_ERROR, "FTP service is unavailable")
            return
        }

        // The caller has already claimed the flag, and it stays set until onCommandResponse's
        // coroutine finds the queue empty.
        isProcessing = true

        Timber.d("[PMP4 Process] processNextCommand: ${commandEntry.command}")

        val command = commandEntry.command
        // The extra text is appended after one space, giving "<command> <extra>", or just the
        // command text when the extra is null.
        val commandString = commandEntry.extraString.let { extra ->
            if(extra == null) {
                command.command
            } else {
                "${command.command} ${extra}"
            }
        }
        // Gestione speciale per STORE_CONTENT che usa FTPManager
        if (command == PMP4Command.STORE_CONTENT) {
            val fileContent = commandEntry.data
            if (ftpManager != null) {
                val (error, result) = ftpManager!!.sendFileContent(commandString, fileContent ?: ByteArray(0))
                onCommandResponse(error, result)
            } else {
                onCommandResponse(PMP4Error.UNEXPECTED_ERROR, "FTP Manager not available")
            }
            return
        }

        // Gestione speciale per RETRIEVE che usa FTPManager
        if (command == PMP4Command.RETRIEVE) {
            if (ftpManager != null) {
                val (error, result) = ftpManager!!.executeCommand(PMP4Command.RETRIEVE, commandEntry.extraString)
                onCommandResponse(error, result)
            } else {
                onCommandResponse(PMP4Error.UNEXPECTED_ERROR, "FTP Manager not available")
            }
            return
        }

        // While live tracking runs, REAL_OFF is only written. No reply is read and isProcessing
        // stays true. The command finishes later, when the monitor loop exits and sets
        // liveTrackingOn to false, and that setter answers the REAL_OFF at the head of the queue.
        if(command == PMP4Command.REAL_OFF && liveTrackingOn == true) {
            Timber.d("[PMP4 Process] processNextCommandInternal REAL OFF ${commandEntry.command}")
            PMP4Utils.sendCommand(command.command, outStream, null)
            return
        }
        // Gestione della risposta
        val (error, result) = PMP4Utils.sendCommandSync(
            commandString,
            command.successMessage,
            outStream,
            inStream,
            command.isMultiResponseCommand,
            command.bufferSize,
            command.expectsBinaryResponse,
            commandEntry.data
        )

        onCommandResponse(error, result)
    }

    /**
     * Launched on the scope, so it runs after the current coroutine finishes. It assumes the
     * response belongs to the head entry. On NO_ERROR it updates the mode flag, and REAL_ON starts
     * monitoring through the setter. A REAL_OFF arriving here after the monitor already cleared
     * the flag finds the previous value false, so the setter does not answer a second time.
     */
    private fun onCommandResponse(error: PMP4Error, response: String) {
        scope.launch {
            val command = dequeueCommand()
            // ottieni il comando della callback
            if (command != null) {
                // se non c'è errore esegui i cambiamenti di stato
                if(error == PMP4Error.NO_ERROR) {
                    Timber.d("[PMP4 Process] onCommandResponse: ${command.command}, ${error.description}, $response")
                    when(command.command) {
                        PMP4Command.FTP -> ftpOn = true
                        PMP4Command.QUIT_FTP -> ftpOn = false
                        PMP4Command.IAP -> iapOn = true
                        PMP4Command.QUIT_IAP -> iapOn = false
                        PMP4Command.REAL_ON -> liveTrackingOn = true
                        PMP4Command.REAL_OFF -> liveTrackingOn = false
                        else -> {}
                    }
                } else {
                    Timber.w("[PMP4 Process] onCommandResponse: ${command.command}, ${error.description}, $response")
                }
                // The callback runs on the scope thread, not the main thread.
                command.callback?.invoke(error, response)
            } else {
                Timber.e("[PMP4 process] No command found for the response, which must be an error.")
            }
            val pendingNext = synchronized(commandQueue) {
                peekCommand().also { setProcessingState(it != null) }
            }
            // Chains directly into the next head within the same coroutine, so a queued batch runs
            // back to back without passing through processNextCommand.
            pendingNext?.let { nextCommand ->
                Timber.d("[PMP4 Process] processNextCommandInternal from onCommandResponse")
                processNextCommandInternal(nextCommand)
            }
        }
    }

    fun readVehicleInfo(callback: ((PMP4Error, String) -> Unit)? = null) {
        sendCommand(PMP4Command.VEHICLE, processNext = true, callback = callback)
    }

    /**
     * The pattern writes year, month and day, a dash, then hour, minute and second separated by
     * dashes. The command is queued with processNext false, so it waits until a later command
     * starts the queue.
     */
    fun setBikeTime(callback: ((PMP4Error, String) -> Unit)? = null){
        val dateFormat = SimpleDateFormat("yyyyMMdd-HH-mm-ss", Locale.getDefault())
        Timber.d("Time set to ${dateFormat.format(Date())}")
        val data: ByteArray = dateFormat.format(Date()).toByteArray()
        sendCommand(PMP4Command.TIMESET, payload = data, callback = callback)
    }

    /**
     * null means unknown, which is the value before any FTP or QUIT_FTP succeeds and again after a
     * disconnect.
     */
    var ftpOn: Boolean? = null
        private set

    var iapOn: Boolean = false
        private set

    /**
     * The setter has side effects. true starts the monitor loop, which does nothing if one is
     * already active. A change from true to false or null answers a REAL_OFF waiting at the head
     * of the queue with NO_ERROR.
     */
    var liveTrackingOn: Boolean? = null
        private set(value) {
            val previous = field
            field = value
            if(value == true) {
                startLiveTrackingMonitoring()
            } else if(previous == true) {
                // se è stato spento mentre il comando è ancora in esecuzione
                // allora dillo
                peekCommand()?.let {
                    if(it.command == PMP4Command.REAL_OFF) {
                        onCommandResponse(PMP4Error.NO_ERROR, "Live tracking data has stopped.")
                    }
                }
            }
        }

    /**
     * An unknown state (null) counts as off.
     */
    fun getLiveTrackingState(): Boolean {
        return liveTrackingOn == true
    }

    /**
     * Leaves FTP and IAP before REAL_ON. None of these commands carries a callback, so success
     * shows up only through the flag and the onLiveTrackingData calls.
     */
    fun startLiveTracking() {
        sendCommand(PMP4Command.QUIT_FTP)
        sendCommand(PMP4Command.QUIT_IAP)

        sendCommand(PMP4Command.REAL_ON, processNext = true)
    }

    /**
     * The loop suspends for 20 ms between polls, so queued commands and other scope coroutines run
     * on the shared thread in those gaps.
     */
    private fun startLiveTrackingMonitoring() {
        if (liveTrackingMonitorJob?.isActive == true) {
            Timber.d("PMP4: Live tracking monitoring is already active.")
            return
        }
        liveTrackingMonitorJob = scope.launch {
            Timber.d("PMP4: Live tracking monitoring job started.")
            monitorLiveTrackingLoop()
        }
    }

    /**
     * Cancelling the job lands in the loop's finally, which sets liveTrackingOn to false.
     */
    private fun stopLiveTrackingMonitoring() {
        liveTrackingMonitorJob?.cancel()
        liveTrackingMonitorJob = null
        Timber.d("PMP4: Live tracking stopped and monitoring job cancelled.")
    }

    /**
     * Copies data while skipping every non-overlapping match. Bytes that come after the last
     * position where a full match could start are copied unchanged. For example, "ab" + "NAVI
     * ok\n" + "cd" (12 bytes, 8-byte sequence) writes a and b, matches at index 2 and jumps to 10,
     * leaves the scan since 10 > 4, then appends "cd" to give "abcd". Data shorter than the
     * sequence is returned unchanged.
     */
    private fun removeUnwantedSequence(data: ByteArray, unwantedSequence: ByteArray): ByteArray {
        val baos = ByteArrayOutputStream()
        var i = 0

        while (i <= data.size - unwantedSequence.size) {
            if (data.copyOfRange(i, i + unwantedSequence.size).contentEquals(unwantedSequence)) {
                Timber.d("Unwanted sequence 'NAVI ok' found at index $i. Removing it.")
                i += unwantedSequence.size
            } else {
                baos.write(data[i].toInt())
                i++
            }
        }

        baos.write(data, i, data.size - i)

        return baos.toByteArray()
    }

    /**
     * Answers the callback of the last navigation data sent, once its reply is found.
     */
    private fun reportNaviReply(success: Boolean) {
        val callback = naviCallback ?: return
        naviCallback = null
        callback(if (success) PMP4Error.NO_ERROR else PMP4Error.COMMAND_ERROR)
    }

    /**
     * Accumulates stream bytes in byteArrayOutputStream, strips the two text sequences, and then
     * emits every complete frame. A partial frame stays buffered for the next read.
     */
    private suspend fun monitorLiveTrackingLoop() {
        val buffer = ByteArray(BUFFER_SIZE)
        val byteArrayOutputStream = ByteArrayOutputStream()

        // Desired message size is 8 bytes for time + your message size
        val desiredMessageSize = canParser.getMessagesTotalSize() + 8

        // Sequences to remove
        val sequencesToRemove = listOf(
            "NAVI ok".toByteArray() + byteArrayOf('\n'.code.toByte()),
            "NAVI ko".toByteArray() + byteArrayOf('\n'.code.toByte())
        )

        noDataReceivedCounter = 0

        try {
            // The loop tests the manager's scope, not this job. Cancelling the monitor job
            // surfaces as an exception from delay, which sits outside the inner try, so the loop
            // ends through the finally.
            while (this@PMP4Manager.scope.isActive) {
                var combinedData: ByteArray? = null // Variable to hold processed data for this iteration

                try {
                    // Check available data without waiting (read() will block, but available() won't)
                    val bytesAvailable = inStream?.available() ?: 0

                    if (bytesAvailable > 0) {
                        noDataReceivedCounter = 0
                        Timber.d("monitorLiveTrackingData running on thread: ${Thread.currentThread().name}")

                        // --- Read and Process Data if Available ---
                        val bytesRead = inStream?.read(buffer) ?: -1
                        // A read of 0 bytes leaves combinedData null, so nothing is parsed this
                        // round.
                        if (bytesRead > 0) { // Check if read returned actual data (might return 0)
                            byteArrayOutputStream.write(buffer, 0, bytesRead)

                            // 1. Get combined data so far
                            combinedData = byteArrayOutputStream.toByteArray()

                            // 2. Remove Unwanted Sequences
                            for (sequence in sequencesToRemove) {
                                val currentData = combinedData!!
                                val cleanedData = removeUnwantedSequence(currentData, sequence)
                                if (cleanedData.size < currentData.size) {
                                    reportNaviReply(sequence === sequencesToRemove.first())
                                }
                                combinedData = cleanedData
                            }

                        } else if (bytesRead == -1) { // End of stream reached
                            Timber.w("PMP4 input stream closed.")
                            break // Exit loop if stream is definitively closed
                        }
                    } else {
                        noDataReceivedCounter++
                        if (noDataReceivedCounter > 100) {
                            Timber.w("PMP4: No data received for too long, exiting monitor.")
                            break
                        }
                    }

                    // --- Per-Message Loop (Only processes data read THIS iteration) ---
                    // This loop runs only if combinedData holds newly processed bytes from the read attempt above
                    if (combinedData != null) { // Only process if we actually read something this iteration
                        var offset = 0

                        // Process messages within the newly read combinedData
                        while (combinedData.size - offset >= desiredMessageSize) {
                            // Extract the message
                            val fullLiveTrackingMessage = combinedData.copyOfRange(offset, offset + desiredMessageSize)
                            Timber.d("PMP4 Live Tracking full message: ${fullLiveTrackingMessage.joinToString(", ")}")
                            offset += desiredMessageSize

                            // Strip time and process data
                            val liveTrackingData = fullLiveTrackingMessage.copyOfRange(8, fullLiveTrackingMessage.size)
                            Timber.d("PMP4 live tracking data: ${liveTrackingData.joinToString(", ")}")

                            // Dispatch processing to Main thread
                            withContext(Dispatchers.Main) {
                                LiveDataMonitorAction(this@PMP4Manager, liveTrackingData)()
                            }

                        } // end of while message loop

                        // Prepare for next read: Remove processed bytes, keep remainder
                        byteArrayOutputStream.reset()
                        if (offset < combinedData.size) {
                            byteArrayOutputStream.write(combinedData, offset, combinedData.size - offset)
                        }
                    } // End of `if (combinedData != null)` block

                } catch (e: CancellationException) {
                    Timber.d("PMP4 monitoring coroutine was cancelled.")
                    noDataReceivedCounter = 0
                    break
                } catch (e: Exception) {
                    Timber.e("PMP4 error in live tracking monitor: ${e.message}")
                }

                delay(20)
            } // end of while(isActive) loop
        } finally {
            // Always runs on exit. Through the setter it completes a pending REAL_OFF, and the
            // next REAL_ON starts a fresh loop.
            liveTrackingOn = false
            Timber.d("PMP4: Live tracking monitoring loop exited, liveTrackingOn=false.")
        }
    }

    /**
     * Leaves live tracking and IAP and enters FTP, then sends the name with STORE and the bytes
     * with STORE_CONTENT. Only the final step carries the callback.
     */
    fun storeFile(fileName: String, fileContent: ByteArray, processNext: Boolean = true, callback: ((PMP4Error, String) -> Unit)? = null) {
        sendCommand(PMP4Command.REAL_OFF)
        sendCommand(PMP4Command.QUIT_IAP)
        sendCommand(PMP4Command.FTP)

        sendCommand(PMP4Command.STORE, fileName)
        sendCommand(PMP4Command.STORE_CONTENT, null, fileContent, processNext, callback)
    }

    fun getFileList(callback: ((PMP4Error, String) -> Unit)? = null) {
        sendCommand(PMP4Command.REAL_OFF)
        sendCommand(PMP4Command.QUIT_IAP)
        sendCommand(PMP4Command.FTP)

        // Only LIST carries the callback. The mode-switch steps answer silently, or locally when
        // their flag already matches.
        sendCommand(PMP4Command.LIST, processNext = true, callback = callback)
    }

    /**
     * Takes the text after the first space of each line; a line without a space is kept whole. For
     * example, "<stamp> run_A.mf4" with circuitName "A" yields "run_A.mf4". An empty listing gives
     * NO_ERROR with an empty list, and the callback runs on the scope thread.
     */
    fun listTelemetryFiles(circuitName: String, callback: (PMP4Error, List<String>) -> Unit) {
        // Richiedi la lista dei file
        getFileList { error, result ->
            if (error == PMP4Error.NO_ERROR) {
                if (result.isNotEmpty()) {
                    val lines = result.lines()
                    val filteredFiles = mutableListOf<String>()

                    for (line in lines) {
                        // Rimuovi solo la data all'inizio della riga, lasciando il nome del file
                        val strippedLine = line.substringAfter(" ")

                        // Aggiungi il nome del file alla lista filtrata se contiene circuitName e ha estensione .mf4
                        Timber.d("[FTP] Contains $circuitName ${strippedLine.contains(circuitName)}")
                        Timber.d("[FTP] Ends with .mf4 ${strippedLine.endsWith(".mf4")}")

                        if (strippedLine.contains(circuitName) && strippedLine.endsWith(".mf4")) {
                            filteredFiles.add(strippedLine)
                        }
                    }
                    // Restituisci la lista filtrata tramite callback
                    callback(PMP4Error.NO_ERROR, filteredFiles)
                } else {
                    // Nessun file trovato, restituisci una lista vuota
                    callback(error, emptyList())
                }
            } else {
                // Gestisci l'errore
                callback(error, emptyList())
            }
        }
    }

    fun deleteFile(fileName: String, callback: ((PMP4Error, String) -> Unit)? = null) {
        sendCommand(PMP4Command.REAL_OFF)
        sendCommand(PMP4Command.QUIT_IAP)
        sendCommand(PMP4Command.FTP)

        // The file name is passed as the extra, so the device receives "<command> <name>".
        sendCommand(PMP4Command.DELETE, fileName, processNext = true, callback = callback)
    }

    fun retrieveFile(fileName: String, callback: ((PMP4Error, String) -> Unit)? = null) {
        sendCommand(PMP4Command.REAL_OFF)
        sendCommand(PMP4Command.QUIT_IAP)
        sendCommand(PMP4Command.FTP)

        // The result string is handed to the callback unchanged. retrieveAndConvertMF4File shows
        // it being decoded from Base64.
        sendCommand(PMP4Command.RETRIEVE, fileName, processNext = true, callback = callback)
    }

    /**
     * Decodes the Base64 result and converts it using the file name without ".mf4", so "lap.mf4"
     * becomes "lap". A null conversion result reports VBO_CONVERSION_ERROR. A failed retrieve, or
     * an empty successful one, reports the original error code with a failure message.
     */
    internal fun retrieveAndConvertMF4File(fileName: String, callback: ((PMP4Error, String) -> Unit)? = null) {
        sendCommand(PMP4Command.REAL_OFF)
        sendCommand(PMP4Command.QUIT_IAP)
        sendCommand(PMP4Command.FTP)

        sendCommand(PMP4Command.RETRIEVE, fileName, processNext = true) { error, result ->
            if(error == PMP4Error.NO_ERROR) {
                if(result.isNotEmpty()) {
                    val mf4Data = PMP4Utils.decodeBase64ToByteArray(result)

                    // Converti il file MF4 in VBO
                    val vboFileContent = canParser.convertMF4ToVBO(mf4Data, fileName.removeSuffix(".mf4"))

                    if (vboFileContent != null) {
                        callback?.invoke(PMP4Error.NO_ERROR, vboFileContent)
                    } else {
                        // Se la conversione fallisce
                        callback?.invoke(PMP4Error.VBO_CONVERSION_ERROR, "Failed to convert MF4 to VBO")
                        return@sendCommand
                    }
                    return@sendCommand
                }
            }

            callback?.invoke(error, "Failed to retrieve ${fileName}")
        }
    }

    /**
     * Queues the mode switches without starting them and runs the batch helper on the scope with
     * this manager. The job is kept so that disconnect can cancel it.
     */
    fun retrieveAndConvertMultipleFiles(fileNames: List<String>, onProgress: (progress: Int, total: Int, fileName: String) -> Unit, onComplete: (PMP4Error?, List<String>) -> Unit) {

        sendCommand(PMP4Command.REAL_OFF)
        sendCommand(PMP4Command.QUIT_IAP)
        sendCommand(PMP4Command.FTP)

        currentRetrievingJob = scope.launch {
            RetrieveAndConvertMultipleFilesAction(fileNames, onProgress, this@PMP4Manager, onComplete)()
        }
    }

    private fun cancelRetrievingJob() {
        currentRetrievingJob?.cancel()
        currentRetrievingJob = null
    }

    /**
     * Works only while live tracking is on; otherwise it returns without invoking the callback.
     * The bytes written are the command text, a space, the payload and one zero byte. size appears
     * only in the error log, and the write happens on the caller's thread.
     */
    fun sendNaviData(payload: ByteArray, size: Int, callback: ((PMP4Error) -> Unit)? = null) {
        if(!getLiveTrackingState()) {
            return
        }

        val naviOffCommand = (PMP4Command.NAV.command + " ").toByteArray()
        val dataToSend = naviOffCommand + payload + byteArrayOf(0)

        Timber.d("[PMP4] send navi payload: ${payload.size} bytes, data: ${payload.joinToString(", ") { it.toString() }}")
        // The reply arrives in the live tracking stream, where the monitor loop strips it and
        // answers the callback.
        try {
            naviCallback = callback
            outStream?.write(dataToSend)
        } catch (se: Exception) {
            naviCallback = null
            Timber.e("PMP4: Error occurred when sending navigation data with size $size. Error: ${se.message}")
            callback?.invoke(PMP4Error.COMMAND_ERROR)
        }
    }

    /**
     * Leaves live tracking and FTP and enters IAP, then sends the command with its payload and
     * starts the queue. If IAP did not succeed, iapOn stays false and an IAP command is refused
     * with "IAP service is unavailable".
     */
    fun sendIAPCommand(command: PMP4Command, payload: ByteArray?, callback: ((PMP4Error, String) -> Unit)?) {
        sendCommand(PMP4Command.REAL_OFF)
        sendCommand(PMP4Command.QUIT_FTP)
        sendCommand(PMP4Command.IAP)

        sendCommand(command, null, payload, true, callback)
    }

    /**
     * Below API 31 there is no runtime BLUETOOTH_CONNECT permission, so the check always passes
     * there.
     */
    private fun hasBluetoothPermissionsForConnection(): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ContextCompat.checkSelfPermission(context, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
        } else {
            true // Per API inferiori a Android 12, i permessi vengono concessi all'installazione dell'app
        }
    }

    companion object {
        /**
         * The service UUID passed to createRfcommSocketToServiceRecord when opening the socket.
         */
        private val UUID_SPP: UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")
        /**
         * Matched with a case-sensitive startsWith on the bonded device's name.
         */
        private const val DEVICE_NAME_PREFIX = "PMP_"
        /**
         * Size of each read chunk in the live tracking loop, independent of the frame size.
         */
        private const val BUFFER_SIZE = 1024
    }
}
