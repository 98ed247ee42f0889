package com.veltato.bike.data.manager

import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.Flow

interface NavigatorLicenseManager {
    fun createNavigatorLicense(
        userId: String,
        brand: String,
        vid: String,
        ts: Long,
        modelId: String,
    ): Flow<Unit>

    fun renewNavigatorLicense(
        userId: String,
        licenseId: String,
        brand: String,
        vid: String,
        packageName: String,
        productId: String,
        purchasedToken: String
    ): Flow<Unit>

    fun getNavigatorLicense(
        vid: String,
        userId: String,
        brand: String
    ): Flow<NavigatorLicense>

    fun getNavigatorLicenseObserver(
        vid: String
    ): Flow<NavigatorLicense>

    /**
     * This both suspends and returns a Flow, so it must be called from a coroutine before
     * collecting; emitted values may be null as well as true or false.
     */
    suspend fun hasPendingNavigatorLicense(
        vid: String,
        userId: String
    ): Flow<Boolean?>

    /**
     * Checks the vehicle's licence (server first, stored copy when the server cannot answer) and
     * succeeds only for an active one; the navigator then tracks speed limits.
     */
    suspend fun startNavTracking(vid: String, userId: String, brand: String): Result<NavigatorLicense>

    /**
     * Stores the navigator state of a vehicle of the signed-in user: a vehicle with a navigator and
     * no licence is kept with the given licence id and expiry (0 = none).
     */
    suspend fun upsertNavi(vid: String, hasNavigator: Boolean, licenseId: String?, exp: Long)
}
