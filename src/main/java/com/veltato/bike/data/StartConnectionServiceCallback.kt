/*
 * Handles the result of a GPS check. When GPS is on, it starts the vehicle connection service and
 * then reports DONE; when GPS is off, it reports GPS_OFF.
 */
package com.veltato.bike.data

import com.google.android.gms.common.api.ResolvableApiException
import com.veltato.bike.data.vehicle.VehicleModel
import timber.log.Timber

/**
 * GPS check callback. Launch vehicle service if GPS is on.
 */

internal class StartConnectionServiceCallback(private val vehicleModel: VehicleModel,
                                              private val callback: ((DataManager.StartConnectionServiceResult, ResolvableApiException?) -> Unit)?
) : (Boolean, ResolvableApiException?) -> Unit {

    override fun invoke(gpsEnabled: Boolean, apiException: ResolvableApiException?) {
        if (gpsEnabled) {
            Timber.d("Start connect PMP3 vehicle ")
            DataManager.internalStartConnectionService(vehicleModel)
            // The service has already started when DONE is reported, and a null callback still
            // starts the service.
            callback?.invoke(DataManager.StartConnectionServiceResult.DONE, null)
        } else {
            Timber.d("GPS is disabled")
            // The resolvable exception is passed on unchanged, so the caller can use it to ask the
            // user to turn GPS on.
            callback?.invoke(DataManager.StartConnectionServiceResult.GPS_OFF, apiException)
        }
    }
}
