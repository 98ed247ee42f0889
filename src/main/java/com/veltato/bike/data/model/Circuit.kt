/*
 * Parcelable circuit summary; unless passed in, each instance gets a fresh random UUID id, the
 * current time as lastUpdated, and needUpdate set to true, its only mutable field.
 */
package com.veltato.bike.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import java.util.UUID

@Parcelize
data class Circuit(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val thumbnail: String,
    val country: String,
    val latitude: Double,
    val longitude: Double,
    val flag: String,
    val lastUpdated: Long = System.currentTimeMillis(),
    val version: String,
    var needUpdate: Boolean = true
) : Parcelable
