/*
 * Room access to reminder rows scoped by user. It offers the same user query as a blocking list,
 * as LiveData and as a suspend call, and deletes either the whole table or selected ids.
 */
package com.veltato.bike.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.Reminder

@Dao
abstract class ReminderDao : BaseDao<Reminder>() {

    @Query("SELECT * FROM table_reminder WHERE userId = :userId")
    abstract fun getAll(userId: String): List<Reminder>

    @Query("SELECT * FROM table_reminder WHERE userId = :userId")
    abstract fun getAllLive(userId: String): LiveData<List<Reminder>>

    @Query("SELECT * FROM table_reminder WHERE userId = :userId")
    abstract suspend fun getAllAsync(userId: String): List<Reminder>

    /**
     * Removes the reminders of every user, unlike deleteByIds, which is limited to the given user.
     */
    @Query("DELETE FROM table_reminder")
    abstract fun deleteAll()

    /**
     * Ids that belong to another user are left out because userId is matched as well; an empty
     * idList returns nothing.
     */
    @Query("SELECT * FROM table_reminder WHERE userId = :userId AND id IN (:idList)")
    abstract fun getAllByIds(userId: String, idList: List<String>): List<Reminder>

    @Query("DELETE FROM table_reminder WHERE userId = :userId AND id IN (:ids)")
    abstract fun deleteByIds(userId: String, ids: List<String>)
}
