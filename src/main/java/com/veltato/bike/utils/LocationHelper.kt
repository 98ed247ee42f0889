/*
 * Wraps Google Play services location APIs in suspend functions. One checks whether the device's
 * location settings allow a high-accuracy request. The other returns the current position as a
 * LatLng. Both turn a callback-based Task into a coroutine with suspendCancellableCoroutine, which
 * resumes once with either a value or an exception. The position lookup picks a fresh fix or the
 * cached last location, depending on whether SosObserverManager reports the app as foregrounded.
 * Callers need location permission before calling it.
 */
package com.veltato.bike.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import androidx.annotation.RequiresPermission
import com.google.android.gms.location.CurrentLocationRequest
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.Priority
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.OnTokenCanceledListener
import com.google.android.gms.tasks.Task
import com.veltato.bike.data.sos.SosObserverManager
import com.veltato.bike.ui.sos.exception.CannotGetLocationException
import com.veltato.bike.utils.extension.isPermissionGranted
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber

class LocationHelper @Inject constructor(
    @ApplicationContext val context: Context,
    private val sosObserverManager: SosObserverManager,
) {

    /**
     * Created once from the injected context and reused by every getCurrentLocation call on this
     * instance.
     */
    private var fusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    /**
     * Recomputed on every read rather than cached, so it reflects permission changes made while
     * the helper lives. The checked list always includes background location alongside coarse and
     * fine.
     */
    val locationPermissionState: Boolean
        get() {
            val permissions = arrayListOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            ).apply {
                add(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
            }
            return context.isPermissionGranted(permissions = *permissions.toTypedArray())
        }


    /**
     * Resolves to true when the settings check succeeds, but never to false: a failed check is
     * rethrown to the caller as its exception. The request interval is 1_000 * 60 * 60 = 3,600,000
     * ms, one hour.
     */
    suspend fun getLocationSettingsState(): Boolean = suspendCancellableCoroutine { continuation ->
        val locationRequest: LocationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            1_000L * 60 * 60
        ).build()

        val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
        val client: SettingsClient = LocationServices.getSettingsClient(context)
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())

        task.addOnSuccessListener { locationSettingsResponse ->
            Timber.d("Location settings enabled: ${locationSettingsResponse.locationSettingsStates}")

            continuation.resume(true)
        }

        task.addOnFailureListener { locationSettingsError ->
            continuation.resumeWithException(locationSettingsError)
        }
    }

    @RequiresPermission(
        anyOf = [Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION],
    )
    @SuppressLint("MissingPermission")
    suspend fun getCurrentLocation(): LatLng = suspendCancellableCoroutine { continuation ->
        val currentLocationRequest = CurrentLocationRequest.Builder()
            .setPriority(Priority.PRIORITY_HIGH_ACCURACY)
            .setMaxUpdateAgeMillis(15_000) //15 sec
            .build()

        val cancellationTokenSource = CancellationTokenSource()
        val cancellationToken = object : CancellationToken() {
            override fun onCanceledRequested(listener: OnTokenCanceledListener): CancellationToken {
                return cancellationTokenSource.token
            }

            override fun isCancellationRequested(): Boolean {
                return false
            }

        }

        // In the foreground, a high-accuracy fix is requested, and a cached fix at most 15 seconds
        // old is accepted. Otherwise the last known location is read without a new request, so it
        // can be older or null.
        val task: Task<Location> = if (sosObserverManager.isAppForegrounded) {
            fusedLocationProviderClient.getCurrentLocation(
                currentLocationRequest, cancellationToken
            )
        } else {
            fusedLocationProviderClient.lastLocation
        }
        // Task errors and null results both end as CannotGetLocationException, so callers see one
        // failure type. The early returns keep the continuation from being resumed twice.
        task.addOnCompleteListener { locationTaskResult ->
            locationTaskResult.exception?.let { taskError ->
                Timber.d("Location not found with error: ${taskError.message}")

                continuation.resumeWithException(CannotGetLocationException())

                return@addOnCompleteListener
            }
            val locationResult = locationTaskResult.result
            // The Task can succeed with a null Location, for example when lastLocation has no
            // cached fix.
            if (locationResult == null) {
                Timber.d("Location not found with error: location is null")

                continuation.resumeWithException(CannotGetLocationException())

                return@addOnCompleteListener
            }

            Timber.d("Location found: (${locationResult.latitude}, ${locationResult.longitude})")
            continuation.resume(LatLng(locationResult.latitude, locationResult.longitude))
        }

        continuation.invokeOnCancellation {
            cancellationTokenSource.cancel()
        }
    }

}
