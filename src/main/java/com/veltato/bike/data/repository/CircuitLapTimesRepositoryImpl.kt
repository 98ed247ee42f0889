/*
 * Backs the lap-time repository with VehicleLapTimesDao and runs every call on Dispatchers.IO
 * through withContext, so database work stays off the caller's thread. Writes turn each LapTime
 * into an entity with VehicleLapTimesToEntityMapper before passing it to insertOrUpdate. Reads
 * turn DAO entities back into models with VehicleLapTimesEntityToModelMapper.
 */
package com.veltato.bike.data.repository

import com.veltato.bike.core.extension.mapWith
import com.veltato.bike.data.mapper.VehicleLapTimesEntityToModelMapper
import com.veltato.bike.data.mapper.VehicleLapTimesToEntityMapper
import com.veltato.bike.data.model.LapTime
import com.veltato.bike.database.dao.VehicleLapTimesDao
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The DAO is the only dependency, and this class keeps no cache or other state of its own.
 */
class CircuitLapTimesRepositoryImpl @Inject constructor(
    private val vehicleLapTimesDao: VehicleLapTimesDao
) : CircuitLapTimesRepository {


    override suspend fun saveLapTimes(lapTimes: Array<LapTime>) {
        withContext(Dispatchers.IO) {
            val mapper = VehicleLapTimesToEntityMapper()
            // Each lap time is written with its own insertOrUpdate call, in array order. An empty
            // array writes nothing.
            lapTimes.forEach {
                val entity = it.mapWith(mapper)

                vehicleLapTimesDao.insertOrUpdate(entity)
            }
        }
    }

    override suspend fun saveLapTime(lapTime: LapTime) {
        withContext(Dispatchers.IO) {
            val mapper = VehicleLapTimesToEntityMapper()
            val entity = lapTime.mapWith(mapper)
            vehicleLapTimesDao.insertOrUpdate(entity)
        }
    }

    override suspend fun getAllLapTimes(vin: String): List<LapTime> {
        return withContext(Dispatchers.IO) {
           val mapper = VehicleLapTimesEntityToModelMapper()
           vehicleLapTimesDao.getAllLapTimes(vin).map {
               it.mapWith(mapper)
           }
        }
    }

    override suspend fun getLapTimes(
        vin: String,
        circuitName: String
    ): List<LapTime> {
        return withContext(Dispatchers.IO) {
            val mapper = VehicleLapTimesEntityToModelMapper()
            vehicleLapTimesDao.getLapTimes(vin, circuitName).map {
                it.mapWith(mapper)
            }
        }
    }

    override suspend fun isAlreadySaved(name: String): Boolean {
        return withContext(Dispatchers.IO) {
            // The name is used as the lookup id, so the result is true only when the DAO returns a
            // row for it.
            vehicleLapTimesDao.getLapTimeById(name) != null
        }
    }

}
