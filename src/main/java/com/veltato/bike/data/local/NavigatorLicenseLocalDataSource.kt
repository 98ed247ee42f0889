/*
 * Reads and writes a user's navigator license per vehicle through the DAO and keeps one license
 * reminder in step with it. Reads map the first matching row to the domain model. Each write also
 * replaces the user's license reminders.
 */
package com.veltato.bike.data.local

import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.database.dao.NavigatorLicenseDao
import com.veltato.bike.database.dao.ReminderDao
import com.veltato.bike.database.entities.Reminder
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import timber.log.Timber

class NavigatorLicenseLocalDataSource @Inject constructor(
        private val navigatorLicenseDao: NavigatorLicenseDao,
        private val reminderDao: ReminderDao) : BaseLocalDataSource() {

    suspend fun getNavigatorLicense(vid: String?, userId: String?): NavigatorLicense? {
        // Only the first row is used; with no match the result is null.
        return navigatorLicenseDao.query(vid, userId).firstOrNull()?.toDomain()
    }

    fun observeNavigatorLicense(vid: String): Flow<NavigatorLicense> {
        // Emissions with no rows are dropped, so observers see nothing until a license is stored.
        return navigatorLicenseDao.observe(vid)
                .mapNotNull { it.firstOrNull() }
                .distinctUntilChanged()
                .map { it.toDomain() }
    }

    fun updateNavigatorLicense(navigatorLicense: NavigatorLicense, userId: String) {
        try {
            val navigatorLicenseEntity = navigatorLicense.toLocalEntity(userId)
            navigatorLicenseDao.insertOrUpdate(navigatorLicenseEntity)
            // Deletes every license reminder of this user, for any vehicle, so only the one
            // inserted below remains.
            reminderDao
                    .getAll(userId)
                    .filter { rl -> rl.type == Reminder.Type.NAVIGATOR_LICENSE }
                    .also { reminderDao.deleteByIds(userId, it.map { re -> re.id }) }
            val reminder = navigatorLicense.toReminderEntity(userId)
            reminderDao.insertOrUpdate(reminder)
        } catch (e: Exception) {
            // Any failure, including a missing field in the entity mapping, is logged and not
            // rethrown.
            Timber.e(e)
        }
    }

}
