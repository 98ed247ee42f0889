package com.veltato.bike.ui.home

import com.onesignal.OneSignal

// Requests the notification permission, falling back to the settings screen if needed
internal suspend fun HomeActivityRequestPostNotificationPermission1() {
    // Suspends the caller until the request finishes; its result is not used here.
    OneSignal.Notifications.requestPermission(
        true
    )
}
