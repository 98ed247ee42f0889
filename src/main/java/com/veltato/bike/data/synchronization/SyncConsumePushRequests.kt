/*
 * Drains push requests from a channel, sends each one synchronously through the web service
 * client, and returns the requests carried by unsuccessful responses.
 */
package com.veltato.bike.data.synchronization

import android.util.Log
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consume

/**
 * Consume Push Requests from the channel, returning the ones that failed
 */
internal suspend fun SyncManager.consumePushRequests(
    channel: ReceiveChannel<SyncWSClient.PostRequest>,
    consumerId: Int
): ArrayList<SyncWSClient.PostRequest> {
    val failed = ArrayList<SyncWSClient.PostRequest>()
    channel.consume {
        // Each request goes to only one receiver, so concurrent consumers split the work; the loop
        // ends once the channel is closed and empty.
        for (request in this) {
            val response = wsClient.executeSync(request)
            if (!response.success) failed.add(response.request as SyncWSClient.PostRequest)
        }
    }
    Log.v(SyncManager.TAG, "consumer $consumerId finished")
    return failed
}
