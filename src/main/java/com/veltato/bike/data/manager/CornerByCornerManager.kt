/*
 * Declares the suspend operations for corner-by-corner settings, lap times, circuits and circuit
 * telemetry files, so every call must run inside a coroutine. Reads and remote actions return
 * Result so a failure is passed back as a value, while the delete and save methods for settings,
 * lap times and circuits return nothing. Circuits travel as a Circuit paired with a CircuitDetail,
 * which may be null in local reads and saves but not in fetchCircuitDetail.
 */
package com.veltato.bike.data.manager

import android.content.Context
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.data.model.LapTime
import com.veltato.bike.data.model.TelemetryFile

interface CornerByCornerManager {

    suspend fun getCornerByCornerSettings(circuitId: String): Result<List<CornerByCornerSetting>>

    suspend fun getAllCornerByCornerSettings(): Result<List<CornerByCornerSetting>>

    suspend fun deleteCornerByCornerSetting(id: String)

    suspend fun saveCornerByCornerSettings(data: Array<CornerByCornerSetting>)

    suspend fun getLapTimes(circuitName: String): Result<List<LapTime>>

    suspend fun getAllLapTimes(): Result<List<LapTime>>

    suspend fun deleteLapTime(lapTime: LapTime)

    suspend fun saveLapTimes(lapTimes: Array<LapTime>)

    suspend fun fetchCircuitsByCountry(country: String): Result<List<Circuit>>

    suspend fun fetchCircuitDetail(circuit: Circuit): Result<Pair<Circuit, CircuitDetail>>

    suspend fun fetchCircuitTelemetryFiles(circuitName: String = "ROAD"): Result<List<TelemetryFile>>

    /**
     * Uses the same Pair shape that CircuitEntityToModelMapper produces and CircuitToEntityMapper
     * consumes, so a circuit with no stored detail comes back with a null second value.
     */
    suspend fun getLocalCircuitsByCountry(country: String): Result<List<Pair<Circuit, CircuitDetail?>>>

    suspend fun getCircuitById(id: String): Result<Pair<Circuit, CircuitDetail?>>

    suspend fun saveCircuits(data: Array<Pair<Circuit, CircuitDetail?>>)

    suspend fun pushDefaultSetting(context: Context, circuitId: String): Result<Boolean>

    suspend fun pushSetting(context: Context, circuitId: String, settingId: String): Result<Boolean>

    suspend fun deleteCircuitTelemetryFile(file: TelemetryFile): Result<Boolean>
}
