/*
 * Asks Play services whether the device's location settings satisfy a high-accuracy request, and
 * reports the result through onGpsStatus.
 */
package com.veltato.bike.ui.commons

import android.content.Context
import android.content.IntentSender
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

/**
 * Answers asynchronously. Success gives true and null. A resolvable failure gives false and the
 * exception, so the caller can start its resolution. Any other failure never calls onGpsStatus.
 */
fun checkLocationSettings(
    context: Context,
    onGpsStatus: (Boolean, ResolvableApiException?) -> Unit
) {
    // 1000 ms interval at high accuracy. The request is used only for the settings check; no
    // location updates start here.
    val locationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 1000)
        .setWaitForAccurateLocation(false)
        .setMinUpdateIntervalMillis(1000)
        .setMaxUpdateDelayMillis(5000)
        .build()
    val locationSettingsRequest = LocationSettingsRequest
        .Builder()
        .addLocationRequest(locationRequest)
        .build()

    val settingsClient = LocationServices.getSettingsClient(context)
    val task = settingsClient.checkLocationSettings(locationSettingsRequest)

    task.addOnSuccessListener {
        onGpsStatus(true, null)
    }

    task.addOnFailureListener { exception ->
        if (exception is ResolvableApiException){
            // The catch covers only a SendIntentException thrown from inside the callback, such as
            // when a caller starts the resolution there.
            try{
                onGpsStatus(false, exception)
            }catch (sendEx: IntentSender.SendIntentException){
                sendEx.printStackTrace()
            }
        }
    }
}
