/*
 * Stores and reads corner-by-corner settings through a DAO, converting models to entities and back
 * with mapper objects. Every operation runs on Dispatchers.IO, so callers on the main thread are
 * not blocked by database work. Reads are always filtered by user, and also by circuit where
 * asked.
 */
package com.veltato.bike.data.repository

import com.veltato.bike.core.extension.mapWith
import com.veltato.bike.data.mapper.CornerByCornerSettingEntityToModelMapper
import com.veltato.bike.data.mapper.CornerByCornerSettingToEntityMapper
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.database.dao.CornerByCornerSettingDao

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class CircuitSettingsRepositoryImpl @Inject constructor(
    private val cornerByCornerSettingDao: CornerByCornerSettingDao
): CircuitSettingsRepository {


    /**
     * One mapper instance is reused for all elements, and each element is passed to the DAO in its
     * own call, in array order; an empty array makes no calls.
     */
    override suspend fun saveCornerByCornerSettings(data: Array<CornerByCornerSetting>) = withContext(Dispatchers.IO) {
        val mapper = CornerByCornerSettingToEntityMapper()
        data.forEach {
            cornerByCornerSettingDao.insertOrUpdate(
                it.mapWith(mapper)
            )
        }
    }

    override suspend fun getAllCornerByCornerSettings(userId: String): List<CornerByCornerSetting> = withContext(Dispatchers.IO) {
        val mapper = CornerByCornerSettingEntityToModelMapper()
        // An empty DAO result maps to an empty list.
        return@withContext cornerByCornerSettingDao.getAll(userId).map {
            it.mapWith(mapper)
        }
    }

    override suspend fun getCornerByCornerSettings(circuitId: String, userId: String): List<CornerByCornerSetting> = withContext(Dispatchers.IO) {
        val mapper = CornerByCornerSettingEntityToModelMapper()
        return@withContext cornerByCornerSettingDao.getById(circuitId, userId).map {
            it.mapWith(mapper)
        }
    }

    /**
     * Deletes by the setting's own id with no user filter, unlike the reads.
     */
    override suspend fun deleteCornerByCornerSetting(id: String): Unit = withContext(Dispatchers.IO) {
        cornerByCornerSettingDao.deleteById(id)
    }

}
