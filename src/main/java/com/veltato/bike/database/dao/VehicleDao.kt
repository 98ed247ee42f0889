/*
 * Room access to vehicle rows, where every query filters by owning userId and serial serves as the
 * lookup key. It offers per-user lists, single-vehicle lookups by serial and the Bluetooth-paired
 * vehicle, in blocking, suspend and LiveData forms. It also deletes vehicles in bulk by serial.
 */
package com.veltato.bike.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.Vehicle

@Dao
abstract class VehicleDao : BaseDao<Vehicle>() {

    /**
     * Re-queried whenever the Vehicle table changes.
     */
    @Query("SELECT * FROM Vehicle WHERE userId = :userId")
    abstract fun getAllLive(userId: String?): LiveData<List<Vehicle>>

    @Query("SELECT * FROM Vehicle WHERE userId = :userId")
    abstract fun getAll(userId: String): List<Vehicle>

    /**
     * Returns serial values, which are the keys that getAllByIds and deleteByIds take.
     */
    @Query("SELECT serial FROM Vehicle WHERE userId = :userId")
    abstract fun getAllIds(userId: String): List<String>

    /**
     * A null userId binds SQL NULL, which equals nothing, so the result is an empty list.
     */
    @Query("SELECT * FROM Vehicle WHERE userId = :userId")
    abstract suspend fun getAllAsync(userId: String?): List<Vehicle>

    @Query("SELECT * FROM Vehicle WHERE userId = :userId AND serial = :serial")
    abstract fun getLive(serial: String, userId: String): LiveData<Vehicle>

    /**
     * Returns null both when the serial does not exist and when it belongs to another user.
     */
    @Query("SELECT * FROM Vehicle WHERE userId = :userId AND serial = :serial")
    abstract fun get(serial: String, userId: String): Vehicle?

    @Query("SELECT * FROM Vehicle WHERE userId = :userId AND isBTPaired = 1")
    abstract fun getPaired(userId: String): Vehicle?

    @Query("SELECT * FROM Vehicle WHERE userId = :userId AND isBTPaired = 1")
    abstract fun getPairedLive(userId: String): LiveData<Vehicle?>

    /**
     * Serials owned by another user are excluded, and an empty list matches no rows; deleteByIds
     * applies the same filter.
     */
    @Query("SELECT * FROM Vehicle WHERE userId = :userId AND serial IN (:vehicleSerialList)")
    abstract fun getAllByIds(userId: String, vehicleSerialList: List<String>): List<Vehicle>

    @Query("DELETE FROM Vehicle WHERE userId = :userId AND serial IN (:ids)")
    abstract fun deleteByIds(userId: String, ids: List<String>)
}
