/*
 * Builds a journal entry from each record's sync id, timestamp in seconds and type, then appends
 * the whole batch to the add journal in one call, so a later synchronization can process it.
 */
package com.veltato.bike.data.synchronization

import android.util.Log
import com.veltato.bike.database.entities.Synchronizable

/**
 * Add record to be processed in later synchronization
 */
internal fun SyncManager.appendSyncEntries(synchronizables: Array<out Synchronizable>) {
    val entries = ArrayList<SyncManager.JournalEntry>()
    synchronizables.forEach {
        val entry = SyncManager.JournalEntry(it.syncId, it.syncTimestampSec, it.syncType)
        Log.d(SyncManager.TAG, "addToSync $entry")
        entries.add(entry)
    }
    SyncManager.appendToJournal(SyncManager.mJournalAddFile, entries)
}
