/*
 * Marks entities as pending deletions. It builds a JournalEntry from each object's sync id,
 * timestamp and type, then appends them all to the delete journal file in one call.
 */
package com.veltato.bike.data.synchronization

import android.util.Log
import com.veltato.bike.data.synchronization.SyncManager.JournalEntry
import com.veltato.bike.data.synchronization.SyncManager.TAG
import com.veltato.bike.data.synchronization.SyncManager.appendToJournal
import com.veltato.bike.data.synchronization.SyncManager.mJournalDeleteFile
import com.veltato.bike.database.entities.Synchronizable

internal class RemoveFromSyncTask(private val objArray: Array<out Synchronizable>) {

    suspend fun run() {

            val list = ArrayList<JournalEntry>()

            objArray.forEach {
                val entry = JournalEntry(it.syncId, it.syncTimestampSec, it.syncType)
                Log.d(TAG, "removeFromSync $entry")
                list.add(entry)
            }

            // An empty array still calls appendToJournal, with an empty list.
            appendToJournal(mJournalDeleteFile, list)
        }
}
