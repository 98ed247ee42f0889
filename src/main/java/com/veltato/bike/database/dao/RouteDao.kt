/*
 * Room access to route rows owned by a user, including lookups of the user's ongoing route and a
 * delete by id. Table names come from DefaultEntity.TABLE_ROUTE, and inserts and updates come from
 * BaseDao.
 */
package com.veltato.bike.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.DefaultEntity
import com.veltato.bike.database.entities.RouteEntity

@Dao
abstract class RouteDao : BaseDao<RouteEntity>() {

    /**
     * Returns a list even though id is matched, so a missing route gives an empty list rather than
     * null.
     */
    @Query("SELECT * FROM " + DefaultEntity.TABLE_ROUTE + " WHERE userId = :userId AND id = :routeId")
    abstract suspend fun query(userId: String, routeId: String): List<RouteEntity>

    @Query("SELECT * FROM " + DefaultEntity.TABLE_ROUTE + " WHERE userId = :userId")
    abstract suspend fun queryAll(userId: String): List<RouteEntity>

    /**
     * Returns null when the user has no ongoing route (status 1, Route.Status.Ongoing). When there are several, the
     * most recently created one wins.
     */
    @Query("SELECT displayOrder FROM " + DefaultEntity.TABLE_ROUTE + " WHERE userId = :userId AND status = 1 ORDER BY createdAt DESC LIMIT 1")
    abstract suspend fun queryCurrentDisplayOrder(userId: String): Int?

    @Query("SELECT * FROM " + DefaultEntity.TABLE_ROUTE + " WHERE userId = :userId AND status = 1 ORDER BY createdAt DESC LIMIT 1")
    abstract suspend fun queryOngoingRoute(userId: String): List<RouteEntity>

    /**
     * Matches on id alone, without the userId filter the queries use; it overloads BaseDao's
     * delete(obj) by taking a String and suspends.
     */
    @Query("DELETE FROM " + DefaultEntity.TABLE_ROUTE + " WHERE id = :id")
    abstract suspend fun delete(id: String)
}
