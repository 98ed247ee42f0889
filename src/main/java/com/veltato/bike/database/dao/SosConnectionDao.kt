/*
 * Keeps SOS connection rows as one whole set: observeAll streams the table as a Flow, and replace
 * swaps its entire contents.
 */
package com.veltato.bike.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.veltato.bike.database.entities.SosConnectionEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class SosConnectionDao : BaseDao<SosConnectionEntity>() {

    @Query("SELECT * FROM table_sos_connection")
    abstract fun observeAll(): Flow<List<SosConnectionEntity>>

    @Query("DELETE FROM table_sos_connection")
    abstract fun deleteAll()

    @Query("DELETE FROM table_sos_connection WHERE id = :id")
    abstract fun deleteById(id: String)

    /**
     * deleteAll and insert run in one transaction, so observers never see the empty table between
     * them. Because insert uses ABORT, a duplicate id in newEntities throws and rolls back the
     * delete too.
     */
    @Transaction
    open fun replace(newEntities: List<SosConnectionEntity>) {
        deleteAll()
        insert(*newEntities.toTypedArray())
    }
}
