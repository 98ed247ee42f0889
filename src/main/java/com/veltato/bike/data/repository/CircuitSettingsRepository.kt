/*
 * Suspending contract for corner-by-corner settings: saving a batch, reading them by user or by
 * circuit and user, and deleting one by id.
 */
package com.veltato.bike.data.repository

import com.veltato.bike.data.model.CornerByCornerSetting

interface CircuitSettingsRepository {

    suspend fun saveCornerByCornerSettings(data: Array<CornerByCornerSetting>)

    suspend fun getAllCornerByCornerSettings(userId: String): List<CornerByCornerSetting>

    suspend fun getCornerByCornerSettings(circuitId: String, userId: String): List<CornerByCornerSetting>

    suspend fun deleteCornerByCornerSetting(id: String)
}
