/*
 * Room queries for the circuits table: read all rows, one row by its primary key, or every row of
 * one country by exact match, and delete by key.
 */
package com.veltato.bike.database.dao

import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.CircuitEntity

@Dao
abstract class CircuitDao : BaseDao<CircuitEntity>() {

    @Query("SELECT * FROM circuits")
    abstract suspend fun getAll(): List<CircuitEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM circuits WHERE id = :id")
    abstract suspend fun getById(id: String): CircuitEntity?

    @Query("DELETE FROM circuits WHERE id = :id")
    abstract suspend fun deleteById(id: String)

    @Query("SELECT * FROM circuits WHERE country = :country")
    abstract suspend fun getByCountry(country: String): List<CircuitEntity>
}
