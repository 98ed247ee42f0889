/*
 * Keeps the per-connection state of a vehicle dashboard link and talks to the dashboard through
 * DataManager.dashboardConnector. A feature unlock exchange runs VIN, dashboard status, seed and
 * key in that order. Responses enter through handleCustomInData and requests leave through
 * sendRequestMessage, guarded by main-looper timeout handlers and one retry counter shared by
 * every step. Navigation packets are appended into the single reusable mDashboardOutputStream,
 * which sendNavigatorDataToDashboard resets at the start of each call. Menu cursor fields are
 * moved by the command methods and read back by the UI builders that label each entry.
 */
package com.veltato.bike.data.vehicle

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.R
import com.veltato.bike.core.extension.deAccent
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.manager.FeatureStatusCacheManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import com.veltato.bike.ui.sos.exception.VehicleDisconnectException
import it.ralletix.aprilia.navigator.NavigationData
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.places.SearchPlaceManager
import it.ralletix.aprilia.navigator.places.model.SavedRoute
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.text.Normalizer
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.min
import timber.log.Timber

/**
 * Subclasses supply hasUI and navigatorInfoPopupBackgroundCode and override the updateData
 * variants to parse vehicle input. The base versions only run the private timing update, so an
 * override that skips super leaves mConnected false, never starts the 30 ms filter timer and never
 * loads the saved-route list. Most unlock and menu state lives in mutable fields of this instance
 * rather than being passed between methods.
 */
abstract class BaseVehicleData {
    companion object {
        /**
         * Inside the companion object javaClass is the companion's own class, so this tag is the
         * nested companion class name; it is used for the android.util.Log calls and once for
         * Timber.
         */
        private val TAG: String = javaClass.name

        const val CTR: Byte = 1
        const val SYSTEM_ID: Byte = 1
        const val PPUCFG1: Byte = 0xA0.toByte()
        const val PPUCFG2: Byte = 0xA1.toByte()

        /**
         * The same value is written as a literal first byte by sendRequestMessage and
         * triggerPhoneCall. The two constants below equal the second byte those methods write: 3
         * for unlock requests and 2 for the phone call.
         */
        const val APP_REQUEST_HEADER: Byte = 0xC2.toByte()
        const val APP_REQUEST_CALL_HEADER: Byte = 2
        const val APP_REQUEST_IAP: Byte = 3

        /**
         * Status codes compared with byte 6 of an unlock response in handleCommonStatuses. Only
         * OK, KO and TIMEOUT lead to an action, so PENDING, BUSY or any other value leaves the
         * exchange waiting for another response or a timer.
         */
        const val OK = 0
        const val KO = 1
        const val PENDING = 2
        const val BUSY = 3
        const val TIMEOUT = 4

        /**
         * Keys read by setData; each value is applied only when it has the exact runtime type
         * expected there.
         */
        const val DATAKEY_TOTAL_APP_DISTANCE_KM = "totalAppDistanceKm"
        const val DATAKEY_IS_METRIC = "isMetric"
        const val DATAKEY_IS_CELSIUS = "isCelsius"

        /**
         * Length of the window after construction during which isInDebounceTime reports true.
         */
        private const val DEBOUNCE_START_TIME_MILLIS = 5000

        /**
         * Returns the bit at position as 0 or 1. For 0x24 and position 2 the mask is 4, 0x24 and 4
         * is 4, and 4 ushr 2 gives 1. At position 7 the mask byte is negative and widens to
         * 0xFFFFFF80, but the unsigned input is 0 to 255, so the AND still keeps only 0x80 and the
         * result stays 0 or 1.
         */
        fun getBit(byteValue: UByte, position: Int): Int {
            // Any position outside 0..7 throws IllegalArgumentException before any masking.
            require(position in 0..7) { "Position must be in the range 0 to 7" }
            // Create a mask by shifting 1 to the specified position
            val mask = (1 shl position).toByte() // Cast back to Byte type explicitly

            // Use bitwise AND to isolate the specified bit position, then shift it to the LSB
            return (byteValue.toInt() and mask.toInt()) ushr position
        }

        /**
         * Splits a byte into its upper and lower nibble, each 0 to 15; 0xA7 gives the pair (10,
         * 7).
         */
        fun extractHighAndLowParts(byteValue: UByte): Pair<Int, Int> {
            Timber.d("raw byteValue: " + byteValue.toString())
            // Mask and shift to get the high part
            val highPart = (byteValue.toInt() and 0xF0) ushr 4

            // Mask the low part
            val lowPart = byteValue.toInt() and 0x0F

            return Pair(highPart, lowPart)
        }

        /**
         * Splits an address into two dashboard lines using a per-model line width, preferring to
         * break after the last space or comma in the first line. For v100 (width 12, minimum split
         * 6) and "Via Roma 12, Milano", the first 12 characters end with the comma at index 11.
         * That is past 6, so the result is ("Via Roma 12,", "Milano"). Text beyond roughly two
         * widths is dropped.
         */
        fun createTwoLineAddresses(
            model: String,
            address: String,
        ): Pair<String, String> {
            // Define max length for a single line based on the model
            val maxLength =
                when (model) {
                    "rs_440" -> 20
                    "tuareg" -> 18
                    "mp3_navi" -> 18
                    "mp3_navi_400" -> 18
                    "rs_v4" -> 18
                    "primavera_tft_hella_125" -> 15
                    "primavera_tft_hella_150" -> 15
                    "gts_e5_plus_125" -> 15
                    "gts_e5_plus_310" -> 15
                    "v100" -> 12
                    "v100_stelvio" -> 12
                    "mg_v85_2023" -> 12
                    else -> 18
                }

            // A break point at or before this index is ignored and the hard cut at maxLength is
            // kept instead, so a separator near the start cannot leave the first line almost
            // empty. Models missing from this list, including the mp3 and rs_v4 entries above, use
            // 8.
            val minSplitLength =
                when (model) {
                    "rs_440" -> 20 / 2
                    "tuareg" -> 8
                    "primavera_tft_hella_125" -> 15 / 2
                    "primavera_tft_hella_150" -> 15 / 2
                    "gts_e5_plus_125" -> 15 / 2
                    "gts_e5_plus_310" -> 15 / 2
                    "v100" -> 12 / 2
                    "v100_stelvio" -> 12 / 2
                    "mg_v85_2023" -> 12 / 2
                    else -> 8
                }

            // If address is shorter than or equal to maxLength, return (address, "")
            if (address.length <= maxLength) {
                // An empty second line is what writeAddressInfo uses to pick its single-line
                // layout.
                return Pair(address, "")
            }

            // Initial split based on maxLength
            var adress1 = address.take(maxLength)
            Timber.d("adress1 initial split: $adress1")
            // Unless adjusted below, the second line is a hard cut of the next maxLength
            // characters.
            var adress2 = address.drop(maxLength).take(maxLength)
            Timber.d("adress2 initial split: $adress2")

            // Find the last space or comma in adress1
            var maxIndex = 0
            // Only the first maxLength characters are scanned and the last match wins. A separator
            // at index 0 leaves maxIndex 0, which never passes the minimum check.
            for (x in adress1.indices) {
                if (address[x] == ' ' || address[x] == ',') {
                    maxIndex = x
                }
            }
            Timber.d("maxIndex $maxIndex")

            // If maxIndex is greater than minSplitLength, adjust splits
            if (maxIndex > minSplitLength) {
                // The separator stays at the end of the first line. The second line restarts right
                // after it, is cut to maxLength, and then loses surrounding spaces and commas at
                // its ends.
                adress1 = address.take(maxIndex + 1)
                Timber.d("Maxindex address1 split: $adress1")
                adress2 =
                    address
                        .drop(maxIndex + 1)
                        .take(maxLength)
                        .trim()
                        .trim(',')
                Timber.d("Maxindex address2 split: $adress2")
            }

            Timber.d("Address 1 $adress1")
            Timber.d("Address 2 $adress2")

            return Pair(adress1, adress2)
        }
    }

    /**
     * Latch for maneuver popups: set once distanceToNextManeuver exceeds 220 and consumed when it
     * falls below 200, so a non-UI dashboard gets one popup per approach.
     */
    private var isNewManeuver: Boolean = false

    /**
     * Created on the first updateData after construction or destroy, and cancelled by destroy.
     */
    internal var filterTimer: CountDownTimer? = null
        private set

    /**
     * Overall unlock deadline started by startRequestTimeoutTimer; when it expires the state
     * becomes TIMEOUT.
     */
    private val requestTimeoutDuration = 15000L // 15 seconds
    /**
     * Per-request deadline armed by every VIN or DBS send; when it expires the exchange is retried
     * from the VIN request.
     */
    private val vinRequestTimeoutDuration = 5000L // 5 seconds
    private var featureUnlockState = FeatureUnlockState.UNKNOWN
    private var requestTimeoutHandler: Handler? = null
    private var vinRequestTimeoutHandler: Handler? = null
    /**
     * One counter is shared by all request types. handleFeatureUnlockStateChange resets it on
     * UNKNOWN, UNLOCKED and every failure or terminal state.
     */
    private val maxRequestRetryTimes = 3
    private var requestRetryTimes = 0

    init {
        // Timber applies a tag set this way only to the next log call made on the same thread.
        Timber.tag(TAG)
    }

    /**
     * States of the feature unlock exchange. requestSeed moves to IN_PROGRESS and an accepted key
     * moves to UNLOCKED; the remaining values are failure or terminal outcomes reported to
     * DataManager.delegate.
     */
    enum class FeatureUnlockState {
        UNKNOWN,
        UNLOCKED,
        IN_PROGRESS,

        // Bluetooth related errors
        BLUETOOTH_SEED_FAILURE,
        BLUETOOTH_UNLOCK_FAILURE,
        BLUETOOTH_DISCONNECTED,

        // Server related error
        SERVER_STATUS_UPDATE_FAILURE,
        SERVER_KEY_GENERATION_FAILURE,

        // General status
        TIMEOUT,
        TERMINATED,
        ERROR,
    }

    /**
     * The value is the third byte of every outgoing request and is matched against byte 1 of
     * incoming responses. PHONE is used only to build the call command and has no response handler
     * here.
     */
    enum class RequestType(
        val value: Byte,
    ) {
        VIN(0x56.toByte()),
        DBS(0x44.toByte()),
        KEY(0x4B.toByte()),
        SEED(0x53.toByte()),
        PHONE(0x43.toByte()),
    }

    /**
     * Every state change, including a repeat of the current state, runs the side effects in
     * handleFeatureUnlockStateChange.
     */
    private fun setFeatureUnlockState(value: FeatureUnlockState) {
        featureUnlockState = value
        handleFeatureUnlockStateChange(value)
    }

    /**
     * Each base overload ignores its argument and only advances the shared timing and connection
     * state.
     */
    open fun updateData(properties: Map<DQProperty, List<DQData>>) {
        updateData()
    }

    open fun updateData(data: UByteArray) {
        updateData()
    }

    /**
     * Runs the same timing path with no vehicle input at all.
     */
    open fun simulateUpdateData() {
        updateData()
    }

    /**
     * Arms the 15 s overall deadline, replacing any pending one. handleFeatureUnlockStateChange
     * stops it on UNLOCKED and on every failure or terminal state, so it fires only if the
     * exchange stalls.
     */
    fun startRequestTimeoutTimer() {
        // First, cancel any existing timeout timer
        stopRequestTimeoutTimer()

        // A main-looper Handler runs the timeout on the main thread, whatever thread started it.
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            requestTimerDidFire()
        }
        handler.postDelayed(runnable, requestTimeoutDuration)
        requestTimeoutHandler = handler
    }

    /**
     * Each VIN or DBS send restarts this 5 s deadline, so only the most recent send is timed.
     */
    private fun startVinRequestTimeoutTimer() {
        // First, cancel any existing timeout timer
        stopVinRequestTimeoutTimer()

        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable {
            vinRequestTimerDidFire()
        }
        handler.postDelayed(runnable, vinRequestTimeoutDuration)
        vinRequestTimeoutHandler = handler
    }

    private fun requestTimerDidFire() {
        setFeatureUnlockState(FeatureUnlockState.TIMEOUT)
    }

    /**
     * The retry resends VIN, restarting from the first step whether the pending request was VIN or
     * DBS.
     */
    private fun vinRequestTimerDidFire() {
        retryRequest(RequestType.VIN)
    }

    private fun stopRequestTimeoutTimer() {
        // Passing null removes every pending callback and message posted to that handler.
        requestTimeoutHandler?.removeCallbacksAndMessages(null)
        requestTimeoutHandler = null
    }

    private fun stopVinRequestTimeoutTimer() {
        vinRequestTimeoutHandler?.removeCallbacksAndMessages(null)
        vinRequestTimeoutHandler = null
    }

    /**
     * Navigation data to the dashboard is blocked only while the state is IN_PROGRESS and is
     * allowed again for every other state. The delegate hears about UNLOCKED and all failure or
     * terminal states, but not about UNKNOWN or IN_PROGRESS. Every state except those two also
     * stops the 15 s timer.
     */
    private fun handleFeatureUnlockStateChange(state: FeatureUnlockState) {
        when (state) {
            FeatureUnlockState.UNKNOWN -> {
                requestRetryTimes = 0
                DataManager.canSendNaviData = true
            }
            FeatureUnlockState.IN_PROGRESS -> {
                DataManager.canSendNaviData = false
            }
            FeatureUnlockState.UNLOCKED -> {
                // Stop timeout timer
                stopRequestTimeoutTimer()

                // Reset state
                requestRetryTimes = 0
                DataManager.canSendNaviData = true

                DataManager.delegate?.onFeatureUnlockStateChanged(state)
            }
            else -> {
                requestRetryTimes = 0
                // Stop timeout timer
                stopRequestTimeoutTimer()
                DataManager.canSendNaviData = true

                DataManager.delegate?.onFeatureUnlockStateChanged(state)
            }
        }
    }

    /**
     * With a limit of 3, failures arriving while the counter is 0, 1 and 2 resend the request and
     * raise it to 1, 2 and 3. The next failure sees 3 and ends the exchange with TIMEOUT, so there
     * are at most three resends in total until the counter is reset.
     */
    private fun retryRequest(type: RequestType) {
        if (requestRetryTimes < maxRequestRetryTimes) {
            requestRetryTimes++
            sendRequestMessage(type)
        } else {
            setFeatureUnlockState(FeatureUnlockState.TIMEOUT)
            DataManager.canSendNaviData = true
            requestRetryTimes = 0
        }
    }

    /**
     * Entry point for unlock responses. Byte 1 is compared as an unsigned value and each
     * RequestType value is converted the same way, so both sides are in 0..255; for DBS, 0x44
     * compares as 68. Unknown types are only logged.
     */
    open fun handleCustomInData(data: UByteArray) {
        // Validate the incoming data
        if (!isValidData(data)) return

        // Identify and handle the response based on the request type
        when (data[1].toInt()) {
            RequestType.VIN.value.toUByte().toInt() -> handleVin(data)
            RequestType.DBS.value.toUByte().toInt() -> handleDashboardStatus(data)
            RequestType.SEED.value.toUByte().toInt() -> handleSeed(data)
            RequestType.KEY.value.toUByte().toInt() -> handleKey(data)
            else -> Log.d("[DEBUG FU]", "Unknown request type: ${data[1]}")
        }
    }

    /**
     * A response must start with 0x03 and hold more than 3 bytes; anything else is dropped without
     * a state change.
     */
    private fun isValidData(data: UByteArray): Boolean = data[0] == 0x03.toUByte() && data.size > 3

    /**
     * On an OK status the VIN is stored on the associated vehicle and the dashboard status is
     * requested next; a payload too short for a VIN sets ERROR.
     */
    private fun handleVin(data: UByteArray) {
        Log.d("[DEBUG FU]", "VIN payload is $data")
        // Validate common statuses
        handleCommonStatuses(data, RequestType.VIN) {
            val realVIN = data.extractVIN()
            realVIN?.let {
                Log.d("[DEBUG FU]:", "Got VIN: $realVIN")
                // Save it to associatedVehicle
                DataManager.associatedVehicle?.realVin = it
                // Once we have the VIN, request Dashboard Status
                sendRequestMessage(RequestType.DBS)
            } ?: setFeatureUnlockState(FeatureUnlockState.ERROR)
        }
    }

    /**
     * A response here ends the VIN/DBS retry window, so the 5 s timer is stopped before the status
     * is stored and evaluated.
     */
    private fun handleDashboardStatus(data: UByteArray) {
        Log.d("[DEBUG FU]", "Dashboard status payload is $data")
        // Validate common statuses
        handleCommonStatuses(data, RequestType.DBS) {
            val dashboardStatus = data.extractDBS()
            dashboardStatus?.let {
                Log.d("[DEBUG FU]:", "Dashboard status is $it")

                // so we don't retry after getting the matching DBS response
                stopVinRequestTimeoutTimer()

                // Save it to associatedVehicle
                DataManager.associatedVehicle?.dbs = it

                processDashboardStatus(it)
            } ?: run {
                setFeatureUnlockState(FeatureUnlockState.ERROR)
            }
        }
    }

    /**
     * On an OK status the 4 seed bytes are passed on as hex text to processSeed, which asks for a
     * key; a short payload sets ERROR.
     */
    private fun handleSeed(data: UByteArray) {
        Log.d("[DEBUG FU]", "Seed payload is $data")

        // Validate common statuses
        handleCommonStatuses(data, RequestType.SEED) {
            val seedData = data.extractSeed()
            seedData?.let {
                Log.d("[DEBUG FU]:", "Got seed: $it")
                processSeed(it)
            } ?: run {
                setFeatureUnlockState(FeatureUnlockState.ERROR)
            }
        }
    }

    /**
     * The key response carries the updated dashboard status. It is stored and pushed to
     * DataManager, and the state then becomes UNLOCKED, which stops the 15 s timer and notifies
     * the delegate.
     */
    private fun handleKey(data: UByteArray) {
        Log.d("[DEBUG FU]", "Key payload is $data")
        // Validate common statuses
        handleCommonStatuses(data, RequestType.KEY) {
            val dashboardStatus = data.extractDBSFromKeyResponse()
            dashboardStatus?.let {
                Log.d("[DEBUG FU]: ", "Feature unlocked, status is $it")
                // Save it to associatedVehicle
                DataManager.associatedVehicle?.dbs = it
                DataManager.onDashboardStatusUpdate(it)
                setFeatureUnlockState(FeatureUnlockState.UNLOCKED)
            } ?: run {
                setFeatureUnlockState(FeatureUnlockState.ERROR)
            }
        }
    }

    /**
     * Reads the status byte at index 6. OK runs the step-specific success block, and KO or TIMEOUT
     * retries. The retry resends VIN for a VIN response and DBS for every other type, including
     * SEED and KEY. Any other status does nothing.
     */
    private fun handleCommonStatuses(
        data: UByteArray,
        action: RequestType,
        onSuccess: () -> Unit,
    ) {
        val type = if (action == RequestType.VIN) RequestType.VIN else RequestType.DBS
        val getStatus = data[6].toInt()

        when (getStatus) {
            OK -> onSuccess()
            // on KO or timeout status the request is retried, max 3 times
            KO, TIMEOUT -> retryRequest(type)
        }
    }

    /**
     * Forwards the status to DataManager, then asks FeatureStatusCacheManager whether unlocking
     * may proceed. If the VIN, user id or model id is missing it returns with no state change,
     * leaving only the timers to end the exchange. A positive answer requests a seed with the
     * status the callback supplies; a negative one sets TERMINATED.
     */
    private fun processDashboardStatus(status: Int) {
        DataManager.onDashboardStatusUpdate(status)

        val vin = DataManager.associatedVehicle?.realVin
        val userId = DataManager.currentUser?.id
        val modelId = DataManager.associatedVehicleModel?.modelId

        if (vin != null && userId != null && modelId != null) {
            FeatureStatusCacheManager.shared
                .compareStatus(userId, vin, modelId, status) { canProceed, dashboardStatus ->
                    if (canProceed) {
                        requestSeed(dashboardStatus)
                    } else {
                        setFeatureUnlockState(FeatureUnlockState.TERMINATED)
                    }
                }
        }
    }

    /**
     * Needs the VIN, user id, model id and the cache manager's cachedStatus; if any of them is
     * null it returns silently. The fetched key arrives as text. An empty key sets ERROR;
     * otherwise the key is decoded from hex and sent as the KEY request payload.
     */
    private fun processSeed(seed: String) {
        val vin = DataManager.associatedVehicle?.realVin
        val userId = DataManager.currentUser?.id
        val modelId = DataManager.associatedVehicleModel?.modelId
        val dashboardStatus = FeatureStatusCacheManager.shared.cachedStatus

        if (vin == null || userId == null || modelId == null || dashboardStatus == null) {
            return
        }

        FeatureStatusCacheManager.shared.fetchKey(
            userId,
            vin,
            modelId,
            dashboardStatus,
            seed,
        ) { key ->
            if (key.isEmpty()) {
                setFeatureUnlockState(FeatureUnlockState.ERROR)
            } else {
                // With no charset argument this resolves to the private hex decoder declared in
                // this class, so a key such as "0a1b" becomes the two bytes 0x0a and 0x1b.
                val keyByteArray = key.toByteArray()
                sendRequestMessage(RequestType.KEY, keyByteArray)
            }
        }
    }

    /**
     * copyOfRange excludes its end index, so 8 until 25 takes the 17 bytes at indices 8 to 24; a
     * payload under 25 bytes yields null.
     */
    private fun UByteArray.extractVIN(): String? {
        if (this.size < 25) return null
        val vinByteArray = this.copyOfRange(8, 25) // Bytes 9-25 (17 characters)
        return String(vinByteArray.toByteArray(), Charsets.UTF_8) // Convert to String
    }

    /**
     * Index 9 exists only when the payload has at least 10 bytes.
     */
    private fun UByteArray.extractDBS(): Int? {
        if (this.size <= 9) return null
        return this[9].toInt()
    }

    /**
     * Moving to IN_PROGRESS first blocks navigation data while the seed exchange runs. Only the
     * low 8 bits of status are sent, as one byte appended after the 7-byte header.
     */
    fun requestSeed(status: Int) {
        setFeatureUnlockState(FeatureUnlockState.IN_PROGRESS)
        sendRequestMessage(RequestType.SEED, byteArrayOf(status.toByte()))
    }

    /**
     * Takes the 4 bytes at indices 8 to 11 and renders them as 8 lowercase hex characters; bytes
     * 0x1a 0x2b 0x3c 0x4d become "1a2b3c4d".
     */
    private fun UByteArray.extractSeed(): String? {
        if (this.size < 12) return null
        val seedByteArray = this.copyOfRange(8, 12) // Bytes 9-12 (4 bytes)

        // Convert to a hexadecimal string
        return seedByteArray.toHex()
    }

    /**
     * Elements are unsigned, so toInt gives 0 to 255 and each byte renders as exactly two digits
     * with no sign extension.
     */
    private fun UByteArray.toHex(): String = joinToString("") { "%02x".format(it.toInt()) }

    /**
     * The key response carries the status at index 8, one position earlier than the dashboard
     * status response.
     */
    private fun UByteArray.extractDBSFromKeyResponse(): Int? {
        if (this.size <= 8) return null
        return this[8].toInt()
    }

    /**
     * Decodes pairs of hex digits. "0aFF1" has length 5, so two bytes are produced: 0x0a and 0xFF,
     * the latter stored as -1; the trailing 1 is ignored. A non-hex pair throws
     * NumberFormatException.
     */
    private fun String.toByteArray(): ByteArray {
        // Number of bytes; a trailing odd character is ignored
        val length = this.length / 2

        // Create a ByteArray of the required length
        val byteArray = ByteArray(length)

        // Iterate through each pair of characters in the hex string
        for (i in byteArray.indices) {
            val hexByte = this.substring(i * 2, i * 2 + 2)
            byteArray[i] = hexByte.toInt(16).toByte() // Convert hex string to byte
        }

        return byteArray
    }

    /**
     * Selects between the menu-style UI payloads and the plain address, maneuver popup and start
     * or stop packets.
     */
    abstract val hasUI: Boolean

    /**
     * Only the low 8 bits are written as the popup background byte.
     */
    abstract val navigatorInfoPopupBackgroundCode: Int

    /**
     * Called on every 30 ms filter tick, after onLowLatencyDataRefresh.
     */
    internal var onLowLatencyDataListener: OnLowLatencyData? = null
    /**
     * Counts idle or running popups written while PageChangedFlag is set; the ninth write clears
     * the flag.
     */
    private var repetitionInfo = 0
    /**
     * Set by pageChanged for the two gts supertech models while NaviPageActive is true. While it
     * is set, sendNavigatorDataToDashboard sends the idle or running popup instead of navigation
     * records.
     */
    private var PageChangedFlag = false
    /**
     * True when the last activePage call passed id 7.
     */
    private var NaviPageActive = false
    /**
     * Models whose address records are queued in addressPayloads and replayed across several
     * packets instead of being written directly.
     */
    private val tempFixModels = listOf("mg_v85_2023")
    /**
     * Queue of complete address records. sendNavigatorDataToDashboard appends the head to each
     * outgoing packet and drops it after maxAddressUpdateAttempts sends, so every queued record
     * goes out four times.
     */
    private val addressPayloads = mutableListOf<ByteArray>()
    private var currentAddressUpdateAttempt = 0
    private val maxAddressUpdateAttempts = 4
    /**
     * Last texts written by writeUIPayloadTuareg, used by the queued-record path to skip an
     * unchanged address. The dashes are a start value that destroy restores.
     */
    private var addressPrevious = "-----"
    private var addressRightPrevious = "-----"

    /**
     * These texts are read from application resources once, when the instance is constructed.
     */
    val dashboardNoRecentDest: String =
        VeltatoApplication.instance.getString(R.string.navigator_cmd_no_recent_dest)
    val dashboardResumeLastTrip: String =
        VeltatoApplication.instance.getString(R.string.navigator_cmd_resume_last_trip)
    val dashboardStopNavigation: String =
        VeltatoApplication.instance.getString(R.string.navigator_cmd_stop_navigation)

    /**
     * Saved routes shown on the idle page. The list is reloaded on connection start and on
     * navigation stop, and its size becomes max_enum_page_idle.
     */
    private var lastNavigationList = ArrayList<SavedRoute>()
    /**
     * 0 is the idle page, 1 the running page and 2 the gas station page; the command methods and
     * UI builders read it.
     */
    private var page_index = 0

    // index 0 is special action
    private var enum_page_idle = 0

    // index 0 is special action
    private var enum_page_running = 0

    // index 0 is special action
    private var enum_page_gas_station = 0
    /**
     * When a gas station list exists this is set to the list's size. Valid stations are then 0 to
     * size - 1, and the value equal to size is the exit entry.
     */
    private var max_page_gas_station = 10

    /**
     * Set together with suggestedFuelCons by onSmartRangeDataFiltering.
     */
    var smartRangeDataFiltering = false
        private set
    var suggestedFuelCons: Double = 0.0
        private set

    var hasNavigator: Boolean = false
        protected set

    /**
     * Set when the 5 s gas station timer finishes, letting the builders tell an empty result from
     * a search that is still running.
     */
    private var gasStationTimeout = false
    var isCelsiusTemp = true
    var isMetricMeasure = true

    /**
     * Used to run navigation actions on the main thread.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Taken at construction, not at the first updateData, so the 5 s debounce window starts when
     * the instance is created.
     */
    protected val connectionStartTime = System.currentTimeMillis()
    val isInDebounceTime: Boolean
        get() = System.currentTimeMillis() - connectionStartTime < DEBOUNCE_START_TIME_MILLIS

    // navigation reusable strings
    // idle line 1, running line 1
    val naviIdleLine1Str: String =
        VeltatoApplication.instance.getString(R.string.navi_info_idle1)
    val naviIdleLine2Str: String =
        VeltatoApplication.instance.getString(R.string.navi_info_idle2)

    val primaveraNaviIdleLine1: String =
        VeltatoApplication.instance.getString(R.string.primavera_navi_info_idle1)
    val primaveraNaviRunningLine1: String =
        VeltatoApplication.instance.getString(R.string.primavera_navi_info_running1)
    val naviRunLine1Str: String =
        VeltatoApplication.instance.getString(R.string.navi_info_running1)
    val naviRunLine2Str: String =
        VeltatoApplication.instance.getString(R.string.navi_info_running2)
    val naviOpenStr: String =
        VeltatoApplication.instance.getString(R.string.open_navi_page)

    /**
     * Zero on a fresh instance and on its first update. Afterwards it holds the seconds between
     * consecutive updates, such as 0.25 for readings at 1000 ms and 1250 ms.
     */
    protected var mUpdateDeltaTimeSec: Double = 0.0
        private set
    protected var mConnected: Boolean = false
        private set

    protected var previousReadingTime: Long = 0
        private set
    var tripDistanceKm: Double = 0.0
        protected set
    /**
     * Comes from setData and is otherwise left unchanged here.
     */
    protected var tripDistanceTotalAppStartKm: Double = 0.0
        private set
    protected var updateDataCounter: Int = 0
    protected var speedometer: Double = 0.0
    protected var speedometerKmH: Double = 0.0
    var speedometerKmHFiltered: Double = 0.0
        protected set
    var avgSpeedKmH: Double = 0.0
        protected set
    /**
     * Sum of mUpdateDeltaTimeSec over every update.
     */
    var mTripTimeSec: Double = 0.0
        private set
    private var clockSyncCounter = 0
    /**
     * Evaluated once at construction from the model associated at that moment; a later model
     * change does not alter it.
     */
    private var needsTempFix = DataManager.associatedVehicleModel?.modelId in tempFixModels

    /**
     * Upper bound for a navigation packet. The buffer can grow past it, but
     * sendNavigatorDataToDashboard logs and discards anything longer.
     */
    private val MAX_INFO_MESSAGE_LENGTH = 128
    private val mDashboardOutputStream = ByteArrayOutputStream(MAX_INFO_MESSAGE_LENGTH)
    /**
     * Dashboard text is encoded in ISO-8859-1 by the iso8859_1 property.
     */
    private val iso8859_1_sets = Charset.forName("ISO-8859-1")

    /**
     * One Calendar is reused by synchronizeClockFromData, which resets its time before reading
     * hour and minute.
     */
    private val cal = Calendar.getInstance()

    /**
     * Missing keys, or values of another runtime type, are skipped and leave the current setting;
     * an Int distance, for example, fails the Double cast and is ignored.
     */
    internal open fun setData(properties: Map<String, Any>) {
        (properties[DATAKEY_IS_METRIC] as? Boolean)?.let { isMetricMeasure = it }
        (properties[DATAKEY_IS_CELSIUS] as? Boolean)?.let { isCelsiusTemp = it }
        (properties[DATAKEY_TOTAL_APP_DISTANCE_KM] as? Double)?.let {
            tripDistanceTotalAppStartKm =
                it
        }
    }

    /**
     * Resets counters and address state and cancels both CountDownTimers. With mConnected false,
     * the next updateData runs the connection start again and creates a new filter timer.
     */
    fun destroy() {
        updateDataCounter = 0
        clockSyncCounter = 0
        filterTimer?.cancel()
        mConnected = false
        gasStationTimer?.cancel()
        addressPrevious = "-----"
        addressRightPrevious = "-----"
        addressPayloads.clear()
    }

    protected open fun onLowLatencyDataRefresh() {
    }

    /**
     * Loads the saved routes so the idle page can list them from the first packet.
     */
    private fun onConnectionStart() {
        lastNavigationList = SearchPlaceManager.getNavigationList(VeltatoApplication.instance)
        max_enum_page_idle = lastNavigationList.size
        Log.d(TAG, "max_enum_page_idle $max_enum_page_idle")
    }

    /**
     * Long.MAX_VALUE as the total keeps the countdown running for the life of the connection,
     * ticking every 30 ms until destroy cancels it.
     */
    private fun startFilterFunction() {
        filterTimer =
            object : CountDownTimer(Long.MAX_VALUE, 30) {
                override fun onTick(millisUntilFinished: Long) {
                    onLowLatencyDataRefresh()
                    onLowLatencyDataListener?.onDataReady(this@BaseVehicleData)
                }

                override fun onFinish() {
                }
            }.start()
    }

    /**
     * The first call after construction or destroy starts the filter, marks the link connected and
     * loads saved routes, leaving the delta untouched. Later calls measure the gap since the
     * previous reading. The delta is added to trip time after previousReadingTime is updated.
     */
    private fun updateData() {
        val currentTimeMillis = System.currentTimeMillis()

        if (!mConnected) {
            // on connect
            startFilterFunction()
            mConnected = true
            onConnectionStart()
        } else {
            mUpdateDeltaTimeSec = (currentTimeMillis - previousReadingTime) / 1000.0
        }

        previousReadingTime = currentTimeMillis
        mTripTimeSec += mUpdateDeltaTimeSec
        Timber.d("Delta time: $mUpdateDeltaTimeSec")

        updateDataCounter++
    }

    /**
     * Builds a 7-byte header of 0xc2, 0x03, the type value and four option bytes, then appends
     * data. SEED and KEY use a1 01 00 01 as options and all other types use 01 01 01 01, so
     * requestSeed(5) sends c2 03 53 a1 01 00 01 05.
     */
    fun sendRequestMessage(
        type: RequestType,
        data: ByteArray? = null,
    ) {
        var payload: ByteArray
        when (type) {
            RequestType.SEED,
            RequestType.KEY,
            -> {
                payload =
                    byteArrayOf(
                        0xc2.toByte(),
                        0x03.toByte(),
                        type.value,
                        0xa1.toByte(),
                        0x01.toByte(),
                        0x00.toByte(),
                        0x01.toByte(),
                    )
            }
            else -> {
                payload =
                    byteArrayOf(
                        0xc2.toByte(),
                        0x03.toByte(),
                        type.value,
                        0x01.toByte(),
                        0x01.toByte(),
                        0x01.toByte(),
                        0x01.toByte(),
                    )
            }
        }
        // Plus-assign on a ByteArray builds a new array with data placed after the header.
        data?.let { payload += it }

        // The timer is armed before the connection check below.
        if (type == RequestType.VIN || type == RequestType.DBS) {
            // Start vin request timeout timer
            startVinRequestTimeoutTimer()
        }

        // Without a connected dashboard nothing is sent and the state becomes TERMINATED, which
        // notifies the delegate and allows navigation sending again.
        if (DataManager.dashboardConnector != null && DataManager.dashboardConnector?.isConnected == true) {
            DataManager.dashboardConnector?.setPMP2CustomMessage(payload)
        } else {
            // If dashboard is disconnected, it will send TERMINATED status
            setFeatureUnlockState(FeatureUnlockState.TERMINATED)
        }
    }

    /**
     * Sends the 6-byte call header, then data, then a single 0 byte. A missing or disconnected
     * dashboard returns a failure holding VehicleDisconnectException and sends nothing. Otherwise
     * it returns success once the message is handed to the connector.
     */
    fun triggerPhoneCall(data: ByteArray): Result<Unit> {
        // First part - Bytes 1 to 6 of command
        val chiamataHeader = byteArrayOf(0xc2.toByte(), 0x02.toByte(), RequestType.PHONE.value, 0x01.toByte(), 0x00.toByte(), 0x01.toByte())

        // Final part - terminating byte of the command
        val phoneNumber = 0.toByte()

        // Concatenate header, data and terminating byte
        val payload =
            listOf(
                chiamataHeader,
                data,
                byteArrayOf(phoneNumber),
            ).reduce { acc, array -> acc + array }

        if (DataManager.dashboardConnector != null && DataManager.dashboardConnector?.isConnected == true) {
            Timber.i("Send to dashboard >>> ${payload.joinToString(", ")}")
            DataManager.dashboardConnector?.setPMP2CustomMessage(payload)
        } else {
            return Result.failure(VehicleDisconnectException())
        }

        return Result.success(Unit)
    }

    /**
     * Builds and sends one navigation packet. Either the caller's data or an idle placeholder is
     * chosen, the maneuver latch is updated and the shared buffer is reset. Then one of three
     * shapes is written: a maneuver popup for a non-UI dashboard, the page-change popup, or a
     * packet starting with 0xc6 followed by maneuver, speed limit, arrival, address or menu, and
     * start records. Output of 2 to 128 bytes goes to the connector unless the model is in the
     * excluded list.
     */
    fun sendNavigatorDataToDashboard(
        navigationDataOriginal: NavigationData?,
        sendStartPacket: Boolean,
        popupInfoPacketLine1Message: String,
        popupInfoPacketLine2Message: String,
    ) {
        val isNavigating = NavigatorMap.sharedInstance.navigationRunningState.isRunning

        Timber.d("Vehicle model id: " + DataManager.associatedVehicleModel?.modelId)
        Timber.d("isNavigating: $isNavigating")
        Timber.d("hasUI: $hasUI")
        Timber.d("Starting page_index: $page_index")
        val navigationData: NavigationData? =
            if (navigationDataOriginal != null && !NavigatorMap.sharedInstance.navigationRunningState.isIdle || !hasUI) {
                // Entering running data from the idle page moves the cursor to the running page,
                // while the gas station page stays at 2.
                if (page_index == 0) {
                    page_index = 1
                }
                navigationDataOriginal
            } else {
                // Redirect to idle page
                page_index = 0
                // Placeholder that only sets icon 200 and a zero speed limit; addresses and
                // distances keep NavigationData's own defaults.
                NavigationData().apply {
                    nextManeuverIcon = 200
                    speedLimit = 0
                }
            }
        if (navigationData == null) {
            return
        }

        // Add new maneuver condition
        if (navigationData.distanceToNextManeuver > 220 && !isNewManeuver) {
            isNewManeuver = true
        }
        Log.d(TAG, "isnevw: $isNewManeuver")

        // This local shadows the field, so the rest of the method sees whether a maneuver popup is
        // due on this call.
        val isNewManeuver = navigationData.distanceToNextManeuver < 200 && this.isNewManeuver

        // New maneuver reset
        isNewManeuver.let {
            if (it) {
                this.isNewManeuver = false
            }
        }

        // Reset here so every packet starts empty; the write helpers only append.
        mDashboardOutputStream.reset()

        Timber.d("Check page_index: $page_index")
        Timber.d("PageChangedFlag: $PageChangedFlag")
        // This popup is written without the 0xc6 start byte and replaces the navigation records
        // entirely for this call.
        if (isNewManeuver && !hasUI) {
            Timber.d("writePopupNavigationInfo - no ui")
            writePopupNavigationInfo(popupInfoPacketLine1Message, popupInfoPacketLine2Message)
        } else if (PageChangedFlag) {
            if (page_index == 0) {
                Timber.d("Write idle nav pop-up")
                if (DataManager.associatedVehicleModel?.modelId == "primavera_elettrica_tft") {
                    writePopupNavigationInfoNavi(primaveraNaviIdleLine1, naviIdleLine2Str)
                } else {
                    writePopupNavigationInfoNavi(naviIdleLine1Str, naviIdleLine2Str)
                }
            } else {
                Timber.d("Write running nav pop-up")
                if (DataManager.associatedVehicleModel?.modelId == "primavera_elettrica_tft") {
                    writePopupNavigationInfoNavi(primaveraNaviRunningLine1, naviRunLine2Str)
                } else {
                    writePopupNavigationInfoNavi(naviRunLine1Str, naviRunLine2Str)
                }
            }
        } else {
            // Each record after the start byte begins with its command byte: 0x01 maneuver, 0x02
            // speed limit, 0x03 arrival, 0x04 address text, 0x05 icon, and 0x06 start or stop.
            mDashboardOutputStream.write(0xc6) // packet start

            Timber.d("Write Maneuver info")
            writeSendManeuverInfo(
                navigationData.nextManeuverIcon,
                navigationData.roundAboutExitNumber,
                navigationData.afterNextManeuverIcon,
                navigationData.distanceToAfterNextManeuver,
            )

            Timber.d("Write speed limit info speedlimit ${navigationData.speedLimit}")
            writeSpeedLimitInfo(navigationData.speedLimit)

            writeTtaInfo(
                navigationData.timeToArrival,
                navigationData.distanceToArrival,
                navigationData.distanceToNextManeuver,
            )

            // UI dashboards get a menu-style payload chosen by model family, and any other model
            // gets the generic builder. The Vespa family switches to a builder without the gas
            // station entry when the model lacks gas search or the route is a GPX route.
            if (hasUI) {
                if (DataManager.associatedVehicleModel?.modelId == "tuareg" ||
                    DataManager.associatedVehicleModel?.modelId == "v100" ||
                    DataManager.associatedVehicleModel?.modelId == "rs_440" ||
                    DataManager.associatedVehicleModel?.modelId == "v100_stelvio" ||
                    DataManager.associatedVehicleModel?.modelId == "mg_v85_2023" ||
                    DataManager.associatedVehicleModel?.modelId?.contains("primavera_tft_hella") == true ||
                    DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_125" ||
                    DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_310"
                ) {
                    writeUIPayloadTuareg(navigationData.addressInLatin ?: navigationData.address, isNavigating)
                } else if (DataManager.associatedVehicleModel?.modelId == "gts_300_supertech_hella" || DataManager.associatedVehicleModel?.modelId == "gts_125_supertech_hella" || DataManager.associatedVehicleModel?.modelId == "primavera_elettrica_tft") {
                    Timber.d("Write UI payload Vespa")
                    val shouldShowGasStation = shouldShowGasStation()
                    if (shouldShowGasStation) {
                        writeUIPayloadVespa(
                            navigationData.addressInLatin ?: navigationData.address,
                            isNavigating,
                        )
                    } else {
                        writeUIPayloadVespaWithoutGasStation(
                            navigationData.addressInLatin ?: navigationData.address,
                            isNavigating,
                        )
                    }
                } else {
                    Timber.d("Write payload")
                    writeUIPayload(navigationData.addressInLatin ?: navigationData.address, isNavigating)
                }
            } else {
                Timber.d("no ui writing address info")
                writeAddressInfo(navigationData.addressInLatin ?: navigationData.address)
            }

            // Only non-UI dashboards get the start record. With speed limit tracking enabled, it
            // is added only while navigation is running.
            if (sendStartPacket && !hasUI) {
                if (NavigatorMap.sharedInstance.isSpeedLimitTrackingEnabled) {
                    if (NavigatorMap.sharedInstance.navigationRunningState.isRunning) {
                        Timber.d("Write start nav info")
                        writeStartNavigationInfo()
                    }
                } else {
                    Timber.d("Write start nav info")
                    writeStartNavigationInfo()
                }
            }
        }
        // In headless mode a second speed limit record from the caller's data is appended after
        // whichever shape was written, including a popup.
        if (NavigatorMap.sharedInstance.isRunningHeadless && navigationDataOriginal != null) {
            writeSpeedLimitInfo(navigationDataOriginal.speedLimit)
        }

        // Send output (max 128 bytes)
        if (mDashboardOutputStream.size() > 1) {
            if (mDashboardOutputStream.size() > MAX_INFO_MESSAGE_LENGTH) {
                Log.e(TAG, "error sending payload: message length greater than $MAX_INFO_MESSAGE_LENGTH bytes")
            } else {
                Log.d(TAG, "sending payload")
                // For these models the packet is built but not handed to the connector.
                if (DataManager.associatedVehicleModel?.modelId == "gts_125_hella" || DataManager.associatedVehicleModel?.modelId == "gts_300_hella" || DataManager.associatedVehicleModel?.modelId == "primavera_lcd_hella" || DataManager.associatedVehicleModel?.modelId == "primavera_elettrica_lcd" || DataManager.associatedVehicleModel?.modelId == "gtv_300_hella") {
                    // Nothing is sent for these models
                } else {
                    // Appends the oldest queued address record to this packet and removes it after
                    // four sends. With two queued records, calls 1 to 4 carry the first and calls
                    // 5 to 8 the second.
                    if (needsTempFix) {
                        addressPayloads.firstOrNull()?.also {
                            mDashboardOutputStream.write(it)
                            currentAddressUpdateAttempt++
                            if (addressPayloads.isNotEmpty() && currentAddressUpdateAttempt >= maxAddressUpdateAttempts) {
                                addressPayloads.removeAt(0)
                                currentAddressUpdateAttempt = 0
                            }
                        }
                    }
                    DataManager.dashboardConnector?.setPMP2CustomMessage(mDashboardOutputStream.toByteArray())
                }
            }
        }
    }

    /**
     * Writes a 10-byte record: command, next icon, roundabout exit, a zero, after-next icon, a
     * 3-byte big-endian distance and a closing zero. write(int) keeps only the low 8 bits, so
     * 70000 m is written as 0x01 0x11 0x70.
     */
    private fun writeSendManeuverInfo(
        nextManeuverIcon: Int,
        roundaboutExitNumber: Int,
        afterNextManeuverIcon: Int,
        distanceToAfterNextManeuver: Int,
    ) {
        // command 0x01
        mDashboardOutputStream.write(0x01)

        // next maneuver icon
        mDashboardOutputStream.write(nextManeuverIcon)

        // roundabout exit
        mDashboardOutputStream.write(roundaboutExitNumber)

        // empty
        mDashboardOutputStream.write(0)

        // after next maneuver icon
        mDashboardOutputStream.write(afterNextManeuverIcon)

        // distanceToAfterNextManeuver - 3 bytes, if negative --> 0xff bytes
        if (distanceToAfterNextManeuver >= 0) {
            mDashboardOutputStream.write(0xff and (distanceToAfterNextManeuver ushr 16))
            mDashboardOutputStream.write(0xff and (distanceToAfterNextManeuver ushr 8))
            mDashboardOutputStream.write(0xff and (distanceToAfterNextManeuver ushr 0))
        } else {
            mDashboardOutputStream.write(0xff)
            mDashboardOutputStream.write(0xff)
            mDashboardOutputStream.write(0xff)
        }

        // distanceToNextInstr - empty
        mDashboardOutputStream.write(0)
    }

    /**
     * Three bytes: command, the low 8 bits of the speed limit, and a zero.
     */
    private fun writeSpeedLimitInfo(speedLimit: Int) {
        // command 0x02
        mDashboardOutputStream.write(0x02)

        // speed limit
        mDashboardOutputStream.write(speedLimit)

        // unused
        mDashboardOutputStream.write(0)
    }

    /**
     * Writes a 10-byte record, all big-endian: command, 2-byte seconds to arrival, 3-byte distance
     * to arrival, 3-byte distance to the next maneuver, and a zero. 3725 s becomes 0x0E 0x8D;
     * values above 65535 seconds keep only their low 16 bits.
     */
    private fun writeTtaInfo(
        timeToArrival: Int,
        distanceToArrival: Int,
        distanceToNextManeuver: Int,
    ) {
        // command 0x03
        mDashboardOutputStream.write(0x03)

        // time to arrival - if negative 0,0
        if (timeToArrival >= 0) {
            // Seconds timeToArrival split for sending
            mDashboardOutputStream.write(0xff and (timeToArrival ushr 8))
            mDashboardOutputStream.write(0xff and (timeToArrival ushr 0))
        } else {
            mDashboardOutputStream.write(0)
            mDashboardOutputStream.write(0)
        }

        // distance to arrival - 3 bytes, if negative --> 0xff bytes
        if (distanceToArrival >= 0) {
            mDashboardOutputStream.write(0xff and (distanceToArrival ushr 16))
            mDashboardOutputStream.write(0xff and (distanceToArrival ushr 8))
            mDashboardOutputStream.write(0xff and (distanceToArrival ushr 0))
        } else {
            mDashboardOutputStream.write(0xff)
            mDashboardOutputStream.write(0xff)
            mDashboardOutputStream.write(0xff)
        }

        //  distance to next maneuver - 3 bytes
        if (distanceToNextManeuver >= 0) {
            mDashboardOutputStream.write(0xff and (distanceToNextManeuver ushr 16))
            mDashboardOutputStream.write(0xff and (distanceToNextManeuver ushr 8))
            mDashboardOutputStream.write(0xff and (distanceToNextManeuver ushr 0))
        } else {
            mDashboardOutputStream.write(0xff)
            mDashboardOutputStream.write(0xff)
            mDashboardOutputStream.write(0xff)
        }

        // end
        mDashboardOutputStream.write(0)
    }

    /**
     * Converts text to ISO-8859-1 bytes for the dashboard. NFD splits letters such as č into a
     * base letter and a combining mark, and removing every mark leaves the base, so "Ščević"
     * becomes "Scevic". Letters that do not split, such as Đ or Ł, are mapped by the table below.
     * Characters still outside ISO-8859-1 are replaced by the encoder's substitute byte rather
     * than failing.
     */
    private val String.iso8859_1: ByteArray
        get() {
            val normalized = Normalizer.normalize(this, Normalizer.Form.NFD)
            val noDiacritics = normalized.replace("\\p{M}".toRegex(), "")

            val noCroatian =
                buildString {
                    for (char in noDiacritics) {
                        append(
                            when (char) {
                                'Đ' -> "D"
                                'đ' -> "d"
                                'Č' -> "C"
                                'č' -> "c"
                                'Ć' -> "C"
                                'ć' -> "c"
                                'Š' -> "S"
                                'š' -> "s"
                                'Ž' -> "Z"
                                'ž' -> "z"
                                'Ł' -> "L"
                                'ł' -> "l"
                                'Ň' -> "N"
                                'ň' -> "n"
                                'Ř' -> "R"
                                'ř' -> "r"
                                'Ť' -> "T"
                                'ť' -> "t"
                                'ã' -> "a"
                                'á' -> "a"
                                'à' -> "a"
                                'ả' -> "a"
                                'ạ' -> "a"
                                'ă' -> "a"
                                'ắ' -> "a"
                                'ằ' -> "a"
                                'ẳ' -> "a"
                                'ặ' -> "a"
                                'â' -> "a"
                                'ấ' -> "a"
                                'ầ' -> "a"
                                'ẩ' -> "a"
                                'ậ' -> "a"
                                'é' -> "e"
                                'è' -> "e"
                                'ẻ' -> "e"
                                'ẹ' -> "e"
                                'ê' -> "e"
                                'ế' -> "e"
                                'ề' -> "e"
                                'ể' -> "e"
                                'í' -> "i"
                                'ì' -> "i"
                                'ỉ' -> "i"
                                'ị' -> "i"
                                'ĩ' -> "i"
                                'ó' -> "o"
                                'ò' -> "o"
                                'ỏ' -> "o"
                                'ọ' -> "o"
                                'ô' -> "o"
                                'ố' -> "o"
                                'ồ' -> "o"
                                'ổ' -> "o"
                                'ộ' -> "o"
                                'õ' -> "o"
                                'ớ' -> "o"
                                'ờ' -> "o"
                                'ợ' -> "o"
                                'ú' -> "u"
                                'ù' -> "u"
                                'ủ' -> "u"
                                'ụ' -> "u"
                                'ư' -> "u"
                                'ứ' -> "u"
                                'ừ' -> "u"
                                'ự' -> "u"
                                'Ů' -> "U"
                                'ů' -> "u"
                                'ý' -> "y"
                                'ỳ' -> "y"
                                'ỵ' -> "y"
                                'ỷ' -> "y"

                                else -> char
                            },
                        )
                    }
                }

            // On any exception the text is written as nothing, leaving only the surrounding
            // command and terminator bytes.
            return try {
                noCroatian.toByteArray(iso8859_1_sets)
            } catch (e: Exception) {
                ByteArray(0)
            }
        }

    /**
     * Queues one address record: 0x04, the line index, a zero, the text and a terminating zero.
     * Null or empty text queues nothing, but a 32-byte blank array is not empty and is queued like
     * text.
     */
    private fun createAddressPayload(
        address: ByteArray?,
        addressIndex: Byte,
    ) {
        val addressByteArray = address?.takeIf { it.isNotEmpty() }
        addressByteArray?.let {
            val payload =
                ByteArrayOutputStream().apply {
                    write(byteArrayOf(0x04, addressIndex, 0)) // command, line, index
                    write(it) // address byte array
                    write(0) // null
                }
            addressPayloads += payload.toByteArray()
        }
    }

    private fun writeAddressInfoRight(addressRight: String?) {
        if (addressRight == null) return
        try {
            val addressLen = 32
            val address = addressRight.take(addressLen)
            val addressByteArray = address.iso8859_1
            Timber.d("Write address info right, toString")
            if (needsTempFix) {
                if (addressRight != addressRightPrevious) {
                    createAddressPayload(addressByteArray, 0x02)
                }
            } else {
                mDashboardOutputStream.write(0x04) // command
                mDashboardOutputStream.write(0x02) // line address info text
                mDashboardOutputStream.write(0x00) // first block address
                mDashboardOutputStream.write(addressByteArray) // address byte array
                mDashboardOutputStream.write(0x00) // msg ender
            }
        } catch (ex: Exception) {
            Log.e(TAG, "Error writing Address info: ${ex.message}")
        }
    }

    private fun writeAddressInfo(address: String?) {
        if (address == null) return
        try {
            val truncatedAddress: String
            var address1 = ""
            var address2 = ""

            if (DataManager.associatedVehicleModel?.modelId == "tuareg") {
                val (resultAddress1, resultAddress2) = createTwoLineAddresses("tuareg", address)
                address1 = resultAddress1
                address2 = resultAddress2
                truncatedAddress = address.take(36)
            } else if (DataManager.associatedVehicleModel?.modelId == "rs_440") {
                val (resultAddress1, resultAddress2) = createTwoLineAddresses("rs_440", address)
                address1 = resultAddress1
                address2 = resultAddress2
                truncatedAddress = address.take(40)
            } else if (DataManager.associatedVehicleModel?.modelId?.contains(
                    "primavera_tft_hella",
                ) == true ||
                DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_125" ||
                DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_310"
            ) {
                // Every primavera_tft_hella variant and both gts_e5_plus models use the 125 entry:
                // 15-character lines with a minimum split of 7.
                val (resultAddress1, resultAddress2) =
                    createTwoLineAddresses("primavera_tft_hella_125", address)
                address1 = resultAddress1
                address2 = resultAddress2
                truncatedAddress = address.take(30)
            } else if (DataManager.associatedVehicleModel?.modelId == "v100" ||
                DataManager.associatedVehicleModel?.modelId == "v100_stelvio" ||
                DataManager.associatedVehicleModel?.modelId == "mg_v85_2023"
            ) {
                val (resultAddress1, resultAddress2) = createTwoLineAddresses("v100", address)
                address1 = resultAddress1
                address2 = resultAddress2
                truncatedAddress = address.take(24)
            } else if (DataManager.associatedVehicleModel?.modelId in setOf(
                    "rs_v4",
                    "mp3_navi",
                    "mp3_navi_400",
                )
            ) {
                val (resultAddress1, resultAddress2) = createTwoLineAddresses("rs_v4", address)
                address1 = resultAddress1
                address2 = resultAddress2
                truncatedAddress = address.take(36)
            } else {
                truncatedAddress = address.take(30)
            }

            val val1 = truncatedAddress.iso8859_1
            val val2 = address1.iso8859_1
            val val3 = address2.iso8859_1

            // A non-empty second line means the address was split, so two line records are needed.
            var addressMultiline = address2.length > 0

            if (needsTempFix) {
                // Compared with addressPrevious, which writeUIPayloadTuareg updates after each
                // write, so an unchanged address is not queued again.
                if (address != addressPrevious) {
                    if (addressMultiline) {
                        createAddressPayload(val2, 0x00)
                        createAddressPayload(val3, 0x01)
                    } else {
                        createAddressPayload(val1, 0x00)
                        // A second line of 32 zero bytes blanks whatever the dashboard still shows
                        // there.
                        createAddressPayload(ByteArray(32), 0x01)
                    }
                }
            } else if (DataManager.associatedVehicleModel?.hasTwoLines() == true) {
                if (addressMultiline) { // write 2 rows
                    mDashboardOutputStream.write(0x04) // command
                    mDashboardOutputStream.write(0x00) //FIRST line address info text
                    mDashboardOutputStream.write(0x00) //index
                    mDashboardOutputStream.write(val2)
                    mDashboardOutputStream.write(0x00) //msg ender

                    mDashboardOutputStream.write(0x04) // command
                    mDashboardOutputStream.write(0x01) //SECOND line address info text
                    mDashboardOutputStream.write(0x00) //index
                    mDashboardOutputStream.write(val3)
                    mDashboardOutputStream.write(0x00) //msg ender
                } else {
                    if (DataManager.associatedVehicleModel?.modelId == "tuareg" ||
                        DataManager.associatedVehicleModel?.modelId == "v100" ||
                        DataManager.associatedVehicleModel?.modelId == "rs_440" ||
                        DataManager.associatedVehicleModel?.modelId == "v100_stelvio" ||
                        DataManager.associatedVehicleModel?.modelId == "mg_v85_2023" ||
                        DataManager.associatedVehicleModel?.modelId?.contains("primavera_tft_hella") == true ||
                        DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_125" ||
                        DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_310"
                    ) {
                        mDashboardOutputStream.write(0x04) // command
                        mDashboardOutputStream.write(0x00) //FIRST line address info text
                        mDashboardOutputStream.write(0x00) //index
                        mDashboardOutputStream.write(val1)
                        mDashboardOutputStream.write(0x00) //msg ender

                        mDashboardOutputStream.write(0x04) // command
                        mDashboardOutputStream.write(0x01) //SECOND line address info text
                        mDashboardOutputStream.write(0x00) //index
                        mDashboardOutputStream.write(ByteArray(32))
                        mDashboardOutputStream.write(0x00) //msg ender
                    } else {
                        mDashboardOutputStream.write(0x04) // command
                        mDashboardOutputStream.write(0x02) //LINE address info text
                        mDashboardOutputStream.write(0x00) //FIRST index
                        mDashboardOutputStream.write(val1)
                        mDashboardOutputStream.write(0x00) //msg ender
                    }
                }
            } else {
                // Dashboards without two lines take a shorter record with no line or index byte.
                mDashboardOutputStream.write(0x04) // command
                mDashboardOutputStream.write(val1)
                mDashboardOutputStream.write(0x00) //msg ender
            }
        } catch (ex: Exception) {
            Log.e(TAG, "Error writing Address info: ${ex.message}")
        }
    }

    private fun writeStartNavigationInfo() {
        mDashboardOutputStream.write(0x06) // command
        mDashboardOutputStream.write(0x04) // start navigation
        mDashboardOutputStream.write(0x00) // end message
    }

    private fun writeStopNavigationInfo() {
        mDashboardOutputStream.write(0x06) // command
        mDashboardOutputStream.write(0x03) // stop navigation
        mDashboardOutputStream.write(0x00) // end message
    }

    /**
     * Icon written by writeIconIndexInfo. The UI builders update it and it persists between calls,
     * so a state that does not set it resends the previous icon.
     */
    private var icon_index = 2

    /**
     * Four bytes: command, zero, the low 8 bits of the icon index, and zero.
     */
    private fun writeIconIndexInfo(iconIndex: Int) {
        mDashboardOutputStream.write(0x05) // command
        mDashboardOutputStream.write(0x00) // zero
        mDashboardOutputStream.write(iconIndex and 0xff) // icon index
        mDashboardOutputStream.write(0x00) // zero
    }

    /**
     * Writes a standalone popup record that starts with 0xc2 instead of the 0xc6 packet start. The
     * two lines are joined by a semicolon and closed by a zero.
     */
    private fun writePopupNavigationInfo(
        line1Message: String,
        line2Message: String,
    ) {
        mDashboardOutputStream.write(0xc2) // popup message command
        mDashboardOutputStream.write(0x01) // popup info option
        mDashboardOutputStream.write(navigatorInfoPopupBackgroundCode and 0xff) // background code
        mDashboardOutputStream.write(line1Message.iso8859_1)
        mDashboardOutputStream.write(0x3b) // ;
        mDashboardOutputStream.write(line2Message.iso8859_1)
        mDashboardOutputStream.write(0x00) // end message
    }

    /**
     * Same popup layout, but each write is counted. The ninth write since the last pageChanged
     * clears PageChangedFlag, so the popup repeats in nine consecutive packets.
     */
    private fun writePopupNavigationInfoNavi(
        line1Message: String,
        line2Message: String,
    ) {
        mDashboardOutputStream.write(0xc2) // popup message command
        mDashboardOutputStream.write(0x01) // popup info option
        mDashboardOutputStream.write(navigatorInfoPopupBackgroundCode and 0xff) // background code
        mDashboardOutputStream.write(line1Message.iso8859_1)
        mDashboardOutputStream.write(0x3b) // ;
        mDashboardOutputStream.write(line2Message.iso8859_1)
        mDashboardOutputStream.write(0x00) // end message
        repetitionInfo++
        if (repetitionInfo >= 9) {
            PageChangedFlag = false
            repetitionInfo = 0
        }
    }

    /**
     * Only non-UI dashboards get this. The shared buffer is reset and a 3-byte stop record is sent
     * on its own, without the 0xc6 start byte.
     */
    fun sendStopNavigationInfo() {
        if (!hasUI) {
            mDashboardOutputStream.reset()
            writeStopNavigationInfo()
            DataManager.dashboardConnector?.setPMP2CustomMessage(mDashboardOutputStream.toByteArray())
        }
    }

    /**
     * Calls with the counter at 0 to 3 send the current time, and calls at 4 to 7 send the stop
     * frame. After eight calls nothing more is sent until destroy resets the counter.
     */
    fun synchronizeClockFromData() {
        if (clockSyncCounter < 8) {
            cal.timeInMillis = System.currentTimeMillis()
            val hour = cal.get(Calendar.HOUR_OF_DAY)
            val minute = cal.get(Calendar.MINUTE)

            if (clockSyncCounter > 3) {
                clockSyncCounter++

                // Stop clock sync
                sendClockStopSyncMessage()
            } else {
                sendClockSyncMessage(hour, minute)

                clockSyncCounter++
            }
        }
    }

    /**
     * Sends an 8-byte CAN frame with id 0x600. Byte 3 holds the minutes shifted left with the low
     * bit set, and byte 4 holds the hour; 14:37 gives 0x4B and 0x0E. Minutes up to 59 give at most
     * 119, so the 0xff mask loses nothing.
     */
    private fun sendClockSyncMessage(
        hour: Int,
        minutes: Int,
    ) {
        val byteArrayOutputStream = ByteArrayOutputStream(8)
        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00)
        // MINUTES in MINROL
        byteArrayOutputStream.write(((minutes shl 1) + 1) and 0xff)
        // HOUR in ORAROL
        byteArrayOutputStream.write(hour and 0xff)

        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00)

        DataManager.dashboardConnector?.setPMP2CustomCanMessage(
            0x600,
            0x08,
            byteArrayOutputStream.toByteArray(),
        )
    }

    /**
     * Same frame with every byte zero, so the low bit of byte 3 that sync frames set is clear.
     */
    private fun sendClockStopSyncMessage() {
        val byteArrayOutputStream = ByteArrayOutputStream(8)
        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00) //minuti
        byteArrayOutputStream.write(0x00) //ore
        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00)
        byteArrayOutputStream.write(0x00)

        DataManager.dashboardConnector?.setPMP2CustomCanMessage(
            0x600,
            0x08,
            byteArrayOutputStream.toByteArray(),
        )
    }

    /**
     * Snapshot of the dashboard menu cursor and limits, copied in by setDashBoardCommandData and
     * out by getDashBoardCommandData; running_page_action is not part of it.
     */
    class DashboardCommandData {
        var pageIndex = 0 // 0 page idle, 1 page running, 2 page gas station
        var enumPageIdle = 0
        var enumPageRunning = 0
        var enumPageGasStation = 0
        var maxEnumPageIdle = 0
        var maxEnumPageRunning = 1
        var maxPageGasStation = 10
        var iconIndex = 2
    }

    /**
     * Overwrites the cursor fields with no range checks. The UI builders clamp the idle and
     * running indexes when they next build a navigating payload.
     */
    fun setDashBoardCommandData(dashboardCommandData: DashboardCommandData) {
        page_index = dashboardCommandData.pageIndex
        enum_page_idle = dashboardCommandData.enumPageIdle
        enum_page_running = dashboardCommandData.enumPageRunning
        enum_page_gas_station = dashboardCommandData.enumPageGasStation
        max_enum_page_idle = dashboardCommandData.maxEnumPageIdle
        max_enum_page_running = dashboardCommandData.maxEnumPageRunning
        max_page_gas_station = dashboardCommandData.maxPageGasStation
        icon_index = dashboardCommandData.iconIndex
    }

    fun getDashBoardCommandData(): DashboardCommandData {
        val data = DashboardCommandData()
        data.pageIndex = page_index
        data.enumPageIdle = enum_page_idle
        data.enumPageRunning = enum_page_running
        data.enumPageGasStation = enum_page_gas_station
        data.maxEnumPageIdle = max_enum_page_idle
        data.maxPageGasStation = max_page_gas_station
        data.maxEnumPageRunning = max_enum_page_running
        data.iconIndex = icon_index
        return data
    }

    /**
     * Moves the highlighted entry up on the current page, wrapping from below 0 to the page's
     * maximum, which is itself a valid entry; with max_enum_page_running 2, running entry 0
     * becomes 2. The idle page does not move when no routes are saved. Any page_index other than 0
     * or 1 is treated as the gas station page.
     */
    protected fun commandUp() {
        Timber.d("[GS] commandUp $max_enum_page_running")
        if (page_index == 1) {
            Timber.d("[GS] On running page, currently enum_page_running=$enum_page_running")
            enum_page_running--
            if (enum_page_running < 0) {
                enum_page_running = max_enum_page_running
            }
            Timber.d("[GS] Now enum_page_running $enum_page_running")
        } else if (page_index == 0) {
            if (max_enum_page_idle == 0) { // no saved trip, cannot move
                return
            }
            enum_page_idle--
            if (enum_page_idle < 0) {
                enum_page_idle = max_enum_page_idle
            }
        } else {
            Timber.d("[GS] On gas station page, currently enum_page_gas_station=$enum_page_gas_station")
            enum_page_gas_station--
            if (enum_page_gas_station < 0) {
                enum_page_gas_station = max_page_gas_station
            }
            Timber.d("[GS] Now enum_page_gas_station $enum_page_gas_station")
        }
    }

    /**
     * Moves down with the inverse wrap. With three saved routes the idle cursor goes 0, 1, 2, 3
     * and back to 0, where 0 is the resume entry.
     */
    protected fun commandDown() {
        Timber.d("[GS] commandDown $max_enum_page_running\"")
        if (page_index == 0) { // idle page
            if (max_enum_page_idle == 0) { // no saved trip, cannot move
                return
            }
            enum_page_idle++
            if (enum_page_idle > max_enum_page_idle) {
                enum_page_idle = 0
            }
        } else if (page_index == 1) { // running page
            Timber.d("[GS] On running page, currently enum_page_running=$enum_page_running")
            enum_page_running++
            if (enum_page_running > max_enum_page_running) {
                enum_page_running = 0
            }
            Timber.d("[GS] Now enum_page_running $enum_page_running")
        } else {
            Timber.d("[GS] On gas station page, currently enum_page_gas_station=$enum_page_gas_station")
            enum_page_gas_station++
            if (enum_page_gas_station > max_page_gas_station) {
                enum_page_gas_station = 0
            }
            Timber.d("[GS] Now enum_page_gas_station $enum_page_gas_station")
        }
    }

    /**
     * Remembers whether page 7 is active; pageChanged consults it.
     */
    protected fun activePage(id: Int) {
        NaviPageActive = id == 7
    }

    /**
     * Only the two gts supertech models raise PageChangedFlag, and only while page 7 is active;
     * the popup repetition count is reset for every model.
     */
    protected fun pageChanged() {
        when (DataManager.associatedVehicleModel?.modelId) {
            "gts_300_supertech_hella", "gts_125_supertech_hella" -> {
                if (NaviPageActive) {
                    PageChangedFlag = true
                }
            }
        }
        repetitionInfo = 0
    }

    /**
     * Runs the highlighted entry. On the idle page, 0 resumes the last trip and k starts saved
     * route k - 1. On the running page the meaning depends on the model family and matches the
     * labels its UI builder drew. On the gas station page, the entry equal to max_page_gas_station
     * returns to the running page and any other index navigates to that station.
     */
    protected fun commandCenter() {
        Timber.d("commandCenter $max_enum_page_running")
        if (page_index == 0) { // 0 page idle, 1 page running
            if (max_enum_page_idle == 0) { // no saved trip, cannot move
                return
            }
            if (enum_page_idle == 0) {
                actionNavigateToLastDestination()
            } else {
                actionNavigateToDestinationAtIndex(enum_page_idle - 1)
            }
        } else if (page_index == 1) {
            Timber.d("Pressed center on running page")
            if (DataManager.associatedVehicleModel?.modelId == "tuareg" ||
                DataManager.associatedVehicleModel?.modelId == "v100" ||
                DataManager.associatedVehicleModel?.modelId == "rs_440" ||
                DataManager.associatedVehicleModel?.modelId == "v100_stelvio" ||
                DataManager.associatedVehicleModel?.modelId == "mg_v85_2023" ||
                DataManager.associatedVehicleModel?.modelId?.contains("primavera_tft_hella") == true ||
                DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_125" ||
                DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_310"
            ) {
                Timber.d("Tuareg enum_page_running $enum_page_running")
                // For this family, entry 0 stops navigation. Entry 1 starts a gas search when gas
                // search is shown and there is no intermediate waypoint; otherwise it skips the
                // next waypoint. Higher entries start a gas search.
                if (enum_page_running == 0) {
                    // stop navigation
                    actionStopNavigation()
                } else if (enum_page_running == 1) {
                    // skip waypoint
                    if (shouldShowGasStation() && max_enum_page_running == 1) {
                        Timber.d("Search for gas stations")
                        page_index = 2
                        actionSearchForGasStations()
                    } else {
                        actionSkipWaypoint()
                    }
                } else {
                    Timber.d("Search for gas stations")
                    page_index = 2
                    actionSearchForGasStations()
                }
            } else if (DataManager.associatedVehicleModel?.modelId == "gts_300_supertech_hella" || DataManager.associatedVehicleModel?.modelId == "gts_125_supertech_hella") {
                Timber.d("running_page_action=$running_page_action")
                Timber.d("max_enum_page_running=$max_enum_page_running")
                // Uses the action the Vespa builders recorded for the entry they last labelled,
                // instead of the raw index.
                if (running_page_action == RunningPageAction.NO_ACTION) {
                    // no action
                } else if (running_page_action == RunningPageAction.STOP_NAV) {
                    // stop navigation
                    actionStopNavigation()
                } else if (running_page_action == RunningPageAction.SKIP_WAYPOINT) {
                    // skip waypoint
                    actionSkipWaypoint()
                } else {
                    // search for gas stations
                    page_index = 2
                    actionSearchForGasStations()
                }
            } else if (DataManager.associatedVehicleModel?.modelId == "primavera_elettrica_tft") {
                Timber.d("running_page_action=$running_page_action")
                Timber.d("max_enum_page_running=$max_enum_page_running")
                // Same lookup without a gas search case, so SEARCH_GAS_STATION does nothing for
                // this model.
                if (running_page_action == RunningPageAction.NO_ACTION) {
                    // no action
                } else if (running_page_action == RunningPageAction.STOP_NAV) {
                    // stop navigation
                    actionStopNavigation()
                } else if (running_page_action == RunningPageAction.SKIP_WAYPOINT) {
                    // skip waypoint
                    actionSkipWaypoint()
                }
            } else {
                // Entry 0 does nothing. Entry 2, or entry 1 when it is the last, stops navigation;
                // entry 1 with two running entries skips a waypoint. writeUIPayload labels these
                // entries the same way.
                if (enum_page_running == 0) {
                    // no action
                } else if (enum_page_running == 2 || (enum_page_running == 1 && max_enum_page_running == 1)) {
                    // stop navigation
                    actionStopNavigation()
                } else {
                    // skip waypoint
                    actionSkipWaypoint()
                }
            }
        } else {
            Timber.d("Pressed center on gas station page")
            // The value equal to the list size is one past the last station and is the exit entry.
            if (enum_page_gas_station == max_page_gas_station) {
                // exit gas station page go back to original page
                Timber.d("Hit exit go back to original page")
                page_index = 1
            } else {
                Timber.d("Navigating to the gas station at index: $enum_page_gas_station")
                actionNavigateToGasStationAtIndex(enum_page_gas_station)
            }
        }
    }

    /**
     * Toggles navigation when the preference allows it: any non-idle navigation is stopped, and
     * otherwise the last destination is resumed.
     */
    fun startStopNavigationVespa() {
        if (!PersistentPreferences.isStartStopNaviEnabled) {
            return
        }
        if (!NavigatorMap.sharedInstance.navigationRunningState.isIdle) {
            actionStopNavigation()
        } else {
            actionNavigateToLastDestination()
        }
    }

    /**
     * Behaves the same as startStopNavigationVespa.
     */
    fun startStopNavigationMotoGuzzi() {
        if (!PersistentPreferences.isStartStopNaviEnabled) {
            return
        }
        if (!NavigatorMap.sharedInstance.navigationRunningState.isIdle) {
            actionStopNavigation()
        } else {
            actionNavigateToLastDestination()
        }
    }

    /**
     * The stop is posted to the main thread, so it runs after this call returns.
     */
    fun actionStopNavigation() {
        Log.d(TAG, "actionStopNavigation")
        mMainHandler.post {
            NavigatorMap.sharedInstance.stopTurnByTurnNavigation(false)
        }
    }

    /**
     * The cursor reset runs inside the posted block, on the main thread just before the skip,
     * returning the dashboard to the top of the running page.
     */
    fun actionSkipWaypoint() {
        Log.d(TAG, "actionSkipWaypoint")
        mMainHandler.post {
            page_index = 1
            enum_page_running = 0
            enum_page_idle = 0
            enum_page_gas_station = 0

            NavigatorMap.sharedInstance.skipWaypoint(VeltatoApplication.instance)
        }
    }

    /**
     * Does nothing while the navigator is closed. If navigating in place fails, NavigatorActivity
     * is started from the application context, which Android only allows with
     * FLAG_ACTIVITY_NEW_TASK.
     */
    fun actionNavigateToDestinationAtIndex(index: Int) {
        if (NavigatorMap.sharedInstance.navigatorOpened) {
            Log.d(TAG, "actionNavigateToDestinationAtIndex $index")
            mMainHandler.post {
                if (!NavigatorMap.sharedInstance.navigateToDestinationAtIndex(index)) {
                    NavigatorActivity.start(
                        VeltatoApplication.instance,
                        OpenMode.FromCurrentLocationToDestinationIndex(index),
                        Intent.FLAG_ACTIVITY_NEW_TASK,
                    )
                }
            }
        }
    }

    /**
     * Same pattern as actionNavigateToDestinationAtIndex, for the last destination.
     */
    fun actionNavigateToLastDestination() {
        if (NavigatorMap.sharedInstance.navigatorOpened) {
            mMainHandler.post {
                if (!NavigatorMap.sharedInstance.navigateToLastDestination()) {
                    NavigatorActivity.start(
                        VeltatoApplication.instance,
                        OpenMode.FromCurrentLocationToLastDestination,
                        Intent.FLAG_ACTIVITY_NEW_TASK,
                    )
                }
            }
        }
    }

    /**
     * Resets the cursor to the top of the running page before navigating to the station. If that
     * fails, it opens NavigatorActivity to add the station as the next stop.
     */
    fun actionNavigateToGasStationAtIndex(index: Int) {
        if (NavigatorMap.sharedInstance.navigatorOpened) {
            Log.d(TAG, "actionNavigateToGasStationAtIndex $index")
            mMainHandler.post {
                page_index = 1
                enum_page_running = 0
                enum_page_idle = 0
                enum_page_gas_station = 0
                if (!NavigatorMap.sharedInstance.navigateToGasStationAtIndex(index)) {
                    NavigatorActivity.start(
                        VeltatoApplication.instance,
                        OpenMode.AddNextStopGasStationAtIndex(index),
                        Intent.FLAG_ACTIVITY_NEW_TASK,
                    )
                }
            }
        }
    }

    private var gasStationTimer: CountDownTimer? = null

    /**
     * Starts a search along the route and restarts a 5 s timer whose finish sets
     * gasStationTimeout; the UI builders cancel the timer once results arrive. With the navigator
     * closed nothing happens, not even the timer.
     */
    fun actionSearchForGasStations() {
        Timber.d("Search for gas stations")
        if (NavigatorMap.sharedInstance.navigatorOpened) {
            Timber.d("Search for gas stations nav opened starting search and timer")
            NavigatorMap.sharedInstance.searchAlongRoute()

            // Start 5 second timeout
            gasStationTimer?.cancel()
            gasStationTimeout = false
            gasStationTimer =
                object : CountDownTimer(5000, 500) {
                    override fun onTick(millisUntilFinished: Long) {
                        println("seconds remaining: ${millisUntilFinished / 1000}")
                    }

                    override fun onFinish() {
                        println("done!")
                        gasStationTimeout = true
                    }
                }
            gasStationTimer?.start()
        }
    }

    fun onSmartRangeDataFiltering(
        running: Boolean,
        value: Double,
    ) {
        suggestedFuelCons = value
        smartRangeDataFiltering = running
    }

    /**
     * Moves the cursor to the top of the running page and sets the running entry count from the
     * waypoint count. It then raises the page-change popup where pageChanged allows it. The UI
     * builders recompute max_enum_page_running on each UI navigation packet, so these values hold
     * only until the next one.
     */
    fun onNavigationStart() {
        page_index = 1
        enum_page_idle = 0
        enum_page_running = 0
        if (DataManager.associatedVehicleModel?.modelId == "tuareg" ||
            DataManager.associatedVehicleModel?.modelId == "v100" ||
            DataManager.associatedVehicleModel?.modelId == "v100_stelvio" ||
            DataManager.associatedVehicleModel?.modelId == "rs_440" ||
            DataManager.associatedVehicleModel?.modelId == "mg_v85_2023" ||
            DataManager.associatedVehicleModel?.modelId == "primavera_tft_hella_125" ||
            DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_125" ||
            DataManager.associatedVehicleModel?.modelId == "gts_e5_plus_310"
        ) {
            // This family starts with only the destination entry and gains one more entry when
            // there are more than two waypoints; other models start with two entries and gain a
            // third.
            max_enum_page_running = 0
            if (NavigatorMap.sharedInstance.waypointList.size > 2) {
                max_enum_page_running = 1
            }
        } else {
            max_enum_page_running = 1
            if (NavigatorMap.sharedInstance.waypointList.size > 2) {
                max_enum_page_running = 2
            }
        }

        pageChanged()
    }

    /**
     * Returns to the idle page, reloads saved routes and restores the default running and gas
     * station limits.
     */
    fun onNavigationStop() {
        page_index = 0 // 0 page idle, 1 page running, 2 page gas station
        enum_page_idle = 0
        enum_page_running = 0
        enum_page_gas_station = 0

        lastNavigationList = SearchPlaceManager.getNavigationList(VeltatoApplication.instance)
        max_enum_page_idle = lastNavigationList.size
        max_enum_page_running = 1 // reset
        max_page_gas_station = 10

        pageChanged()
    }

    /**
     * Action for the highlighted running entry. The Vespa builders write it while labelling the
     * entry, and commandCenter reads it for the Vespa models.
     */
    enum class RunningPageAction {
        NO_ACTION,
        STOP_NAV,
        SKIP_WAYPOINT,
        SEARCH_GAS_STATION,
    }

    /**
     * Keeps its last value while no Vespa builder runs, such as on other pages.
     */
    private var running_page_action = RunningPageAction.NO_ACTION

    /**
     * Highest running entry index, inclusive; the UI builders overwrite it on every call.
     */
    private var max_enum_page_running: Int = 1 // index 0 is special action
    /**
     * Number of saved routes, which is also the highest idle index because 0 is the resume entry.
     */
    private var max_enum_page_idle = 0 // index 0 is special action

    /**
     * Chooses the Vespa text for the current page. With more than two waypoints the running page
     * has entries 0 to 3: nothing, skip waypoint, stop and gas search. Otherwise it has entries 0
     * to 2: nothing, stop and gas search. Each labelled entry also records the action
     * commandCenter will run. The text goes through writeAddressInfo, and no icon record is
     * written here.
     */
    private fun writeUIPayloadVespa(
        addressOrig: String?,
        isNavigating: Boolean,
    ) {
        var address1: String
        val gasStationList = NavigatorMap.sharedInstance.gasStationList()
        if (gasStationList != null) {
            Timber.d("Gas station List size: ${gasStationList.size}")
            // Tracks the current list size so the exit entry follows the last station.
            max_page_gas_station = gasStationList.size
        }
        Timber.d("Max page gas station: $max_page_gas_station")

        max_enum_page_running = if (NavigatorMap.sharedInstance.waypointList.size > 2) 3 else 2
        Timber.d("Max enum page running: $max_enum_page_running")
        // A missing address shows as NO NAME. It is cut to 30 characters and stripped of accents
        // before any menu text replaces it.
        val address = if (addressOrig.isNullOrEmpty()) "NO NAME" else addressOrig
        address1 = address.take(30)
        address1 = address1.deAccent()
        if (!isNavigating) {
            Timber.d("Is not navigating")
            if (page_index == 0) { // 0 page idle, 1 page running
                Timber.d("On idle page, idle item $enum_page_idle")
                Timber.d("max_enum_page_idle: $max_enum_page_idle")
                if (max_enum_page_idle == 0) { // no saved trip
                    address1 = dashboardNoRecentDest
                    icon_index = 2
                } else {
                    if (enum_page_idle == 0) {
                        address1 = dashboardResumeLastTrip
                        icon_index = 83
                    } else {
                        // Idle entries show "k - address" for a single-stop route, or "k - (n WP)
                        // last address" for a multi-stop one.
                        val randomNaviInfo =
                            lastNavigationList.getOrNull(enum_page_idle - 1)
                        val routeList = randomNaviInfo?.routeList
                        if (routeList?.size == 1) {
                            address1 =
                                "${enum_page_idle} - ${routeList.first().address}"
                        } else {
                            address1 = "${enum_page_idle} - (${routeList?.size} WP) ${routeList?.lastOrNull()?.address}"
                        }

                        icon_index = 83
                    }
                }
            }
            // A closed navigator overrides any idle text with the prompt to open it.
            if (!NavigatorMap.sharedInstance.navigatorOpened) {
                address1 = naviOpenStr
            }
        } else {
            if (page_index == 2) { // on gas station page
                Timber.d("On Gas station page")
                val gasStationList1 = NavigatorMap.sharedInstance.gasStationList()
                // With no results yet, a search error or the 5 s timeout shows a message and
                // returns to the running page. Otherwise the searching text is shown and the
                // cursor is held at 0.
                if (gasStationList1.isNullOrEmpty()) {
                    Timber.d("Gas station list empty")
                    if (NavigatorMap.sharedInstance.gasStationSearchError()) {
                        Timber.d("Gas station search error")
                        address1 =
                            VeltatoApplication.instance
                                .getString(R.string.gas_station_search_error)
                        page_index = 1
                    } else if (gasStationTimeout) {
                        Timber.d("Gas station search timed out")
                        address1 =
                            VeltatoApplication.instance
                                .getString(R.string.gas_station_search_empty)
                        page_index = 1
                    } else {
                        Timber.d("Gas station search still running")
                        enum_page_gas_station = 0
                        address1 =
                            VeltatoApplication.instance
                                .getString(R.string.gas_station_search_searching)
                    }
                } else {
                    if (enum_page_gas_station == max_page_gas_station) {
                        Timber.d("Gas station search exit")
                        address1 =
                            VeltatoApplication.instance
                                .getString(R.string.gas_station_search_exit)
                    } else {
                        Timber.d("Gas station list has ${NavigatorMap.sharedInstance.gasStationList()?.size} results")
                        gasStationTimer?.cancel()
                        NavigatorMap.sharedInstance.gasStationList()?.let {
                            icon_index = 83 // gas station icon

                            // distanceInMeters is divided by 1000 and converted to the user's unit
                            // before being formatted with one decimal; a missing distance counts
                            // as 0.
                            val place = it[enum_page_gas_station]
                            val distanceMeters = place.distanceInMeters ?: 0
                            val distanceKm = distanceMeters / 1000.0

                            val formattedDistance =
                                DataManager.vehicleDataManager
                                    .distanceFromMetricToCurrentUnit(distanceKm)
                            val unitSymbol =
                                DataManager.vehicleDataManager.distanceUnit.symbol
                            address1 =
                                "${enum_page_gas_station +
                                    1} ${place.title.deAccent()} %.1f$unitSymbol".format(formattedDistance)
                        }
                    }
                }
            } else {
                Timber.d("isNavigating is true and we are on page 1")
                // Clamps both cursors to the limits just recomputed, since a change in waypoint
                // count can lower max_enum_page_running below the current entry.
                enum_page_idle = min(enum_page_idle, max_enum_page_idle)
                enum_page_running = min(enum_page_running, max_enum_page_running)

                Timber.d("enum_page_idle: $enum_page_idle")
                Timber.d("enum_page_running: $enum_page_running")

                if (enum_page_running == 0) { // navigate running (no text)
                    icon_index = 32
                    running_page_action = RunningPageAction.NO_ACTION
                } else if (enum_page_running == 1) { // stop navigation / skip waypoint
                    if (max_enum_page_running == 2) {
                        address1 = dashboardStopNavigation
                        icon_index = 84
                        running_page_action = RunningPageAction.STOP_NAV
                    } else {
                        val waypoint =
                            NavigatorMap.sharedInstance.waypointList.getOrNull(1)?.address
                                ?: ""
                        address1 = "SKIP WP: ${waypoint.deAccent()}"
                        icon_index = 82
                        running_page_action = RunningPageAction.SKIP_WAYPOINT
                    }
                } else if (enum_page_running == 2) { // stop navigation / search for gas station
                    if (max_enum_page_running > 2) {
                        address1 = dashboardStopNavigation
                        icon_index = 84
                        running_page_action = RunningPageAction.STOP_NAV
                    } else {
                        address1 =
                            VeltatoApplication.instance
                                .getString(R.string.gas_station_search_search)
                        icon_index = 84
                        running_page_action = RunningPageAction.SEARCH_GAS_STATION
                    }
                } else if (enum_page_running == 3) { // search for gas station
                    address1 =
                        VeltatoApplication.instance.getString(R.string.gas_station_search_search)
                    icon_index = 84
                    running_page_action = RunningPageAction.SEARCH_GAS_STATION
                }
            }
        }
        Timber.d("Address to write $address1")
        writeAddressInfo(address1)
    }

    /**
     * Vespa variant without gas search. With more than two waypoints the running entries are 0
     * nothing, 1 skip waypoint and 2 stop; otherwise they are 0 nothing and 1 stop. Accents are
     * stripped only from the waypoint name here, not from the plain address.
     */
    private fun writeUIPayloadVespaWithoutGasStation(
        addressOrig: String?,
        isNavigating: Boolean,
    ) {
        var address1: String
        max_enum_page_running =
            if (NavigatorMap.sharedInstance.waypointList.size > 2) 2 else 1
        Timber.d("Max enum page running: $max_enum_page_running")
        val address = if (addressOrig.isNullOrEmpty()) "NO NAME" else addressOrig
        address1 = address.take(30)
        if (!isNavigating) {
            Timber.d("Is not navigating")
            if (page_index ==
                0 // 0 page idle, 1 page running
            ) {
                Timber.d("On idle page, idle item $enum_page_idle")
                Timber.d("max_enum_page_idle: $max_enum_page_idle")
                if (max_enum_page_idle == 0) { // no saved trip
                    address1 = dashboardNoRecentDest
                    icon_index = 2
                } else {
                    if (enum_page_idle == 0) {
                        address1 = dashboardResumeLastTrip
                        icon_index = 83
                    } else {
                        val randomNaviInfo =
                            lastNavigationList.getOrNull(enum_page_idle - 1)
                        val routeList = randomNaviInfo?.routeList
                        if (routeList?.size == 1) {
                            address1 =
                                "${enum_page_idle} - ${routeList.first().address}"
                        } else {
                            address1 = "${enum_page_idle} - (${routeList?.size} WP) ${routeList?.lastOrNull()?.address}"
                        }

                        icon_index = 83
                    }
                }
            }
            if (!NavigatorMap.sharedInstance.navigatorOpened) {
                address1 = naviOpenStr
            }
        } else {
            Timber.d("isNavigating is true and we are on page 1")
            enum_page_idle = min(enum_page_idle, max_enum_page_idle)
            enum_page_running = min(enum_page_running, max_enum_page_running)

            if (enum_page_running == 0) { // navigate running (no text)
                icon_index = 32
                running_page_action = RunningPageAction.NO_ACTION
            } else if (enum_page_running == 1) { // stop navigation / skip waypoint
                if (max_enum_page_running == 1) {
                    address1 = dashboardStopNavigation
                    icon_index = 84
                    running_page_action = RunningPageAction.STOP_NAV
                } else {
                    val waypoint =
                        NavigatorMap.sharedInstance.waypointList.getOrNull(1)?.address
                            ?: ""
                    address1 = "SKIP WP: ${waypoint.deAccent()}"
                    icon_index = 82
                    running_page_action = RunningPageAction.SKIP_WAYPOINT
                }
            } else if (enum_page_running == 2) { // stop navigation
                address1 = dashboardStopNavigation
                icon_index = 84
                running_page_action = RunningPageAction.STOP_NAV
            }
        }
        Timber.d("Address to write $address1")
        writeAddressInfo(address1)
    }

    /**
     * Gas search is offered only when the model supports it and the route is not a GPX route.
     */
    private fun shouldShowGasStation(): Boolean =
        DataManager.associatedVehicleModel?.hasSearchGasStation == true && !NavigatorMap.sharedInstance.isGPXRoute

    /**
     * Builds the menu payload for the list-style models: an icon record, the main line and a
     * right-side line. The running entry maximum is 2 with both gas support and more than two
     * waypoints, 1 with either alone, and 0 with neither. The main text is cut to 36 characters
     * and the right one to 32. Both are remembered so queued-record models can skip unchanged
     * text.
     */
    private fun writeUIPayloadTuareg(
        address: String?,
        isNavigating: Boolean,
    ) {
        Timber.d("writeUIPayloadTuareg; address: $address isNavigating: $isNavigating")
        Timber.d("waypoint list size: ${NavigatorMap.sharedInstance.waypointList.size}")

        val hasGasStation = shouldShowGasStation()
        max_enum_page_running = if (hasGasStation) {
            if (NavigatorMap.sharedInstance.waypointList.size > 2) 2 else 1
        } else {
            if (NavigatorMap.sharedInstance.waypointList.size > 2) 1 else 0
        }

        val gasStationList = NavigatorMap.sharedInstance.gasStationList()
        if (gasStationList != null) {
            Timber.d("Gas station List size: ${gasStationList.size}")
            max_page_gas_station = gasStationList.size
        }

        // An empty address leaves the main line blank but shows NO NAME on the right.
        val addressRight = if (address.isNullOrEmpty()) "NO NAME" else address
        val address1 = if (address.isNullOrEmpty()) "" else address
        val addressLen = 36
        val addressLen2 = 32

        var address1str = address1.take(addressLen)
        val address2str = addressRight.take(addressLen2)

        if (!isNavigating) {
            if (page_index == 0) { // 0 page idle, 1 page running
                if (max_enum_page_idle == 0) { // no saved trip
                    address1str =
                        dashboardNoRecentDest
                    icon_index = 80
                } else {
                    if (enum_page_idle == 0) {
                        address1str = dashboardResumeLastTrip
                        icon_index = 85
                    } else {
                        val item =
                            lastNavigationList.getOrNull(enum_page_idle - 1)
                        val routeList = item?.routeList
                        if (routeList?.size == 1) {
                            address1str = routeList.first().address
                        } else {
                            address1str = "(${routeList?.size} WP) ${routeList?.lastOrNull()?.address}"
                        }
                        icon_index = 85
                    }
                }
            }
            if (!NavigatorMap.sharedInstance.navigatorOpened) {
                address1str = naviOpenStr
                icon_index = 80
            }
        } else {
            // Clamping happens before the page checks, so a shorter route cannot leave the cursor
            // past its last entry.
            enum_page_idle = kotlin.math.min(enum_page_idle, max_enum_page_idle)
            enum_page_running = kotlin.math.min(enum_page_running, max_enum_page_running)

            if (page_index == 2) { // on gas station page
                Timber.d("[GS] On Gas station page")
                val gasStationList = NavigatorMap.sharedInstance.gasStationList()
                if (gasStationList.isNullOrEmpty()) {
                    Timber.d("[GS] Gas station list empty")
                    if (NavigatorMap.sharedInstance.gasStationSearchError()) {
                        Timber.d("[GS] Gas station search error")
                        address1str = VeltatoApplication.instance.getString(R.string.gas_station_search_error)
                        page_index = 1
                    } else if (gasStationTimeout) {
                        Timber.d("[GS] Gas station search timed out")
                        address1str = VeltatoApplication.instance.getString(R.string.gas_station_search_empty)
                        page_index = 1
                    } else {
                        Timber.d("[GS] Gas station search still running")
                        enum_page_gas_station = 0
                        address1str = VeltatoApplication.instance.getString(R.string.gas_station_search_searching)
                    }
                } else {
                    if (enum_page_gas_station == max_page_gas_station) {
                        Timber.d("[GS] Gas station search exit")
                        address1str = VeltatoApplication.instance.getString(R.string.gas_station_search_exit)
                    } else {
                        Timber.d("[GS] Gas station list has ${NavigatorMap.sharedInstance.gasStationList()?.size} results")
                        gasStationTimer?.cancel()
                        val gasStationListFinal = NavigatorMap.sharedInstance.gasStationList()
                        if (gasStationListFinal != null) {
                            icon_index = 85
                            // The text is the position, title and distance; the distance is
                            // converted from kilometres to the current unit and shown with one
                            // decimal, and a missing distance is treated as 0 km.
                            val station = gasStationListFinal[enum_page_gas_station]
                            val distance = station.distanceInMeters?.toDouble()?.let { it / 1000 } ?: 0.0
                            address1str =
                                (
                                    "${enum_page_gas_station + 1} ${station.title.deAccent()} %.1f" +
                                        DataManager.vehicleDataManager.distanceUnit.symbol
                                ).format(DataManager.vehicleDataManager.distanceFromMetricToCurrentUnit(distance))
                        }
                    }
                }
            } else if (enum_page_running == 0) { // navigate running (no text)
                // The top running entry shows the last waypoint in the list, with a different icon
                // for routes that have more than two waypoints.
                if (NavigatorMap.sharedInstance.waypointList.size > 0) {
                    address1str = NavigatorMap.sharedInstance.waypointList.getOrNull(NavigatorMap.sharedInstance.waypointList.size - 1)?.address ?: ""
                }
                icon_index = if (NavigatorMap.sharedInstance.waypointList.size > 2) 84 else 87
            } else if (enum_page_running == 1) { // skip waypoint or search gas station
                // Entry 1 is the gas search only when gas search is shown and there is no
                // intermediate stop. Otherwise it names the waypoint at index 1, the one
                // commandCenter would skip.
                if (shouldShowGasStation() && max_enum_page_running == 1) {
                    address1str = VeltatoApplication.instance.getString(R.string.gas_station_search_search)
                    icon_index = 80
                    // gas station search
                } else {
                    address1str = NavigatorMap.sharedInstance.waypointList.getOrNull(1)?.address ?: ""
                    icon_index = 82
                    // skip waypoint
                }
            } else {
                address1str = VeltatoApplication.instance.getString(R.string.gas_station_search_search)
                icon_index = 80
                // gas station search
            }
        }
        // The icon record precedes the address records in every packet from this builder.
        writeIconIndexInfo(icon_index)
        writeAddressInfo(address1str)
        writeAddressInfoRight(address2str)
        Log.e(TAG, "NAVI -> $address1str")
        Log.e(TAG, "NAVI -> $address2str")
        // Saved after writing so the next call's change check compares against this packet's text.
        addressPrevious = address1str
        addressRightPrevious = address2str
    }

    /**
     * Generic UI payload. The address is cut to 36 characters for rs_v4 and to 30 otherwise. The
     * running page offers stop only, or skip and stop when there are more than two waypoints. It
     * does not set running_page_action; commandCenter uses the raw index for these models.
     */
    private fun writeUIPayload(
        address: String?,
        isNavigating: Boolean,
    ) {
        Timber.d("In writeUIPayload; address: $address isNavigating: $isNavigating")
        val listSize = NavigatorMap.sharedInstance.waypointList.size
        max_enum_page_running = if (listSize > 2) 2 else 1

        var address1 = if (address.isNullOrEmpty()) "NO NAME" else address
        address1 =
            if (DataManager.associatedVehicleModel?.modelId == "rs_v4") {
                if (address1.length > 36) {
                    address1.substring(0, 36)
                } else {
                    address1
                }
            } else {
                if (address1.length > 30) {
                    address1.substring(0, 30)
                } else {
                    address1
                }
            }

        if (!isNavigating) {
            if (page_index == 0) { // 0 page idle, 1 page running
                if (max_enum_page_idle == 0) { // no saved trip
                    Timber.d("No recent trips")
                    address1 = dashboardNoRecentDest
                    icon_index = 2
                } else {
                    Timber.d("Have recent trips")
                    if (enum_page_idle == 0) {
                        Timber.d("Resume last trip")
                        address1 = dashboardResumeLastTrip
                        icon_index = 83
                    } else {
                        Timber.d("Grab the address at index ${enum_page_idle - 1}")
                        val item =
                            lastNavigationList.getOrNull(enum_page_idle - 1)
                        val routeList = item?.routeList
                        if (routeList?.size == 1) {
                            address1 = routeList.first().address
                        } else {
                            address1 = "(${routeList?.size} WP) ${routeList?.lastOrNull()?.address}"
                        }
                        icon_index = 83
                    }
                }
            }
            if (!NavigatorMap.sharedInstance.navigatorOpened) {
                Timber.d("Need to open nav screen")
                address1 = naviOpenStr
                icon_index = 80
            }
        } else {
            enum_page_idle = min(enum_page_idle, max_enum_page_idle)
            enum_page_running = min(enum_page_running, max_enum_page_running)

            if (enum_page_running == 0) { // navigate running (no text)
                icon_index = 32
            } else if (enum_page_running == 1) { // stop navigation / skip waypoint
                if (max_enum_page_running == 1) {
                    address1 = dashboardStopNavigation
                    icon_index = 84
                } else {
                    address1 =
                        NavigatorMap.sharedInstance.waypointList.getOrNull(1)?.address ?: ""
                    icon_index = 82
                }
            } else if (enum_page_running == 2) { // stop navigation
                address1 = dashboardStopNavigation
                icon_index = 84
            }
        }

        writeIconIndexInfo(icon_index)
        writeAddressInfo(address1)
    }

    // Bilinear-style interpolation of a value from a lookup matrix given its column and row breakpoints
    protected fun matrixComputation2(
        currentValueColonna: Double,
        currentValueRiga: Double,
        currentMatrix: Array<DoubleArray>,
        BreakColonna: DoubleArray,
        BreakRiga: DoubleArray,
    ): Double {
        // Copies of the inputs are clamped into the breakpoint ranges, so values outside the table
        // read its edge.
        var currentValueColonna1: Double = currentValueColonna
        var currentValueRiga1: Double = currentValueRiga
        // The breakpoints are copied to Float, so every comparison below runs at Float precision.
        val matrixRows = BreakColonna.size
        val throttleColumn = FloatArray(BreakColonna.size)
        for (i in BreakColonna.indices) {
            throttleColumn[i] = BreakColonna[i].toFloat()
        }

        val matrixCols = BreakRiga.size
        val rpmRow = FloatArray(BreakRiga.size)
        for (i in BreakRiga.indices) {
            rpmRow[i] = BreakRiga[i].toFloat()
        }

        // The first and last breakpoints are taken as the range ends, which requires both
        // breakpoint arrays to be ascending.
        val lastRow = matrixRows - 1
        if (currentValueColonna1 >= throttleColumn[lastRow]) {
            currentValueColonna1 = throttleColumn[lastRow].toDouble()
        } else if (currentValueColonna1 <= throttleColumn[0]) {
            currentValueColonna1 = throttleColumn[0].toDouble()
        }

        val lastCol = matrixCols - 1
        if (currentValueRiga1 >= rpmRow[lastCol]) {
            currentValueRiga1 = rpmRow[lastCol].toDouble()
        } else if (currentValueRiga1 <= rpmRow[0]) {
            currentValueRiga1 = rpmRow[0].toDouble()
        }

        var rpmIdx = 0
        // Finds the breakpoint nearest the clamped value. With <= a tie moves to the later index,
        // so 50 between 0 and 100 picks index 1.
        if (lastCol >= 0) {
            var minimalDiffRiga = 12000.0f

            for (s in 0..lastCol) {
                if (abs(rpmRow[s] - currentValueRiga1) <= minimalDiffRiga) {
                    minimalDiffRiga = abs(rpmRow[s] - currentValueRiga1).toFloat()
                    rpmIdx = s
                }
                if (s == lastCol) {
                    break
                }
            }
        }

        var throttleIdx = 0
        if (lastRow >= 0) {
            var minimalDiffColonna = 12000.0f
            for (l in 0..lastRow) {
                if (abs(throttleColumn[l] - currentValueColonna1) <= minimalDiffColonna) {
                    minimalDiffColonna = abs(throttleColumn[l] - currentValueColonna1).toFloat()
                    throttleIdx = l
                }

                if (l == lastRow) {
                    break
                }
            }
        }

        var rpmLow = rpmIdx
        var rpmHigh = rpmIdx
        // The nearest point and its neighbour on the input's side form the bracket. A nearest
        // point above the input pairs with the one below it, and an exact hit leaves low equal to
        // high.
        if (rpmRow[rpmIdx] - currentValueRiga1 > 0.0) {
            rpmLow = rpmIdx - 1
        } else if (rpmRow[rpmIdx] - currentValueRiga1 < 0.0) {
            rpmHigh = rpmIdx + 1
        }

        var throttleLow = throttleIdx
        var throttleHigh = throttleIdx
        if (throttleColumn[throttleIdx] - currentValueColonna1 > 0.0) {
            throttleLow = throttleIdx - 1
        } else if (throttleColumn[throttleIdx] - currentValueColonna1 < 0.0) {
            throttleHigh = throttleIdx + 1
        }

        // Clamping to the array ends can collapse a bracket to one point, which the slope guards
        // below turn into a zero slope.
        if (rpmLow < 0) {
            rpmLow = 0
        }

        if (rpmHigh > lastCol) {
            rpmHigh = lastCol
        }

        if (throttleLow < 0) {
            throttleLow = 0
        }

        if (throttleHigh > lastRow) {
            throttleHigh = lastRow
        }

        // The matrix is indexed [row breakpoint][column breakpoint], so its first dimension
        // follows BreakRiga and its second BreakColonna. Values are read along each axis through
        // the nearest grid point rather than at four surrounding corners.
        val throttleValues = FloatArray(2)
        val rpmValues = FloatArray(2)
        throttleValues[0] = currentMatrix[rpmIdx][throttleLow].toFloat()
        throttleValues[1] = currentMatrix[rpmIdx][throttleHigh].toFloat()
        rpmValues[0] = currentMatrix[rpmLow][throttleIdx].toFloat()
        rpmValues[1] = currentMatrix[rpmHigh][throttleIdx].toFloat()
        // Breakpoints less than 0.1 apart, including a collapsed bracket, give a zero slope
        // instead of dividing by a tiny gap.
        val throttleSlope =
            if (abs(throttleColumn[throttleHigh] - throttleColumn[throttleLow]) <= 0.1) {
                0.0F
            } else {
                (throttleValues[1] - throttleValues[0]) / (throttleColumn[throttleHigh] - throttleColumn[throttleLow])
            }
        val rpmSlope =
            if (abs(rpmRow[rpmHigh] - rpmRow[rpmLow]) <= 0.1) {
                0.0F
            } else {
                (rpmValues[1] - rpmValues[0]) / (rpmRow[rpmHigh] - rpmRow[rpmLow])
            }
        val rpmDistLow = (currentValueRiga1 - rpmRow[rpmLow]).toFloat()
        val rpmDistHigh = (rpmRow[rpmHigh] - currentValueRiga1).toFloat()
        val throttleDistLow = (currentValueColonna1 - throttleColumn[throttleLow]).toFloat()
        val throttleDistHigh = (throttleColumn[throttleHigh] - currentValueColonna1).toFloat()
        // Each axis is interpolated from its nearer end. Example: columns 0 and 10, rows 0 and
        // 100, matrix [[0, 10], [20, 30]], inputs 5 and 50. The nearest indices are 1 and 1, and
        // the slopes are 0.2 along rows and 1 along columns. The row pass gives 10 + 0.2 × 50 =
        // 20, and the column pass adds 1 × 5 for a result of 25.
        val rpmInterpolated =
            if (rpmDistLow > rpmDistHigh) rpmValues[1] - rpmSlope * rpmDistHigh else rpmValues[0] + rpmSlope * rpmDistLow
        val result =
            if (throttleDistLow > throttleDistHigh) {
                rpmInterpolated - throttleSlope.toDouble() * throttleDistHigh
            } else if (throttleDistLow <= throttleDistHigh) {
                rpmInterpolated + throttleSlope.toDouble() * throttleDistLow
            } else {
                // Reached only when a distance is NaN, since both comparisons are then false.
                0.0
            }

        // Negative results are clamped to 0.
        return if (result < 0.0) 0.0 else result
    }

    /**
     * Reads a semicolon-separated asset into a rectangular matrix as wide as its widest row,
     * padding shorter rows with 0.0; "1;2;3" and "4;5" give [[1, 2, 3], [4, 5, 0]]. It returns the
     * single-value matrix [[-1.0]] if the file cannot be opened. It does the same if any cell
     * fails to parse, including the empty cell a blank line produces.
     */
    protected fun readMatrixFromCsv(
        ctx: Context,
        fileName: String,
    ): Array<DoubleArray> {
        val listRows = mutableListOf<String>()
        try {
            val reader: BufferedReader
            try {
                reader = BufferedReader(InputStreamReader(ctx.assets.open(fileName)))
            } catch (e: Exception) {
                return arrayOf(doubleArrayOf(-1.0))
            }

            var rows = 0
            var cols = 0

            // use closes the reader even if reading throws.
            reader.use { br ->
                br.lineSequence().forEach { line ->
                    listRows.add(line)
                    // Only the widest row width is recorded in this pass; cells are parsed after
                    // every line has been read.
                    val cells = line.split(Regex(";"))
                    val len = cells.size
                    if (len > cols) {
                        cols = len
                    }
                    rows++
                }
            }

            return Array(rows) { idx ->
                val lineTokens = listRows[idx].split(";")
                val row = DoubleArray(cols)
                for (col in lineTokens.indices) {
                    row[col] = lineTokens[col].toDouble()
                }
                row
            }
        } catch (e: Exception) {
            return arrayOf(doubleArrayOf(-1.0))
        }
    }

    /**
     * Receives the data object on every filter tick.
     */
    interface OnLowLatencyData {
        fun onDataReady(baseVehicleData: BaseVehicleData)
    }
}
