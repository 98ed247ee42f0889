package com.veltato.bike.data.remote.entity.response

import com.veltato.bike.data.model.NavigatorLicense

// Server timestamps are in seconds; the domain model uses milliseconds.
fun CreateNavigatorLicenseResponse.toDomain() : NavigatorLicense {
    // A null ts or exp stays null; for example, ts 1700000000 becomes 1700000000000.
    return NavigatorLicense(
        null,
        vid = vid,
        ts = ts?.times(1000),
        exp = exp?.times(1000),
        brand = brand,
        model = model,
        status = NavigatorLicense.Status.convertFromValue(status)
    )
}
