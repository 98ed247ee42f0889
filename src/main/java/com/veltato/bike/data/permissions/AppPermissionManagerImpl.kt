package com.veltato.bike.data.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import com.veltato.bike.data.DataManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * Class that check permissions requested to user
 *
 */
class AppPermissionManagerImpl @Inject constructor(
    @ApplicationContext val context: Context
) : AppPermissionManager {

    /**
     * INSTANCES
     */
    private val TAG: String? = AppPermissionManager::class.simpleName

    /**
     * PROPERTIES
     */
    override var needRequestPermissionAfterBikeRegister: Boolean = false

    /**
     * Fun that runs the callback once, when a vehicle is associated or connected
     * and permissions still need to be requested after the bike registration.
     *
     */
    override fun requestBikePermissionIfNeeded(callback: () -> Unit) {
        // Does nothing while no vehicle is associated or connected, and the flag stays set so a
        // later call can still run the callback.
        if((DataManager.appStatus.isVehicleAssociatedState() || DataManager.appStatus.isVehicleConnectedState()) && needRequestPermissionAfterBikeRegister){
            // The flag is cleared before the callback so it runs only once, even if the callback
            // calls this method again.
            needRequestPermissionAfterBikeRegister = false
            callback()
        }
    }

    /**
     * Fun used to request one permission
     *
     * @param activity
     */
    override fun requestPermission(
        activity: Activity,
        launcher: ActivityResultLauncher<String>,
        permission: PermissionType,
        onGranted: () -> Unit,
    ) {

        // When the permission is already granted, onGranted runs at once and the launcher is never
        // used; otherwise the outcome arrives in the launcher's result callback, not in onGranted.
        if(ContextCompat.checkSelfPermission(context, permission.value) == PackageManager.PERMISSION_GRANTED){
            onGranted()
        } else {
            launcher.launch(permission.value)
        }

    }

    /**
     * Fun returns true if all location permissions are granted (ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
     * ACCESS_BACKGROUND_LOCATION)
     *
     * @return if isGranted true else false
     */
    override fun locationPermissionIsGranted(): Boolean {
        val locationPermissions =
            arrayOf(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )

        // Stays true only if every permission is granted; the loop stops at the first missing one,
        // so lacking only background location still gives false.
        var isGranted = true
        for (element in locationPermissions) {
            if (ContextCompat.checkSelfPermission(
                    context,
                    element
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                isGranted = false
                break
            }
        }

        return isGranted
    }
}
