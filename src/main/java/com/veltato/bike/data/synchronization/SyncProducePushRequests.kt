/*
 * Sends every request of the list into the producer's own channel in order, suspending while its
 * buffer is full, and then closes the channel so the consumers' loops can end.
 */
package com.veltato.bike.data.synchronization

import android.util.Log
import kotlinx.coroutines.channels.ProducerScope

/**
 * Produce Push Requests into the channel, then close it
 */
internal suspend fun ProducerScope<SyncWSClient.PostRequest>.producePushRequests(requestList: List<SyncWSClient.PostRequest>) {
    val channel = this
    requestList.forEach {
        Log.v(SyncManager.TAG, "producing request: $it")
        channel.send(it)
        Log.v(SyncManager.TAG, "produced request: $it")
    }
    Log.v(SyncManager.TAG, "Producing finished")
    channel.close()
}
