package com.veltato.bike.data.synchronization

import android.util.Log
import com.veltato.bike.data.synchronization.SyncManager.TAG
import com.veltato.bike.data.synchronization.SyncManager.activityToJSON
import com.veltato.bike.data.synchronization.SyncManager.executeDeleteRequests
import com.veltato.bike.data.synchronization.SyncManager.executeFetchRequestAndImport
import com.veltato.bike.data.synchronization.SyncManager.executePushRequests
import com.veltato.bike.data.synchronization.SyncManager.loadJournal
import com.veltato.bike.data.synchronization.SyncManager.mJournalAddFile
import com.veltato.bike.data.synchronization.SyncManager.mJournalDeleteFile
import com.veltato.bike.data.synchronization.SyncManager.mMapper
import com.veltato.bike.data.synchronization.SyncManager.reminderToJSON
import com.veltato.bike.data.synchronization.SyncManager.vehicleToJSON
import com.veltato.bike.data.synchronization.SyncManager.writeAllEntitiesToJournalAddFile
import com.veltato.bike.data.synchronization.SyncManager.wsClient
import com.veltato.bike.data.synchronization.SyncWSClient.AuthenticationRequest
import com.veltato.bike.data.synchronization.SyncWSClient.AuthenticationRequestObj
import com.veltato.bike.data.synchronization.SyncWSClient.AuthenticationRequestObj.Claim
import com.veltato.bike.data.synchronization.SyncWSClient.DeleteRequest
import com.veltato.bike.data.synchronization.SyncWSClient.DeleteRequestObj
import com.veltato.bike.data.synchronization.SyncWSClient.PostRequest
import com.veltato.bike.data.synchronization.SyncWSClient.PostRequestObj
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Synchronizable

/**
 * Two-way sync in phases: authenticate, push inserts, send deletes, then fetch and import. Each
 * phase runs only if the previous one succeeded.
 */
internal class SynchronizeTask(private val userID: String,
                              private val signature: String,
                              private val timestamp: Long) {

    suspend fun run() {

        // try to authenticate with the server
        // and obtain the token

        val authRequestObj = AuthenticationRequestObj(
            userID = userID,
            claim = Claim(sig = signature,
                ts = timestamp)
        )

        val authResult = wsClient.executeSync(wsRequest =
            AuthenticationRequest(
                mapper = mMapper,
                authenticationRequestObj = authRequestObj
            ))

        // check authentication result

        if (!authResult.success)
            // A failed authentication or missing response data ends the run before any journal is
            // written or read.
            return

        val authResponseObj = authResult.data ?: return

        /*
            If we are here authentication has
            succeeded and we got a token to be
            used for all subsequent requests
         */

        val token = authResponseObj.token
        // The same user id filters the database lookups and is passed to the fetch and import.
        val uid = userID

        // the part that follows is a kind of two way
        // synchronization.
        // We sync first the local changes with the remote data.
        // Then we fetch the remote updates and import them
        // into the local data.

        // create the journal of local changes
        writeAllEntitiesToJournalAddFile(uid)

        // We load the journal files that keep track
        // of insertions and deletions into memory.
        // The pending insertions are split into three
        // id lists: one for the vehicles, one for the
        // activities and one for the reminders.

        val insertJournal = loadJournal(mJournalAddFile)
        // Both journals are keyed by sync id, so each id appears at most once per journal.
        val deleteJournal = loadJournal(mJournalDeleteFile)

        val vehicleToPushIdList = java.util.ArrayList<String>()
        val activityToPushIdList = java.util.ArrayList<String>()
        val reminderToPushIdList = java.util.ArrayList<String>()

        // an insert operation is cancelled by a
        // corresponding delete operation: such entities
        // are neither pushed nor deleted on the server.
        // The remaining delete operations are sent later.

        insertJournal.forEach {
            // An id in both journals was created and then deleted locally: it is not pushed, and
            // its delete entry is dropped so no delete request is sent either.
            if (deleteJournal[it.key] == null) {
                when (it.value.syncType) {
                    Synchronizable.Type.VEHICLES -> vehicleToPushIdList.add(it.key)
                    Synchronizable.Type.ACTIVITIES -> activityToPushIdList.add(it.key)
                    Synchronizable.Type.REMINDERS -> reminderToPushIdList.add(it.key)
                    else -> {}
                }
            } else
                deleteJournal.remove(it.key)
        }

        // retrieve from the database the entities to push

        Log.d(TAG, "vehicleToPushIdList: ${vehicleToPushIdList.size}")
        // The size logs before and after each lookup show how many journal ids matched a row for
        // this user.
        val vehicleToPushList = AppDatabase.INSTANCE.vehicle().getAllByIds(uid, vehicleToPushIdList)
        Log.d(TAG, "vehicleToPushList: ${vehicleToPushList.size}")

        Log.d(TAG, "activityToPushIdList: ${activityToPushIdList.size}")
        val activityToPushList = AppDatabase.INSTANCE.activity().getAllByIds(uid, activityToPushIdList)
        Log.d(TAG, "activityToPushList: ${activityToPushList.size}")

        Log.d(TAG, "reminderToPushIdList: ${reminderToPushIdList.size}")
        val reminderToPushList = AppDatabase.INSTANCE.reminder().getAllByIds(uid, reminderToPushIdList)
        Log.d(TAG, "reminderToPushList: ${reminderToPushList.size}")

        // Requests are queued vehicles first, then activities, then reminders.
        val pushData = ArrayList<PostRequest>()

        vehicleToPushList.forEach {
            pushData.add(PostRequest(
                                mapper = mMapper,
                                postRequestObj = PostRequestObj(
                                    token = token,
                                    timestampSec = it.syncTimestampSec,
                                    documentId = it.syncId,
                                    documentCollection = SyncWSClient.COLLECTION_VEHICLES,
                                    properties = vehicleToJSON(it)
                                )
            ))
        }

        activityToPushList.forEach {
            pushData.add(PostRequest(
                mapper = mMapper,
                postRequestObj = PostRequestObj(
                    token = token,
                    timestampSec = it.syncTimestampSec,
                    documentId = it.syncId,
                    documentCollection = SyncWSClient.COLLECTION_ACTIVITIES,
                    properties = activityToJSON(it)
                )
            ))
        }

        reminderToPushList.forEach {
            pushData.add(PostRequest(
                mapper = mMapper,
                postRequestObj = PostRequestObj(
                    token = token,
                    timestampSec = it.syncTimestampSec,
                    documentId = it.syncId,
                    documentCollection = SyncWSClient.COLLECTION_REMINDERS,
                    properties = reminderToJSON(it)
                )
            ))
        }

        /*
                    Phase 1 (push)
         */
        val success1 = executePushRequests(pushData)

        // A push failure skips deletes and fetch; the failed pushes remain in the add journal for
        // the next run.
        if (!success1) {
            Log.e(TAG, "executePushRequests returns with failure")
            return
        }

        // Populate the list of DELETE requests
        // for the pending deletions

        val deleteData = ArrayList<DeleteRequest>()

        // Only deletions that were not cancelled by an insert remain here; the collection name
        // comes from the journal entry's type.
        for ((_, j) in deleteJournal) {
            deleteData.add(DeleteRequest(
                DeleteRequestObj(
                    token = token,
                    timestampSec = j.syncTimestampSec,
                    documentId = j.syncId,
                    documentCollection = j.syncType.type
                )
            ))
        }

        /*
                    Phase 2 (delete)
         */
        // executes the delete requests
        val success2 = executeDeleteRequests(deleteData)

        // A delete failure skips the fetch, so remote data is imported only after all local
        // changes have been sent.
        if (!success2) {
            Log.e(TAG, "executeDeleteRequests returns with failure")
            return
        }

        /*
                    Phase 3 (fetch and import)
         */
        executeFetchRequestAndImport(uid, token)
    }
}
