package com.veltato.bike.data.permissions

import android.app.Activity
import androidx.activity.result.ActivityResultLauncher

/**
 * Handles all elements related to permissions
 *
 */
interface AppPermissionManager {

    /**
     * Whether permissions must be requested once a bike has been registered
     */
    var needRequestPermissionAfterBikeRegister: Boolean

    /**
     * Fun used to run the permission request callback once a bike is registered
     *
     * @param callback
     */
    fun requestBikePermissionIfNeeded(callback: () -> Unit)

    /**
     * Fun used to request different permissions in app
     *
     * @param activity
     * @param launcher
     * @param permission
     * @param onGranted
     */
    fun requestPermission(
        activity: Activity,
        launcher: ActivityResultLauncher<String>,
        permission: PermissionType,
        onGranted: () -> Unit
    )

    /**
     * Fun returns true if all location permissions are granted (ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION,
     * ACCESS_BACKGROUND_LOCATION)
     *
     * @return if isGranted true else false
     */
     fun locationPermissionIsGranted(): Boolean

}
