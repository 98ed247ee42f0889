/*
 * Adapts the dashboard connector interface to a PMP4Manager and serves as that manager's listener.
 * Outgoing calls such as discovery, connect, disconnect and IAP commands go to the manager.
 * Incoming callbacks become EventBus events or DataListener calls. A successful connection starts
 * a chain: the device is sent QUIT_FTP and REAL_OFF, the vehicle info is read, a dbc file for the
 * model is stored if missing, logCfg.ini is uploaded once, the bike time is set and the vehicle
 * info is read again for the listener. State shared across calls is isConnected, the
 * cornerByCornerLogEnabled preference and the listener.
 */
package com.veltato.bike.data.vehicle

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.veltato.bike.connection.R
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.connection.pmp4.PMP4Command
import com.veltato.bike.connection.pmp4.PMP4Data
import com.veltato.bike.connection.pmp4.PMP4Error
import com.veltato.bike.connection.pmp4.PMP4Listener
import com.veltato.bike.connection.pmp4.PMP4Manager
import com.veltato.bike.connection.pmp4.PMP4Utils
import com.veltato.bike.connection.pmp4.PMP4VehicleInfo
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.entities.Vehicle
import java.util.Arrays
import kotlin.io.readBytes
import okio.ByteString.Companion.encodeUtf8
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

class PMP4DashboardConnector(private val context: Context) : IDashboardConnector, PMP4Listener {

    companion object {}

    /**
     * Both arguments are ignored. The manager searches on its own, and the result comes back
     * through onDeviceFound.
     */
    override fun startDiscovery(dbcRawResourceId: Int, dbcFilename: String) {
        pmp4Manager.searchDevice()
    }

    fun setRetryConnectLooper(looper: Looper) {
    }

    /**
     * The serial is turned into a Bluetooth address before connecting, and connectionTickRate is
     * not used. The outcome arrives later through onDeviceConnected or onConnectionFailed.
     */
    override fun connect(dbcRawResourceId: Int, dbcFilename: String, vehicleSerial: String, connectionTickRate: Long) {
        val address = Vehicle.convertSerialNumberToBluetoothAddress(vehicleSerial)
        pmp4Manager.connect(address, dbcRawResourceId, dbcFilename)
    }

    override fun setRetryConnect(shouldRetry: Boolean) {
    }

    override fun disconnect() {
        pmp4Manager.reset()
    }

    /**
     * Clearing the preference makes setLogCfgAndQuit upload logCfg.ini again on the next
     * connection.
     */
    override fun deleteAndDisconnectVehicle(vehicle: Vehicle) {
        Timber.d("PMP4: delete and disconnect vehicle")
        PersistentPreferences.cornerByCornerLogEnabled = false
        pmp4Manager.reset()
    }

    override fun startInquiry() {
    }

    override fun stopInquiry() {
    }

    override fun stopDiscovery() {
    }

    override fun unpair(associatedTableRow: Int) {
    }

    override fun pauseReading() {
    }

    override fun resumeReading() {
    }

    override fun setBluetoothDeviceAddress(bluetoothDeviceAddress: String) {
    }

    /**
     * Only the listener callbacks change this flag. It becomes true in onDeviceConnected and false
     * in onDeviceDisconnected.
     */
    override var isConnected: Boolean = false

    override val ignitionOn: Boolean? = null

    override fun setConfigurationMode(isConfigurationMode: Boolean) {
    }

    override fun readPmp2TableRow(associatedTableRow: Int) {
    }

    override fun editAssociation(associatedTableRow: Int, currentRole: Int, currentDriver: Int) {
    }

    override fun pair(inquiryEntry: Int, currentRole: Int, currentDriver: Int) {
    }

    override fun action(action: IDashboardConnector.Action) {
    }

    override fun getDevicesList(type: Int) {
    }

    /**
     * This method is not part of the interface. It calls disconnect() on the manager, while
     * disconnect above calls reset().
     */
    fun onBluetoothOff() {
        pmp4Manager.disconnect()
    }

    /**
     * Live samples are passed straight on. They are dropped when no listener is set.
     */
    override fun onLiveDataReceived(data: PMP4Data) {
        listener?.onDataReceived(data)
    }

    /**
     * A null address means nothing was found, and then error.code is carried instead. Both
     * outcomes are posted to the main looper 2000 ms later, so subscribers get the event on the
     * main thread two seconds after this callback.
     */
    override fun onDeviceFound(address: String?, error: PMP4Error) {
        if (address != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                EventBus.getDefault().post(
                    ConnectionEvent.Pmp4.OnVehicleFound(address)
                )
            }, 2000)
        } else {
            Handler(Looper.getMainLooper()).postDelayed({
                EventBus.getDefault().post(
                    ConnectionEvent.Pmp4.OnVehicleNotFound(error.code)
                )
            }, 2000)
        }
    }

    /**
     * The event is posted and isConnected set before any setup command. Every branch below ends
     * with setLogCfgAndQuit and then setBikeTimeAndVehicleInfo, so the listener still gets vehicle
     * info when the first read or the file listing fails.
     */
    override fun onDeviceConnected(address: String) {
        Timber.d("PMP4 onConnect")
        EventBus.getDefault().post(ConnectionEvent.Pmp4.OnConnected(address))
        isConnected = true

        // Both commands are sent without waiting for a result, before the first vehicle info read.
        pmp4Manager.sendCommand(PMP4Command.QUIT_FTP)
        pmp4Manager.sendCommand(PMP4Command.REAL_OFF)

        pmp4Manager.readVehicleInfo { error, data ->
            if (error == PMP4Error.NO_ERROR) {
                // The model id picks the dbc file that must be on the device. Ids 55, 56 and 58
                // need pmp4_rs660.dbc, and 62 and 63 need pmp4_default.dbc. A null parse result or
                // any other id goes straight to the common tail.
                val vehicleInfo = parseVehicleCommandResponse(data)
                when (vehicleInfo?.idModelV) {
                    // RS 660
                    55u, 56u, 58u -> {
                        // Check if file is present
                        pmp4Manager.getFileList { error, fileList ->
                            if (error == PMP4Error.NO_ERROR) {
                                // The file is stored only when the listing succeeded and lacks
                                // that name. A listing error or a null list skips the upload but
                                // still runs the tail. If reading the raw resource throws,
                                // fileContent stays null and nothing is stored.
                                if (fileList != null && !fileList.contains("pmp4_rs660.dbc")) {
                                    val inputStream = context.resources.openRawResource(R.raw.pmp4_rs660)
                                    var fileContent: ByteArray? = null
                                    try {
                                        fileContent = inputStream.use { it.readBytes() }
                                    } catch (e: Exception) {
                                        Timber.e("Failed to read the dbc file: ${e.localizedMessage}")
                                    }
                                    fileContent?.let {
                                        // No callback is passed, so the store result is not
                                        // checked. The tail runs as soon as the store is issued.
                                        pmp4Manager.storeFile("pmp4_rs660.dbc", it, false)
                                    }
                                }
                            }
                            setLogCfgAndQuit()
                            setBikeTimeAndVehicleInfo()
                        }
                    }

                    // Same flow as the branch above, using the default raw resource and file name.
                    62u, 63u -> {
                        // Check if file is present
                        pmp4Manager.getFileList { error, fileList ->
                            if (error == PMP4Error.NO_ERROR) {
                                if (fileList != null && !fileList.contains("pmp4_default.dbc")) {
                                    val inputStream = context.resources.openRawResource(R.raw.pmp4_default)
                                    var fileContent: ByteArray? = null
                                    try {
                                        fileContent = inputStream.use { it.readBytes() }
                                    } catch (e: Exception) {
                                        Timber.e("Failed to read the dbc file: ${e.localizedMessage}")
                                    }
                                    fileContent?.let {
                                        pmp4Manager.storeFile("pmp4_default.dbc", it, false)
                                    }
                                }
                            }
                            setLogCfgAndQuit()
                            setBikeTimeAndVehicleInfo()
                        }
                    }

                    else -> {
                        setLogCfgAndQuit()
                        setBikeTimeAndVehicleInfo()
                    }
                }
            } else {
                setLogCfgAndQuit()
                setBikeTimeAndVehicleInfo()
            }
        }
    }

    /**
     * logCfg.ini is uploaded from assets only while the preference is false. The preference
     * becomes true only in the storeFile callback on NO_ERROR, so a failed upload is tried again
     * on the next connection. QUIT_FTP is sent in every case, right after the store is issued
     * rather than after its callback.
     */
    private fun setLogCfgAndQuit() {
        val currentStatus = PersistentPreferences.cornerByCornerLogEnabled
        if (!currentStatus) {
            Timber.d("Try to turn on corner by corner log enabled")
            val inputStream = context.assets.open("logCfg.ini")

            var fileContent: ByteArray? = null
            try {
                fileContent = inputStream.use { it.readBytes() }
            } catch (e: Exception) {
                Timber.e("Failed to read the logCfg file: ${e.localizedMessage}")
            }

            fileContent?.let {
                pmp4Manager.storeFile("logCfg.ini", it, false) { error, _ ->
                    if (error == PMP4Error.NO_ERROR) {
                        PersistentPreferences.cornerByCornerLogEnabled = true
                    }
                }
            }
        }

        pmp4Manager.sendCommand(PMP4Command.QUIT_FTP)
    }

    /**
     * Sets the time, then reads vehicle info a second time. An error or a null or empty reply
     * passes null on, and the listener then gets onVehicleInfoReceived(null).
     */
    private fun setBikeTimeAndVehicleInfo() {
        pmp4Manager.setBikeTime()
        pmp4Manager.readVehicleInfo { error, data ->
            if (error == PMP4Error.NO_ERROR && !data.isNullOrEmpty()) {
                handleVehicleInfo(data)
            } else {
                handleVehicleInfo(null)
            }
        }
    }

    /**
     * Only an event is posted here; isConnected is left unchanged.
     */
    override fun onConnectionFailed(error: PMP4Error) {
        EventBus.getDefault().post(ConnectionEvent.Pmp4.OnConnectionError(error.code))
    }

    override fun onDeviceDisconnected() {
        isConnected = false

        EventBus.getDefault().post(ConnectionEvent.Pmp4.OnDisconnected())
    }

    /**
     * The manager is created with the instance and registers this class as its listener, so
     * callbacks come here from construction onward.
     */
    var pmp4Manager = PMP4Manager(context, false).apply {
        listener = this@PMP4DashboardConnector
    }

    fun startLiveTracking() {
        pmp4Manager.startLiveTracking()
    }

    /**
     * The whole payload is forwarded as navigation data, with its own size as the length.
     */
    override fun setPMP2CustomMessage(payload: ByteArray) {
        pmp4Manager?.sendNaviData(payload, payload.size)
    }

    override fun setPMP2CustomCanMessage(id: Int, dlc: Int, payload: ByteArray): Boolean {
        return false
    }

    /**
     * Maps the numeric type to a PMP4Command. An unknown type only logs a warning and returns, and
     * the listener gets no reply. For example, 0x53 selects SEED, which is sent with no payload
     * and answered through handleIAPResponse.
     */
    fun sendCommand(type: Int, payload: ByteArray?, extra: ByteArray?) {
        val command = when (type) {
            0x56 -> PMP4Command.VIN
            0x44 -> PMP4Command.DBS
            0x4B -> PMP4Command.KEY
            0x53 -> PMP4Command.SEED
            else -> null
        } ?: run {
            Timber.w("Invalid command type: $type")
            return
        }

        // KEY needs both payload and extra. If either is missing, an error reply with
        // COMMAND_ERROR goes to the listener and nothing is sent.
        if (command == PMP4Command.KEY) {
            if (payload == null) {
                handleIAPResponse(command, PMP4Error.COMMAND_ERROR, "No key to send")
                return
            }

            if (extra == null) {
                handleIAPResponse(command, PMP4Error.COMMAND_ERROR, "No status to set")
                return
            }

            val statusString = Arrays.toString(extra)

            Timber.d("[DEBUG FU] Sending KEY command with payload size: ${payload.size}, and set status: $statusString")

            // The KEY callback reports only failures. A successful KEY gets its report from the
            // SETDBS callback below.
            pmp4Manager.sendIAPCommand(command, payload) { error, res ->
                if (error != PMP4Error.NO_ERROR) {
                    handleIAPResponse(command, error, res)
                }
            }

            // SETDBS is issued right after KEY without waiting for it. Its payload is 0xA1
            // followed by extra, so extra [1, 2] gives [0xA1, 1, 2]. On success res is replaced by
            // extra encoded as Base64, which handleIAPResponse decodes back to exactly those
            // bytes, reported under KEY.
            pmp4Manager.sendIAPCommand(PMP4Command.SETDBS, byteArrayOf(0xA1.toByte()) + extra) { error, res ->
                var setDbsRes: String? = res
                if (error == PMP4Error.NO_ERROR) {
                    setDbsRes = PMP4Utils.encodeBytesToBase64String(extra)
                }

                Timber.d("[DEBUG FU] Set DBS command payload size ${extra.size}")
                handleIAPResponse(command, error, setDbsRes)
            }
            return
        }

        pmp4Manager.sendIAPCommand(command, null) { error, res ->
            handleIAPResponse(command, error, res)
        }
    }

    /**
     * Builds an 8-byte header. Byte 0 is 0x03, byte 1 is the command's request type value (0x00
     * for other commands), byte 6 is 0x00 on NO_ERROR and 0x01 for any error, and the rest are
     * zero. For example, SEED with NO_ERROR gives [0x03, SEED.value, 0, 0, 0, 0, 0, 0].
     */
    private fun generateIapHeader(command: PMP4Command, error: PMP4Error): ByteArray {
        Timber.d("[DEBUG FU] Generate header command $command error $error")
        return byteArrayOf(
            0x03,
            when (command) {
                PMP4Command.VIN -> BaseVehicleData.RequestType.VIN.value
                PMP4Command.DBS -> BaseVehicleData.RequestType.DBS.value
                PMP4Command.KEY -> BaseVehicleData.RequestType.KEY.value
                PMP4Command.SEED -> BaseVehicleData.RequestType.SEED.value
                else -> 0x00
            },
            0x00,
            0x00,
            0x00,
            0x00,
            if (error.code == PMP4Error.NO_ERROR.code) 0x00 else 0x01,
            0x00
        )
    }

    /**
     * The payload is appended only on NO_ERROR; an error reply is the bare 8-byte header. VIN text
     * is encoded as UTF-8, while DBS, KEY and SEED replies are Base64-decoded. A null res adds no
     * bytes.
     */
    private fun handleIAPResponse(command: PMP4Command, error: PMP4Error, res: String?) {
        var finalBytes = generateIapHeader(command, error)
        Timber.d("[DEBUG FU] Header size ${finalBytes.size}")

        if (error == PMP4Error.NO_ERROR) {
            when (command) {
                PMP4Command.VIN -> {
                    Timber.d("[DEBUG FU] VIN raw: $res")
                    val payloadBytes = res?.encodeUtf8()?.toByteArray() ?: byteArrayOf()
                    Timber.d("[DEBUG FU] VIN converted: ${payloadBytes.size}")
                    finalBytes += payloadBytes
                }
                PMP4Command.DBS -> {
                    Timber.d("[DEBUG FU] dbs raw: $res")
                    val payloadBytes = res?.let { PMP4Utils.decodeBase64ToByteArray(it) } ?: byteArrayOf()
                    Timber.d("[DEBUG FU] dbs converted: ${payloadBytes.size}")
                    finalBytes += payloadBytes
                }
                PMP4Command.KEY -> {
                    Timber.d("[DEBUG FU] key raw: $res")
                    val payloadBytes = res?.let { PMP4Utils.decodeBase64ToByteArray(it) } ?: byteArrayOf()
                    Timber.d("[DEBUG FU] key converted: ${payloadBytes.size}")
                    // When KEY decodes to more than one byte, its last byte is appended once more.
                    // [0x10, 0x20, 0x30] is appended as [0x10, 0x20, 0x30, 0x30], giving 12 bytes
                    // with the header. One byte or none is appended unchanged.
                    if (payloadBytes.size > 1) {
                        finalBytes += (payloadBytes + byteArrayOf(payloadBytes.last()))
                    } else {
                        finalBytes += payloadBytes
                    }
                }
                PMP4Command.SEED -> {
                    Timber.d("[DEBUG FU] seed raw: $res")
                    val payloadBytes = res?.let { PMP4Utils.decodeBase64ToByteArray(it) } ?: byteArrayOf()
                    Timber.d("[DEBUG FU] seed converted: ${payloadBytes.size}")
                    finalBytes += payloadBytes
                }
                else -> {}
            }
        }

        Timber.d("[DEBUG FU] FINAL finalBytes size: ${finalBytes.size}")
        // The bytes are handed over as a UByteArray and dropped when no listener is set.
        listener?.onCustomDataReceived(finalBytes.toUByteArray())
    }

    private fun handleVehicleInfo(input: String?) {
        val vehicleInfo = parseVehicleCommandResponse(input)
        listener?.onVehicleInfoReceived(vehicleInfo)
    }

    /**
     * Decodes Base64 and needs at least six bytes; shorter or null input returns null, and bytes
     * past the sixth are ignored. Each byte is read as unsigned, so values run from 0 to 255. The
     * model ids matched above are all below 0x80.
     */
    private fun parseVehicleCommandResponse(input: String?): PMP4VehicleInfo? {
        val dest = input?.let { PMP4Utils.decodeBase64ToByteArray(it) } ?: ByteArray(0)
        Timber.d("PMP4 Vehicle Info byte array len ${dest.size}")
        if (dest.size >= 6) {
            val model = dest[0].toUByte().toUInt()
            val engine = dest[1].toUByte().toUInt()
            val displacement = dest[2].toUByte().toUInt()
            val _unknown1 = dest[3].toUByte().toUInt()
            val mclu = dest[4].toUByte().toUInt()
            val luxvan = dest[5].toUByte().toUInt()
            return PMP4VehicleInfo(model, engine, displacement, _unknown1, mclu, luxvan)
        }
        return null
    }

    /**
     * A null liveTrackingOn from the manager counts as false.
     */
    fun getLiveTrackingState(): Boolean {
        return pmp4Manager.liveTrackingOn ?: false
    }

    /**
     * Every delivery goes through a null-safe call, so while this is unset, data, vehicle info and
     * IAP replies are dropped.
     */
    internal var listener: DataListener? = null

    /**
     * Receives live samples, the parsed vehicle info (null when the reply is missing or shorter
     * than six bytes) and the IAP replies that handleIAPResponse builds.
     */
    interface DataListener {
        fun onDataReceived(data: PMP4Data)
        fun onVehicleInfoReceived(vehicleInfo: PMP4VehicleInfo?)
        fun onCustomDataReceived(data: UByteArray)
    }
}
