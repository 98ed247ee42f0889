/*
 * Room access to navigator_licenses rows: observe emits a fresh list for a vehicle each time the
 * table changes, while query is a one-shot suspend lookup by vehicle and user.
 */
package com.veltato.bike.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.NavigatorLicenseEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class NavigatorLicenseDao : BaseDao<NavigatorLicenseEntity>() {
    @Query("SELECT * FROM navigator_licenses WHERE vehicleId = :vehicleId")
    abstract fun observe(vehicleId: String): Flow<List<NavigatorLicenseEntity>>

    /**
     * A null vehicleId or userId binds SQL NULL, and = NULL never matches, so the result is an
     * empty list.
     */
    @Query("SELECT * FROM navigator_licenses WHERE vehicleId = :vehicleId AND userId = :userId")
    abstract suspend fun query(vehicleId: String?, userId: String?): List<NavigatorLicenseEntity>
}
