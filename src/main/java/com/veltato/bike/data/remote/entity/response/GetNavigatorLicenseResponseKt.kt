/*
 * Maps a fetched license to the domain model, copying text fields unchanged and multiplying ts and
 * exp by 1000.
 */
@file:JvmName("GetNavigatorLicenseResponseKt")

package com.veltato.bike.data.remote.entity.response

import com.veltato.bike.data.model.NavigatorLicense

fun GetNavigatorLicenseResponse.toDomain(): NavigatorLicense = NavigatorLicense(
        _id = _id,
        vid = vid,
        ts = ts?.times(1000),
        exp = exp?.times(1000),
        brand = brand,
        model = model,
        status = NavigatorLicense.Status.convertFromValue(status)
)
