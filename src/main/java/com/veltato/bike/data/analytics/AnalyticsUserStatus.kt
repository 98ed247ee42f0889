package com.veltato.bike.data.analytics

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Annotation for Firebase Analytics user status user property.
 *
 * @property GUEST  User is not logged in.
 * @property LOGGED Logged in user with no paired device.
 * @property PAIRED User with paired device or devices.
 * @property CONNECTED User with connected device.
 */
@StringDef(
    AnalyticsUserStatus.GUEST,
    AnalyticsUserStatus.LOGGED,
    AnalyticsUserStatus.PAIRED,
    AnalyticsUserStatus.CONNECTED
)
/**
 * As with AnalyticsScreen, this is checked only at compile time.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AnalyticsUserStatus {

    /**
     * Values are sent verbatim as the user_status property; renaming one splits reports.
     */
    companion object {
        const val GUEST = "guest"
        const val LOGGED = "logged"
        const val PAIRED = "paired"
        const val CONNECTED = "connected"
    }
}
