/*
 * Declares a source of connectivity changes, emitted as a Flow of Status values.
 */
package com.veltato.bike.utils

import kotlinx.coroutines.flow.Flow

interface NetworkObserver {
    fun observe(): Flow<Status>
    enum class Status {
        Available, Unavailable, Losing, Lost
    }
}
