package com.veltato.bike.utils.extension

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.SendChannel

public fun <E> SendChannel<E>.safeOffer(value: E): Boolean {
    // Returns false, without suspending or throwing, when the channel is closed or full.
    if (!isClosedForSend) {
        try {
            return trySend(value).isSuccess
        } catch (e: CancellationException) {
            // Sending was cancelled; report it as not sent.
        }
    }
    return false
}
