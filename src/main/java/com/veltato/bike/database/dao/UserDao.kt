/*
 * Looks up a single user row by id, either once (null when absent) or as LiveData that updates
 * when the user table changes.
 */
package com.veltato.bike.database.dao

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Query
import com.veltato.bike.database.entities.DefaultEntity
import com.veltato.bike.database.entities.User

@Dao
abstract class UserDao : BaseDao<User>() {

    @Query("SELECT * FROM " + DefaultEntity.TABLE_USER + " WHERE id = :id")
    abstract fun getUser(id: String): User?

    @Query("SELECT * FROM " + DefaultEntity.TABLE_USER + " WHERE id = :id")
    abstract fun getUserLive(id: String): LiveData<User>
}
