/*
 * Suspending contract for storing lap times, reading them by VIN or by VIN and circuit, and
 * checking whether one exists.
 */
package com.veltato.bike.data.repository

import com.veltato.bike.data.model.LapTime

interface CircuitLapTimesRepository {
    suspend fun saveLapTimes(lapTimes: Array<LapTime>)
    suspend fun saveLapTime(lapTime: LapTime)

    suspend fun getAllLapTimes(vin: String): List<LapTime>
    suspend fun getLapTimes(vin: String, circuitName: String): List<LapTime>

    suspend fun isAlreadySaved(name: String): Boolean
}
