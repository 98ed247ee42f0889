/*
 * Generic base that each Room DAO extends to get insert, update and delete operations for its
 * entity type T, in blocking and suspend forms. The insertOrUpdate family builds an upsert from
 * two of these: an IGNORE insert whose returned row id is checked, then an update of the same
 * object when that insert did nothing. Each upsert runs under @Transaction, so the insert and the
 * follow-up update commit together.
 */
package com.veltato.bike.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Transaction
import androidx.room.Update

abstract class BaseDao<T> {

    /**
     * IGNORE turns a conflicting insert into a no-op that returns -1 instead of throwing; the
     * ABORT inserts throw on conflict.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertOrIgnore(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertOrIgnoreAsync(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insert(obj: T): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract fun insertOrIgnore(vararg obj: T): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    abstract suspend fun insertOrIgnoreAsync(obj: Array<T>): List<Long>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract fun insert(vararg obj: T): List<Long>

    /**
     * With REPLACE, an update whose new values clash with another row's unique constraint deletes
     * that other row; the Int result is the number of rows changed.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun updateAsync(obj: T): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun updateAsync(vararg obj: T): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(obj: T): Int

    @Update(onConflict = OnConflictStrategy.REPLACE)
    abstract fun update(vararg obj: T): Int

    @Delete
    abstract fun delete(obj: T): Int

    @Delete
    abstract fun delete(vararg obj: T): Int

    // An ignored insert returns a negative row id, meaning the row already exists and is updated instead.
    @Transaction
    open fun insertOrUpdate(obj: T) {
        val id = insertOrIgnore(obj)
        if (id < 0) {
            update(obj)
        }
    }

    @Transaction
    open fun insertOrUpdate(vararg obj: T) {
        // Each element is handled on its own, so with three objects where only the second already
        // exists, two are inserted and one is updated within the single transaction.
        for (element in obj) {
            val id = insertOrIgnore(element)
            if (id < 0) {
                update(element)
            }
        }
    }

    @Transaction
    open suspend fun insertOrUpdateAsync(vararg obj: T) {
        for (element in obj) {
            val id = insertOrIgnoreAsync(element)
            if (id < 0) {
                updateAsync(element)
            }
        }
    }
}
