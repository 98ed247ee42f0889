/*
 * Sends a list of delete requests through the web service client and reports whether all of them
 * succeeded. One producer coroutine feeds a buffered channel and two async consumers read from it,
 * all inside one coroutine scope, so a failure in any child cancels the others. Once both
 * consumers finish, the delete journal is cleaned and only the failed requests are written back
 * for the next sync.
 */
package com.veltato.bike.data.synchronization

import android.util.Log
import com.veltato.bike.database.entities.Synchronizable
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.coroutineScope

/**
 * Execute Delete Requests with one producer and two concurrent consumers, then clean the delete journal
 */
internal suspend fun SyncManager.executeDeleteRequests(
    requestList: List<SyncWSClient.DeleteRequest>
): Boolean = coroutineScope {
    Log.d(SyncManager.TAG, "executeDeleteRequests: there are ${requestList.size} requests to launch")
    // An empty list counts as success and returns before the journal is touched, so the existing
    // delete entries stay as they are.
    if (requestList.isEmpty()) {
        return@coroutineScope true
    }

    @Suppress("EXPERIMENTAL_API_USAGE")
    val produceChannel = produce<SyncWSClient.DeleteRequest>(capacity = 4) {
        produceDeleteRequests(requestList)
    }
    val consumers = ArrayList<Deferred<ArrayList<SyncWSClient.DeleteRequest>>>()
    repeat(2) {
        consumers.add(async {
            consumeDeleteRequests(produceChannel, it)
        })
    }
    // Waits for both consumers; for example, with five requests of which one fails, the flattened
    // list holds that one request and the result is false.
    val failedRequests = consumers.awaitAll().flatten()
    Log.d(SyncManager.TAG, "There are ${failedRequests.size} failed requests")

    // The journal is cleaned, then only the failed requests are recorded again for the next sync.
    cleanJournal(SyncManager.mJournalDeleteFile)
    val success = failedRequests.isEmpty()
    if (!success) {
        appendToJournal(SyncManager.mJournalDeleteFile, failedRequests.map {
            SyncManager.JournalEntry(
                syncId = it.deleteRequestObj.documentId,
                syncTimestampSec = it.deleteRequestObj.timestampSec,
                syncType = Synchronizable.Type.toType(it.deleteRequestObj.documentCollection)!!
            )
        })
    }
    Log.d(SyncManager.TAG, "executeDeleteRequests finished: $success")
    success
}
