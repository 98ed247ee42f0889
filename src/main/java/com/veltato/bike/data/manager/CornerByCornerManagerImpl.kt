/*
 * Wraps the circuit, corner-by-corner setting and lap-time repositories, logging any exception
 * with Timber and returning it as a failed Result. Pushing a setting follows a fixed sequence. It
 * loads the circuit and its detail from the local store, then picks or builds a setting and turns
 * it into a binary file. It then hands the bytes to the PMP4 manager on DataManager and suspends
 * until that callback answers. Telemetry listing asks the connected vehicle for filenames, stores
 * new ones as lap times, and maps each name into a TelemetryFile by splitting it on underscores.
 * The current user, the associated vehicle and the connection state are all read from the shared
 * DataManager at call time.
 */
package com.veltato.bike.data.manager

import android.content.Context
import com.veltato.bike.connection.pmp4.PMP4Error
import com.veltato.bike.connection.pmp4.PMP4Utils
import com.veltato.bike.core.extension.generateBinaryFile
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.data.model.CornerByCornerSettingMarkerType
import com.veltato.bike.data.model.CornerByCornerSettingPoint
import com.veltato.bike.data.model.LapTime
import com.veltato.bike.data.model.TelemetryFile
import com.veltato.bike.data.repository.CircuitLapTimesRepository
import com.veltato.bike.data.repository.CircuitSettingsRepository
import com.veltato.bike.data.repository.CircuitsRepository
import java.text.SimpleDateFormat
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

class CornerByCornerManagerImpl @Inject constructor(
    private val circuitsRepository: CircuitsRepository,
    private val circuitSettingsRepository: CircuitSettingsRepository,
    val circuitLapTimesRepository: CircuitLapTimesRepository,
) : CornerByCornerManager {

    /**
     * Spreads the array into the repository's vararg save; nothing is caught here, so any
     * exception reaches the caller.
     */
    override suspend fun saveCircuits(data: Array<Pair<Circuit, CircuitDetail>>) {
        this.circuitsRepository.saveCircuits(*data)
    }

    /**
     * An empty country string means no filter and returns every local circuit; any other value
     * returns only that country's circuits.
     */
    override suspend fun getLocalCircuitsByCountry(country: String): Result<List<Pair<Circuit, CircuitDetail>>> {
        return try {
            Result.success(
                if (country.isEmpty()) this.circuitsRepository.getAllLocalCircuits() else {
                    this.circuitsRepository.getLocalCircuitsByCountry(country)
                }
            )
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failure(ex)
        }
    }

    /**
     * Reads only the local store; a missing circuit becomes a failure rather than a null success,
     * while the detail inside a found pair may still be null.
     */
    override suspend fun getCircuitById(id: String): Result<Pair<Circuit, CircuitDetail?>> {
        return try {
            val localCircuit = this.circuitsRepository.getLocalCircuitById(id)
            if (localCircuit != null) {
                Result.success(localCircuit)
            } else {
                Result.failure(Exception("Circuit not found"))
            }
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failure(ex)
        }
    }

    /**
     * Goes through the repository's fetch method instead of the local lookup; errors are logged
     * and wrapped the same way.
     */
    override suspend fun fetchCircuitsByCountry(country: String): Result<List<Circuit>> {
        return try {
            Result.success(this.circuitsRepository.fetchCircuitsByCountry(country))
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failure(ex)
        }
    }

    override suspend fun fetchCircuitDetail(circuit: Circuit): Result<Pair<Circuit, CircuitDetail?>> {
        return try {
            Result.success(this.circuitsRepository.fetchCircuitDetail(circuit))
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failure(ex)
        }
    }

    /**
     * Like saveCircuits, this passes exceptions straight to the caller.
     */
    override suspend fun saveCornerByCornerSettings(data: Array<CornerByCornerSetting>) {
        this.circuitSettingsRepository.saveCornerByCornerSettings(*data)
    }

    override suspend fun getAllCornerByCornerSettings(): Result<List<CornerByCornerSetting>> {
        return try {
            // With no signed-in user the query runs with an empty user id.
            val userId = DataManager.currentUser?.id ?: ""
            Result.success(this.circuitSettingsRepository.getAllCornerByCornerSettings(userId))
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failure(ex)
        }
    }

    override suspend fun getCornerByCornerSettings(circuitId: String): Result<List<CornerByCornerSetting>> {
        return try {
            val userId = DataManager.currentUser?.id ?: ""
            Result.success(this.circuitSettingsRepository.getCornerByCornerSettings(circuitId, userId))
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failure(ex)
        }
    }

    override suspend fun deleteCornerByCornerSetting(id: String) {
        this.circuitSettingsRepository.deleteCornerByCornerSetting(id)
    }

    /**
     * Returns failure when the circuit can't be read and success(false) when the binary file can't
     * be built. It returns success(true) once the store callback reports no error, and
     * success(false) when the store fails, also after a started connection service calls back.
     */
    override suspend fun pushDefaultSetting(context: Context, circuitId: String): Result<Boolean> {
        val circuitResult = getCircuitById(circuitId)
        val circuitError = circuitResult.exceptionOrNull()

        if (circuitError != null) {
            Timber.e(circuitError)
            // The original error is only logged; the caller gets a generic message.
            return Result.failure(Exception("Failed to get corner by corner circuit data from database"))
        }

        val (circuit, circuitDetail) = circuitResult.getOrThrow()
        if (circuitDetail == null) {
            return Result.failure(Exception("Failed to get corner by corner circuit data from database"))
        }
        // The default setting is built from the circuit's own waypoints, not from a stored user
        // setting.
        val setting = generateDefaultCircuitSetting(circuitDetail)
        val binaryFileResult = generateBinaryFile(setting, context, circuit, circuitDetail)

        // A build failure is reported as success(false), so callers can tell it apart from a
        // missing circuit, which is a failure.
        if (binaryFileResult.isFailure) {
            val pcrtError = binaryFileResult.exceptionOrNull()

            if (pcrtError != null) {
                Timber.e(pcrtError, "[CXC] Generate PCRT fail!")
                return Result.success(false)
            }

            return Result.failure(Exception("Failed to send corner by corner settings"))
        }

        val binaryFile = binaryFileResult.getOrThrow()

        Timber.d("[CXC] Generate PCRT Success: ${binaryFile.absolutePath}")

        // Suspends until the PMP4 store callback runs; the whole file is read into memory before
        // it is sent.
        return suspendCoroutine { continuation ->
            DataManager.pmp4Manager?.storeFile(binaryFile.name, binaryFile.readBytes()) { error, _ ->
                if (error != PMP4Error.NO_ERROR) {
                    Timber.e("[CXC] Error pushing settings file to bike")
                    // When the store fails while the vehicle is not connected, the connection
                    // service is started and the coroutine resumes with false from its callback,
                    // whatever state it reports, since the file was not stored.
                    if (!DataManager.appStatus.isVehicleConnectedState()) {
                        DataManager.startConnectionService { state, rootCause ->
                            continuation.resume(Result.success(false))
                        }
                    } else {
                        continuation.resume(Result.success(false))
                    }
                } else {
                    Timber.d("[CXC] Settings file pushed successfully")
                    continuation.resume(Result.success(true))
                }
            }
        }
    }

    /**
     * Builds a setting for the current user and associated vehicle, keeping only waypoints whose
     * type is set and is not FL, I1, I2 or I3.
     */
    private suspend fun generateDefaultCircuitSetting(circuitDetail: CircuitDetail?): CornerByCornerSetting {
        val userId = DataManager.currentUser?.id ?: ""
        val vehicleVin = DataManager.associatedVehicle?.vin ?: ""
        val model = DataManager.associatedVehicle?.model ?: ""
        val settingPoints = mutableListOf<CornerByCornerSettingPoint>()

        if (circuitDetail != null) {
            val waypoints = circuitDetail.waypoints.filter {
                it.type != null
                        && it.type != CornerByCornerSettingMarkerType.FL.value
                        && it.type != CornerByCornerSettingMarkerType.I1.value
                        && it.type != CornerByCornerSettingMarkerType.I2.value
                        && it.type != CornerByCornerSettingMarkerType.I3.value
            }
            // Counts only unnamed waypoints, since named ones never reach ++i; for waypoints
            // [unnamed, "T1", unnamed] the point names become "1", "T1", "2".
            var i = 0

            waypoints.forEach {
                // The type is non-null here because the filter dropped null types; a missing
                // heading becomes 0.0.
                settingPoints.add(
                    CornerByCornerSettingPoint(
                        it.lat,
                        it.long,
                        it.name ?: (++i).toString(),
                        it.type!!,
                        it.heading ?: 0.0
                    )
                )
            }
        }

        // Without a circuit detail the setting has an empty circuit id, no points and version
        // "1.0.0"; the trace title is always the fixed string shown.
        return CornerByCornerSetting(
            circuitId = circuitDetail?.id ?: "",
            userId = userId,
            traceTitle = "unn",
            vehicleVin = vehicleVin,
            settingPoints = settingPoints,
            vehicleModel = model,
            version = circuitDetail?.version ?: "1.0.0",
        )
    }

    /**
     * Follows the same flow as pushDefaultSetting, but uses the stored setting whose id matches
     * settingId among the current user's settings for this circuit. An unknown id gives a failure
     * with the same message as a read error.
     */
    override suspend fun pushSetting(context: Context, circuitId: String, settingId: String): Result<Boolean> {
        val circuitResult = getCircuitById(circuitId)
        val circuitError = circuitResult.exceptionOrNull()

        if (circuitError != null) {
            Timber.e(circuitError)
            return Result.failure(Exception("Failed to get corner by corner circuit data from database"))
        }

        val (circuit, circuitDetail) = circuitResult.getOrThrow()

        val settingsResult = getCornerByCornerSettings(circuitId)
        val settingsError = settingsResult.exceptionOrNull()

        if (settingsError != null) {
            Timber.e(settingsError)
            return Result.failure(Exception("Failed to get corner by corner settings from database"))
        }

        val settings = settingsResult.getOrThrow()
        val setting = settings.find { it.id == settingId }

        if (setting == null) {
            return Result.failure(Exception("Failed to get corner by corner settings from database"))
        }

        if (circuitDetail == null) {
            return Result.failure(Exception("Failed to get corner by corner circuit data from database"))
        }

        // As in pushDefaultSetting, a build failure below becomes success(false).
        val binaryFileResult = generateBinaryFile(setting, context, circuit, circuitDetail)

        if (binaryFileResult.isFailure) {
            val pcrtError = binaryFileResult.exceptionOrNull()

            if (pcrtError != null) {
                Timber.e(pcrtError, "[CXC] Generate PCRT fail!")
                return Result.success(false)
            }

            return Result.failure(Exception("Failed to send corner by corner settings"))
        }

        val binaryFile = binaryFileResult.getOrThrow()

        Timber.d("[CXC] Generate PCRT Success: ${binaryFile.absolutePath}")

        // Same store-and-reconnect handling as in pushDefaultSetting.
        return suspendCoroutine { continuation ->
            DataManager.pmp4Manager?.storeFile(binaryFile.name, binaryFile.readBytes()) { error, _ ->
                if (error != PMP4Error.NO_ERROR) {
                    Timber.e("[CXC] Error pushing settings file to bike")
                    if (!DataManager.appStatus.isVehicleConnectedState()) {
                        DataManager.startConnectionService { state, rootCause ->
                            continuation.resume(Result.success(false))
                        }
                    } else {
                        continuation.resume(Result.success(false))
                    }
                } else {
                    Timber.d("[CXC] Settings file pushed successfully")
                    continuation.resume(Result.success(true))
                }
            }
        }
    }

    /**
     * Saves ready-made LapTime objects, unlike the private overload below that builds them from
     * filenames.
     */
    override suspend fun saveLapTimes(lapTimes: Array<LapTime>) {
        circuitLapTimesRepository.saveLapTimes(*lapTimes)
    }

    /**
     * Lap times are scoped by vehicle VIN; with no associated vehicle an empty VIN is passed.
     */
    override suspend fun getAllLapTimes(): Result<List<LapTime>> {
        return try {
            val vehicleVin = DataManager.associatedVehicle?.vin ?: ""
            Result.success(this.circuitLapTimesRepository.getAllLapTimes(vehicleVin))
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failure(ex)
        }
    }

    override suspend fun getLapTimes(circuitName: String): Result<List<LapTime>> {
        return try {
            // Runs first so new telemetry files on a connected bike are stored as lap times before
            // the local query; its Result is not used.
            fetchCircuitTelemetryFiles(circuitName)
            val vehicleVin = DataManager.associatedVehicle?.vin ?: ""
            Result.success(this.circuitLapTimesRepository.getLapTimes(vehicleVin, circuitName))
        } catch (ex: Exception) {
            Timber.e(ex)
            Result.failure(ex)
        }
    }

    /**
     * Soft delete: the passed object is changed in place to hidden and saved again instead of
     * being removed.
     */
    override suspend fun deleteLapTime(lapTime: LapTime) {
        circuitLapTimesRepository.saveLapTime(
            lapTime.apply {
                hidden = true
            }
        )
    }

    /**
     * Returns an empty success list, never a failure, when no vehicle is connected or the listing
     * reports an error.
     */
    override suspend fun fetchCircuitTelemetryFiles(circuitName: String): Result<List<TelemetryFile>> {
        if (!DataManager.appStatus.isVehicleConnectedState()) {
            return Result.success(emptyList())
        }

        val filenamesResult = getTelemetryFilesFromDashWrapper(circuitName)

        if (filenamesResult.isFailure) {
            val pmp4Error = filenamesResult.exceptionOrNull()

            if (pmp4Error != null) {
                return Result.success(emptyList())
            }

            return Result.success(emptyList())
        }

        val filenames = filenamesResult.getOrThrow()

        // Stores new filenames as lap times before mapping, which is how getLapTimes comes to see
        // them.
        saveLapTimes(filenames)

        val mappedFilenames = filenames.map {
            // Each name must have at least three underscore-separated segments, with segment 2
            // matching yyyyMMdd-HH-mm-ss. For a name shaped like T_M_<timestamp>, the title is T
            // and the ride mode is M.
            val filenameSegments = it.split("_")
            val creationDate = SimpleDateFormat("yyyyMMdd-HH-mm-ss").parse(filenameSegments[2])
            // Any name containing ROAD anywhere gets duration 0 instead of a parsed lap time.
            val lapDuration = if (it.contains("ROAD")) {
                0L
            } else PMP4Utils.parseLapTime(it)

            // The file id is the raw filename; circuitId is left empty and synced starts at 0.
            TelemetryFile(
                id = it,
                traceTitle = filenameSegments[0],
                rideMode = filenameSegments[1],
                lapDuration = lapDuration,
                circuitId = "",
                vehicleId = DataManager.associatedVehicle?.vin ?: "",
                vehicleModel = DataManager.associatedVehicle?.model ?: "",
                creationDate = creationDate?.time ?: 0,
                synced = 0,
                hidden = false,
            )
        }

        return Result.success(mappedFilenames)
    }

    /**
     * Suspends until the delete callback; any PMP4 error maps to success(false), so this never
     * returns a failure.
     */
    override suspend fun deleteCircuitTelemetryFile(file: TelemetryFile): Result<Boolean> {
        val pmp4Manager = DataManager.pmp4Manager ?: return Result.success(false)
        val result = suspendCoroutine { continuation ->
            pmp4Manager.deleteFile(file.id) { error, filename ->
                continuation.resume(Pair(error, filename))
            }
        }

        return if (result.first == PMP4Error.NO_ERROR) Result.success(true)
        else Result.success(false)
    }

    /**
     * Listing errors are logged by enum name and resolved as an empty success list; only a clean
     * listing returns the vehicle's filenames.
     */
    private suspend fun getTelemetryFilesFromDashWrapper(circuitName: String): Result<List<String>> {
        return suspendCoroutine { continuation ->
            DataManager.pmp4Manager?.listTelemetryFiles(circuitName) { error, filenames ->
                if (error != PMP4Error.NO_ERROR) {
                    Timber.e("[FTP] Error getting telemetry files: ${error.name}")
                    continuation.resume(Result.success(emptyList()))
                } else {
                    Timber.d("[FTP] Filenames:\n" + filenames)

                    continuation.resume(Result.success(filenames))
                }
            }
        }
    }

    /**
     * Runs on the IO dispatcher; names already saved are skipped, so repeated listings don't store
     * the same lap twice.
     */
    private suspend fun saveLapTimes(filenames: List<String>) {
        withContext(Dispatchers.IO) {
            val vehicleVin = DataManager.associatedVehicle?.vin ?: ""

            filenames.forEach {
                if (!circuitLapTimesRepository.isAlreadySaved(it)) {
                    val filenameSegments = it.split("_")

                    if (filenameSegments[0] == "ROAD") {
                        return@forEach
                    }

                    val creationDate = SimpleDateFormat("yyyyMMdd-HH-mm-ss").parse(filenameSegments[2])
                    val lapTime = PMP4Utils.parseLapTime(it)

                    // circuitId takes segment 1, the same value as rideMode, whereas the
                    // TelemetryFile mapping leaves it empty.
                    circuitLapTimesRepository.saveLapTime(
                        LapTime(
                            id = it,
                            traceTitle = filenameSegments[0],
                            rideMode = filenameSegments[1],
                            circuitId = filenameSegments[1],
                            vehicleId = vehicleVin,
                            lapDuration = lapTime,
                            creationDate = creationDate?.time ?: 0,
                            hidden = false,
                        )
                    )
                }
            }
        }
    }
}
