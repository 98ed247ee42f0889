package com.veltato.bike.database.entities

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParcelablePoints(val latitude: Double, val longitude: Double) : Parcelable
