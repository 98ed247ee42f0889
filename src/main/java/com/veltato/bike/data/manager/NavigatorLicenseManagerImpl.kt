/*
 * Keeps a navigator license for each vehicle and user in sync between the remote service, local
 * storage and in-app purchases. getNavigatorLicense reads the remote license and stores it
 * locally. When the remote copy is expired or near expiry and the local copy is pending, it
 * forwards the first unacknowledged purchase to the remote renewal and then consumes that
 * purchase. renewNavigatorLicense first marks the local license pending with a pushed-forward
 * expiry, and hasPendingNavigatorLicense reads that pending flag back. getNavigatorLicense falls
 * back to the stored license when its remote chain fails.
 */
package com.veltato.bike.data.manager

import com.veltato.bike.data.DataManager
import com.veltato.bike.data.local.NavigatorLicenseLocalDataSource
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.remote.NavigatorLicenseRemoteDataSource
import com.veltato.bike.utils.InAppConsumer
import java.util.Calendar
import java.util.Date
import it.ralletix.aprilia.navigator.NavigatorMap
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * The only state kept across calls is renewingTransactionToken; the data sources are injected.
 */
class NavigatorLicenseManagerImpl @Inject constructor(
    private val navigatorLicenseRemoteDataSource: NavigatorLicenseRemoteDataSource,
    private val navigatorLicenseLocalDataSource: NavigatorLicenseLocalDataSource,
    private val inAppConsumer: InAppConsumer
) : NavigatorLicenseManager {

    /**
     * Purchase token that getNavigatorLicense last sent for renewal. It is held only in memory, so
     * it resets with each new instance.
     */
    private var renewingTransactionToken: String = ""

    /**
     * Emits a single value: the stored license's pending flag, or false when nothing is stored for
     * this vehicle and user.
     */
    override suspend fun hasPendingNavigatorLicense(vid: String, userId: String): Flow<Boolean> {
        val navigatorLicense = navigatorLicenseLocalDataSource.getNavigatorLicense(vid, userId)
        if (navigatorLicense != null) {
            Timber.d("license hasPendingNavigatorLicense ${navigatorLicense.status}")
            return flowOf(navigatorLicense.isPending)
        }
        return flowOf(false)
    }

    override fun getNavigatorLicense(
        vid: String,
        userId: String,
        brand: String
    ): Flow<NavigatorLicense> {
        // transformLatest cancels the work for an older remote emission once a newer one arrives,
        // so only the latest remote license drives renewal and storage.
        return navigatorLicenseRemoteDataSource.getNavigatorLicense(
            vid = vid,
            brand = brand,
            userId = userId
        )
            .transformLatest { navigatorLicense ->
                Timber.d("[LM] license ${navigatorLicense.status}")
                // Only an expired or soon-expiring remote license triggers the local check. A
                // local Pending status here means a purchase was made whose receipt may not have
                // reached the server yet.
                if (navigatorLicense.isExpired || navigatorLicense.isExpiredSoon) {
                    // Перевіряємо локальну ліцензію перед тим як показувати экспаред
                    Timber.d("[LM] license is expired or expires soon from remote")
                    val userLicense =
                        navigatorLicenseLocalDataSource.getNavigatorLicense(vid, userId)
                    if (userLicense != null && userLicense.isPending) {
                        // має існувати не підтверджена транзакція для цієї покупки
                        Timber.d("[LM] license local is pending")
                        val incompletePurchase =
                            runBlocking {
                                // Only purchases not yet acknowledged count, and only the first of
                                // them is used below.
                                inAppConsumer.queryIncompletePurchase().filter {
                                    !it.isAcknowledged
                                }
                            }
                        Timber.d("[LM] incompletePurchase ${incompletePurchase.firstOrNull()}")
                        if (incompletePurchase.isNotEmpty()) {
                            val incompletePurchaseItem = incompletePurchase.first()
                            // The token matches the renewal already started, so the pending local
                            // license is returned instead of sending the same receipt twice.
                            if (incompletePurchaseItem.purchaseToken == renewingTransactionToken) {
                                flowOf(userLicense)
                            } else {
                                Timber.d("[LM] license have pending purchase send receipt: ${incompletePurchaseItem.purchaseToken}")
                                val transactionToken = incompletePurchaseItem.purchaseToken
                                // The token is recorded before the remote call, so a later
                                // emission carrying the same purchase takes the branch above.
                                renewingTransactionToken = transactionToken
                                navigatorLicenseRemoteDataSource.renewNavigatorLicense(
                                    brandId = brand,
                                    userId = userId,
                                    vid = vid,
                                    packageName = incompletePurchaseItem.packageName,
                                    productId = incompletePurchaseItem.products.first(),
                                    purchasedToken = transactionToken
                                )
                                    .transformLatest { it ->
                                        try {
                                            Timber.d("[LM] updated license new status: ${it.status}")
                                            // The purchase is consumed only after the server
                                            // returns a renewed license. Whether consumption
                                            // succeeds or throws, that license is stored and
                                            // emitted.
                                            inAppConsumer.consumeProductFromPurchaseToken(
                                                purchaseToken = incompletePurchase.first().purchaseToken
                                            )
                                            navigatorLicenseLocalDataSource.updateNavigatorLicense(
                                                it,
                                                userId
                                            )
                                            flowOf(it)
                                        } catch (ex: Exception) {
                                            Timber.e("[LM] Failed to consume purchase")
                                            // A missing purchase only changes the log message; the
                                            // flow continues as for any other exception.
                                            if (ex is InAppConsumer.PurchaseNotFoundException) {
                                                // можливо підписку відмінили
                                                Timber.e("[LM] Purchase is refunded")
                                            }
                                            navigatorLicenseLocalDataSource.updateNavigatorLicense(
                                                it,
                                                userId
                                            )
                                            flowOf(it)
                                        }.apply {
                                            emitAll(this)
                                        }
                                    }
                                    .catch {
                                        // If the renewal call fails, the pending local license is
                                        // emitted in place of a server result.
                                        emit(userLicense)
                                    }
                            }
                        } else {
                            // можливо вже генерилася нова транзакція
                            Timber.d("[LM] no pending purchases using server license")
                            // With no unacknowledged purchase left, the server license replaces
                            // the local pending one.
                            navigatorLicenseLocalDataSource.updateNavigatorLicense(
                                navigatorLicense,
                                userId
                            )
                            flowOf(navigatorLicense)
                        }
                    } else {
                        navigatorLicenseLocalDataSource.updateNavigatorLicense(
                            navigatorLicense,
                            userId
                        )
                        flowOf(navigatorLicense)
                    }
                } else {
                    navigatorLicenseLocalDataSource.updateNavigatorLicense(navigatorLicense, userId)
                    flowOf(navigatorLicense)
                }.apply {
                    emitAll(this)
                }
            }.catch { it ->
                Timber.e(it)
                // Any failure upstream falls back to the stored license. If nothing is stored, the
                // original error is rethrown to the collector.
                emit(
                    navigatorLicenseLocalDataSource.getNavigatorLicense(vid, userId)
                        ?: throw it
                )
            }
    }

    override fun createNavigatorLicense(
        userId: String,
        brand: String,
        vid: String,
        ts: Long,
        modelId: String
    ): Flow<Unit> =
        navigatorLicenseRemoteDataSource
            .createNavigatorLicense(userId, brand, vid, ts, modelId)
            .map {
                // Each created license is stored, and the flow emits Unit for each stored item.
                navigatorLicenseLocalDataSource.updateNavigatorLicense(it, userId)
            }

    override fun renewNavigatorLicense(
        userId: String,
        licenseId: String,
        brand: String,
        vid: String,
        packageName: String,
        productId: String,
        purchasedToken: String
    ): Flow<Unit> {
        // Blocks the caller on the IO dispatcher until the pending check and the local update
        // finish, and only then returns the flow.
        return runBlocking(Dispatchers.IO) {
            // A pending license means an extension was already applied, so the flow is empty and
            // exp is left unchanged; a second call does not add another three years.
            if (!hasPendingNavigatorLicense(vid, userId).first()) {
                // Перевіряємо чи є локальна ліцензія і не змінюємо дату якщо вже була змінена
                val userLicense =
                    navigatorLicenseLocalDataSource.getNavigatorLicense(vid, userId)
                if (userLicense != null) {
                    val calendar = Calendar.getInstance()
                    // For an expired license the new expiry is three years from now; otherwise it
                    // is three years past the current exp. For example, a license expiring in two
                    // months ends up expiring in three years and two months.
                    val updated: Long = if (userLicense.isExpired) {
                        calendar.add(Calendar.YEAR, 3)
                        calendar.timeInMillis
                    } else {
                        // Relies on exp being set whenever the license is not expired.
                        calendar.time = Date(userLicense.exp!!)
                        calendar.add(Calendar.YEAR, 3)
                        calendar.timeInMillis
                    }
                    // Marking the license Pending lets hasPendingNavigatorLicense and
                    // getNavigatorLicense see the renewal in progress before the server confirms
                    // it.
                    val updatedLicense =
                        userLicense.copy(exp = updated, status = NavigatorLicense.Status.Pending)
                    navigatorLicenseLocalDataSource.updateNavigatorLicense(
                        updatedLicense,
                        userId
                    )
                }
                navigatorLicenseRemoteDataSource
                    .renewNavigatorLicense(
                        brandId = brand,
                        userId = userId,
                        vid = vid,
                        packageName = packageName,
                        productId = productId,
                        purchasedToken = purchasedToken
                    )
                    .map {
                        // Each server response overwrites the optimistic local copy.
                        navigatorLicenseLocalDataSource.updateNavigatorLicense(it, userId)
                    }
            } else {
                emptyFlow()
            }
        }
    }

    /**
     * Observes by vehicle id only, without the user id that the other methods use.
     */
    override fun getNavigatorLicenseObserver(vid: String): Flow<NavigatorLicense> =
        navigatorLicenseLocalDataSource.observeNavigatorLicense(vid)

    /**
     * Resolves to failure if fetching fails or the first license is not active, since check throws
     * inside runCatching. The navigator map is told the vehicle connected only for an active
     * license.
     */
    override suspend fun startNavTracking(vid: String, userId: String, brand: String): Result<NavigatorLicense> =
        runCatching {
            val navigatorLicense = getNavigatorLicense(vid, userId, brand).first()
            check(navigatorLicense.isActive) { "No active navigator license for $vid" }
            NavigatorMap.sharedInstance.onVehicleConnect(true)
            navigatorLicense
        }

    override suspend fun upsertNavi(vid: String, hasNavigator: Boolean, licenseId: String?, exp: Long) {
        // Nothing is stored when there is no navigator or no current user.
        if (!hasNavigator) return
        val userId = DataManager.currentUser?.id ?: return
        val stored = navigatorLicenseLocalDataSource.getNavigatorLicense(vid, userId)
        // Fields not supplied come from the stored license, defaulting to 0 and empty strings.
        // Status is Active only when exp is strictly after now, so an exp equal to the current
        // time gives Expired.
        val navigatorLicense = NavigatorLicense(
            licenseId ?: stored?._id, vid, stored?.ts ?: 0L, exp, stored?.brand ?: "", stored?.model ?: "",
            if (exp > System.currentTimeMillis()) NavigatorLicense.Status.Active else NavigatorLicense.Status.Expired
        )
        navigatorLicenseLocalDataSource.updateNavigatorLicense(navigatorLicense, userId)
    }
}
