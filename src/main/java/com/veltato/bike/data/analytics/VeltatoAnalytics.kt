package com.veltato.bike.data.analytics

import android.app.Activity
import android.os.Bundle
import android.util.Log
import com.google.firebase.analytics.FirebaseAnalytics
import com.veltato.bike.data.DataManager

/**
 * Extension for logging current screen to Firebase analytics.
 *
 * @param activity [Activity] Current screen opened activity.
 * @param screen [AnalyticsScreen] Current screen.
 */
fun FirebaseAnalytics.setScreen(activity: Activity, @AnalyticsScreen screen: String) {
    // Not reported for Chinese users. The null class override lets Firebase record the activity's
    // class.
    if (!DataManager.isChineseUser) setCurrentScreen(activity, screen, null)
}

/**
 * Extension for setting user properties and id user status, user country and user id to Firebase analytics.
 *
 * @param userStatus [AnalyticsUserStatus] Current logged user status.
 * @param countryCode User country code.
 * @param userId User id.
 */
fun FirebaseAnalytics.setUserStatus(
    @AnalyticsUserStatus userStatus: String,
    countryCode: String?,
    userId: String?
) {
    // The early return skips every property and the user id, so nothing is set for these users.
    if (DataManager.isChineseUser) return
    Log.d("VeltatoAnalytics", "userStatus: $userStatus, userId: $userId")
    setUserProperty("user_status", userStatus)
    // countryCode is passed on even when null, like userId below.
    setUserProperty("country", countryCode)
    // A missing id is passed on as null, which clears the value.
    setUserProperty("userID", userId)
    // Always "production", whatever the build.
    setUserProperty("environment", "production")
    setUserId(userId)
}

fun FirebaseAnalytics.logLoginSuccess() {
    if (DataManager.isChineseUser) return
    // Every event in this file uses the name "firebaseEvent". Only eventCategory, eventAction and
    // eventLabel tell them apart.
    logEvent("firebaseEvent", Bundle().apply {
        putString("eventCategory", "user_access")
        putString("eventAction", "login_ok")
        putString("eventLabel", "standard")
    })
}

/**
 * Same category and action as logLoginSuccess; only eventLabel separates social from standard
 * logins.
 */
fun FirebaseAnalytics.logSocialLoginSuccess() {
    if (DataManager.isChineseUser) return
    logEvent("firebaseEvent", Bundle().apply {
        putString("eventCategory", "user_access")
        putString("eventAction", "login_ok")
        putString("eventLabel", "facebook")
    })
}

fun FirebaseAnalytics.logRegistrationSuccess() {
    if (DataManager.isChineseUser) return
    logEvent("firebaseEvent", Bundle().apply {
        putString("eventCategory", "user_access")
        putString("eventAction", "registration_ok")
        putString("eventLabel", "standard")
    })
}

fun FirebaseAnalytics.logSocialRegistrationSuccess() {
    if (DataManager.isChineseUser) return
    logEvent("firebaseEvent", Bundle().apply {
        putString("eventCategory", "user_access")
        putString("eventAction", "registration_ok")
        putString("eventLabel", "facebook")
    })
}

/**
 * Button-click events carry no eventLabel.
 */
fun FirebaseAnalytics.logHomeActionButtonClick() {
    if (DataManager.isChineseUser) return
    logEvent("firebaseEvent", Bundle().apply {
        putString("eventCategory", "action_button")
        putString("eventAction", "click_button")
    })
}

fun FirebaseAnalytics.logHomeLiveTrackingButtonClick() {
    if (DataManager.isChineseUser) return
    logEvent("firebaseEvent", Bundle().apply {
        putString("eventCategory", "action_button")
        putString("eventAction", "click_live_tracking")
    })
}

fun FirebaseAnalytics.logHomeNavigatorButtonClick() {
    if (DataManager.isChineseUser) return
    logEvent("firebaseEvent", Bundle().apply {
        putString("eventCategory", "action_button")
        putString("eventAction", "click_navigator")
    })
}

fun FirebaseAnalytics.logHomeDevicesButtonClick() {
    if (DataManager.isChineseUser) return
    logEvent("firebaseEvent", Bundle().apply {
        putString("eventCategory", "action_button")
        putString("eventAction", "click_devices")
    })
}
