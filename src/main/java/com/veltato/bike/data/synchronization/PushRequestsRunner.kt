package com.veltato.bike.data.synchronization

import android.util.Log
import com.veltato.bike.data.synchronization.SyncManager.JournalEntry
import com.veltato.bike.data.synchronization.SyncManager.TAG
import com.veltato.bike.data.synchronization.SyncManager.appendToJournal
import com.veltato.bike.data.synchronization.SyncManager.cleanJournal
import com.veltato.bike.data.synchronization.SyncManager.mJournalAddFile
import com.veltato.bike.data.synchronization.SyncWSClient.PostRequest
import com.veltato.bike.database.entities.Synchronizable
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.produce

/**
 * Uploads the requests with two concurrent workers, then rewrites the add journal so it holds only
 * the requests that failed.
 */
internal class PushRequestsRunner(private val requestList: List<PostRequest>) {

    suspend fun run(scope: CoroutineScope): Boolean {

        Log.d(
            TAG,
            "executePushRequests: there are ${requestList.size} requests to launch"
        )
        // An empty list returns success before the journal is cleared, so any existing add journal
        // entries stay as they are.
        if (requestList.isEmpty())
            return true

        /**
         * Produce the bundles of items to upload
         */
        val bundleProducer = scope.produce(capacity = 4) { producePushRequests(requestList) }

        /**
         * Spawn two workers to do the job
         */
        val deferredList = ArrayList<Deferred<List<PostRequest>>>()

        // Both workers receive from the same channel, so each bundle is taken by only one of them.
        for (i in 0 until 2) {
            deferredList.add(scope.async {
                SyncManager.consumePushRequests(bundleProducer, i)
            })
        }

        // Wait for all workers to complete in order to collect
        // the failed uploads (if any)

        // this is the list with the failed requests
        // which is a list that contains other lists
        val list = deferredList.awaitAll().flatten()

        Log.d(TAG, "There are ${list.size} failed requests")

        // if there are no errors all
        // push journal entries are considered cleared
        // otherwise the failed ones are rerecorded so to be pushed
        // again next time

        cleanJournal(mJournalAddFile)

        // The journal was cleared above, so after the append it holds only this run's failures.
        var success = true

         if (list.isNotEmpty()) {

            val jorList = ArrayList<JournalEntry>()

            for (failedPostRequest in list) {
                // toType must recognise every documentCollection here; an unknown one throws
                // before the append, leaving the journal empty.
                jorList.add(
                    JournalEntry(
                        syncId = failedPostRequest.postRequestObj.documentId,
                        syncTimestampSec = failedPostRequest.postRequestObj.timestampSec,
                        syncType = Synchronizable.Type.toType(
                            failedPostRequest.postRequestObj.documentCollection)!!
                    )
                )
            }

            appendToJournal(mJournalAddFile, jorList)

            // Any single failure makes the whole push report false.
            success = false
        }

        Log.d(TAG, "executePushRequests finished: $success")

        return success
    }

}
