/*
 * Maps each requestable permission to the Android manifest permission string held in its value.
 */
package com.veltato.bike.data.permissions

import android.Manifest

/**
 * Enumerate to handle different permissions
 *
 */
enum class PermissionType (val value: String) {
    CAMERA(Manifest.permission.CAMERA),
    POST_NOTIFICATIONS(Manifest.permission.POST_NOTIFICATIONS),
}
