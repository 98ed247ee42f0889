/*
 * Room data-access object for activity rows. It inherits the generic insert, update, delete and
 * upsert operations of BaseDao and adds queries keyed by vehicle, activity type or user. Room
 * re-runs the queries that return LiveData whenever the table changes. Queries that return a List
 * or a nullable row run synchronously, while getAllAsync suspends instead.
 */
package com.veltato.bike.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.Activity

@Dao
abstract class ActivityDao : BaseDao<Activity>() {

    /**
     * getByVehicle and the single-argument getAllByVehicle run the same start-ordered query; the
     * overload taking a type has no ORDER BY, so its row order is unspecified.
     */
    @Query("SELECT * FROM table_activity WHERE vehicleId = :vehicleId ORDER BY start ASC")
    abstract fun getByVehicle(vehicleId: String): LiveData<List<Activity>>

    @Query("SELECT * FROM table_activity WHERE vehicleId = :vehicleId AND type = :type")
    abstract fun getAllByVehicle(vehicleId: String, type: Activity.Type): List<Activity>

    @Query("SELECT * FROM table_activity WHERE vehicleId = :vehicleId")
    abstract fun getAllByVehicleNotLive(vehicleId: String): List<Activity>

    @Query("SELECT * FROM table_activity WHERE vehicleId = :vehicleId ORDER BY start ASC")
    abstract fun getAllByVehicle(vehicleId: String): LiveData<List<Activity>>

    @Query("SELECT * FROM table_activity WHERE type = :activityType AND vehicleId = :vehicleId ORDER BY start DESC")
    abstract fun getAllOfType(vehicleId: String, activityType: Activity.Type): LiveData<List<Activity>>

    /**
     * Gives the newest row by start for the vehicle and type, or null when none match; the
     * overload below returns up to limit rows, newest first, as LiveData.
     */
    @Query("SELECT * FROM table_activity WHERE type = :activityType AND vehicleId = :vehicleId ORDER BY start DESC LIMIT 1")
    abstract fun getLastOfType(vehicleId: String, activityType: Activity.Type): Activity?

    @Query("SELECT * FROM table_activity WHERE type = :activityType AND vehicleId = :vehicleId ORDER BY start DESC LIMIT :limit")
    abstract fun getLastOfType(vehicleId: String, activityType: Activity.Type, limit: Int): LiveData<List<Activity>>

    /**
     * A row counts as not concluded only when its end column equals '' exactly; a NULL end does
     * not satisfy this comparison.
     */
    @Query("SELECT * FROM table_activity WHERE type = :activityType AND vehicleId = :vehicleId AND end = ''")
    abstract fun getAllNotConcludedOfType(vehicleId: String, activityType: Activity.Type): List<Activity>

    /**
     * Clears the rows of every vehicle and user; the overload taking vehicleId removes only that
     * vehicle's rows.
     */
    @Query("DELETE FROM table_activity")
    abstract fun deleteAll()

    @Query("SELECT * FROM table_activity WHERE userId = :userId")
    abstract fun getAll(userId: String): List<Activity>

    @Query("DELETE FROM table_activity WHERE vehicleId = :vehicleId")
    abstract fun deleteAll(vehicleId: String)

    @Query("SELECT * FROM table_activity WHERE userId = :userId")
    abstract suspend fun getAllAsync(userId: String): List<Activity>

    /**
     * Ids of rows owned by another user are skipped because userId must match too, and an empty
     * idList yields an empty result.
     */
    @Query("SELECT * FROM table_activity WHERE userId = :userId AND id IN (:idList)")
    abstract fun getAllByIds(userId: String, idList: List<String>): List<Activity>

    @Query("DELETE FROM table_activity WHERE userId = :userId AND id IN (:ids)")
    abstract fun deleteByIds(userId: String, ids: List<String>)
}
