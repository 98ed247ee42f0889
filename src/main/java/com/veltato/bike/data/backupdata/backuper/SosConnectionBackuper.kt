/*
 * Copies the stored SOS connections into a shared backup JSON object and inserts them back into
 * the database on restore. Backup takes one snapshot of the DAO's observed list, converts each
 * entity to a model object and serializes it with toJson. Restore parses each array entry with
 * toSosConnection, converts it to an entity and inserts the entries one at a time. The two
 * converters must use the same field names, or restored objects will fail to parse.
 */
package com.veltato.bike.data.backupdata.backuper

import android.database.sqlite.SQLiteConstraintException
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.database.dao.SosConnectionDao
import com.veltato.bike.ui.sos.model.SosConnection
import kotlinx.coroutines.flow.first
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class SosConnectionBackuper(
        private val sosConnectionDao: SosConnectionDao
) : Backuper {

    companion object {
        const val KEY_SOS_CONNECTIONS = "sos_connections"
    }

    /**
     * Connections are included for both the All and the GarageOnly strategies, and skipped for any
     * other strategy.
     */
    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return backupStrategy == BackupStrategy.All || backupStrategy == BackupStrategy.GarageOnly
    }

    override suspend fun backup(backupJsonObject: JSONObject) {
        // first() reads only the current emission of the flow. An empty list turns into null
        // further down the chain, so no key is written, and restore treats a missing key as
        // nothing to restore.
        sosConnectionDao.observeAll().first().takeIf {
            it.isNotEmpty()
        }?.map {
            SosConnection.convertFromDatabaseEntity(it)
        }?.run {
            JSONArray().apply {
                forEach {
                    put(it.toJson())
                }
            }
        }?.let {
            backupJsonObject.put(KEY_SOS_CONNECTIONS, it)
        }
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        // getJSONArray throws when the key is absent or is not an array. That case is logged and
        // handled the same as an empty array.
        val sosConnectionsJsonArray = try {
            restoredJsonObject.getJSONArray(KEY_SOS_CONNECTIONS)
        } catch (exception: JSONException) {
            Timber.e(exception)
            null
        }
        if (sosConnectionsJsonArray == null || sosConnectionsJsonArray.length() == 0) {
            Timber.d("There is no SOS connection to restore")
        } else {
            mutableListOf<SosConnection>().apply {
                // A malformed entry makes getJSONObject or the getters in toSosConnection throw
                // JSONException. That exception is not caught here, so it ends the whole restore.
                for (i in 0 until sosConnectionsJsonArray.length()) {
                    sosConnectionsJsonArray.getJSONObject(i).toSosConnection().also {
                        add(it)
                    }
                }
            }.map {
                SosConnection.convertToDatabaseEntity(it)
            }.forEach {
                // A constraint failure on one row is logged and the loop goes on with the
                // remaining rows.
                try {
                    sosConnectionDao.insertOrUpdateAsync(it)
                } catch (sqlException: SQLiteConstraintException) {
                    Timber.e(sqlException)
                }
            }
        }
    }

    private fun SosConnection.toJson(): JSONObject {
        return JSONObject().apply {
            put("id", this@toJson.id)
            put("senderName", this@toJson.senderName)
            put("senderEmail", this@toJson.senderEmail)
            put("recipientName", this@toJson.recipientName)
            put("recipientEmail", this@toJson.recipientEmail)
            put("recipientPhone", this@toJson.recipientPhone)
            put("recipientRelationship", this@toJson.recipientRelationship)
            // The status is stored as its value and mapped back through Status.convertFromValue on
            // restore.
            put("status", this@toJson.status.value)
            put("primaryContact", this@toJson.primaryContact)
        }
    }

    private fun JSONObject.toSosConnection(): SosConnection {
        // Every field is required, and getString or getBoolean throws if any key is missing.
        return SosConnection(
                id = getString("id"),
                senderName = getString("senderName"),
                senderEmail = getString("senderEmail"),
                recipientName = getString("recipientName"),
                recipientEmail = getString("recipientEmail"),
                recipientPhone = getString("recipientPhone"),
                recipientRelationship = getString("recipientRelationship"),
                status = SosConnection.Status.convertFromValue(getString("status")),
                primaryContact = getBoolean("primaryContact")
        )
    }
}
