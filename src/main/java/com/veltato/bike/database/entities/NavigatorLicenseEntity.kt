package com.veltato.bike.database.entities

import androidx.annotation.Keep

@Keep
data class NavigatorLicenseEntity(
    val _id: String?,
    val userId: String,
    val vid: String,
    val ts: Long,
    val exp: Long,
    val brand: String,
    val model: String,
    val status: String,
)
