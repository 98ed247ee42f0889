package com.veltato.bike.data.manager

import com.veltato.bike.data.model.NavigatorLicense
import kotlinx.coroutines.flow.Flow

interface NavigatorLicenseManager {
    fun createNavigatorLicense(
        userId: String,
        brandId: String,
        vid: String,
        ts: Long,
        modelId: String,
    ): Flow<Unit>

    fun renewNavigatorLicense(
        userId: String,
        licenseId: String,
        brandId: String,
        vid: String,
        packageName: String,
        productId: String,
        purchasedToken: String
    ): Flow<Unit>

    fun getNavigatorLicense(
        vid: String,
        userId: String,
        brandId: String
    ): Flow<NavigatorLicense?>

    fun getNavigatorLicenseObserver(
        vid: String
    ): Flow<NavigatorLicense?>

    /**
     * This both suspends and returns a Flow, so it must be called from a coroutine before
     * collecting; emitted values may be null as well as true or false.
     */
    suspend fun hasPendingNavigatorLicense(
        vid: String,
        userId: String
    ): Flow<Boolean?>
}
