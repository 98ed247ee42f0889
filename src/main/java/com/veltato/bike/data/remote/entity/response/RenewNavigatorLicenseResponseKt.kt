/*
 * Maps a renewal result to the domain license, setting _id to null because this response carries
 * none.
 */
@file:JvmName("RenewNavigatorLicenseResponseKt")

package com.veltato.bike.data.remote.entity.response

import com.veltato.bike.data.model.NavigatorLicense

fun RenewNavigatorLicenseResponse.toDomain(): NavigatorLicense =
    NavigatorLicense(
        _id = null,
        vid = vid,
        ts = ts?.times(1000L),
        exp = exp?.times(1000L),
        brand = brand,
        model = model,
        status = NavigatorLicense.Status.convertFromValue(status)
    )
