/*
 * Normalizes a license plate, then passes the current user's navigator license lookup for that
 * plate to the collector.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.data.DataManager
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import java.util.Locale
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow

internal suspend fun handleGetNavigatorLicenseFlatMap(
    collector: FlowCollector<NavigatorPurchaseViewModel.UiDestination?>,
    value: String,
    model: NavigatorPurchaseViewModel
) {
    // Lowercases the whole value with the root locale, then title-cases the first character with
    // the device locale; for example, "AB12CD" becomes "Ab12cd".
    val licensePlate =
        value.lowercase(Locale.ROOT).replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
        }
    val user = DataManager.getCurrentUser()
    val userId = user?.id
    // If there is no signed-in user id or the feature flag gives no vid, nothing is looked up. The
    // empty flow makes emitAll return without emitting anything.
    val flow =
        if (userId == null) {
            emptyFlow()
        } else {
            val vid = NavigatorLicenseFeatureFlag.instance.vid
            if (vid == null) {
                emptyFlow()
            } else {
                model.navigatorLicenseManager.getNavigatorLicense(
                    vid,
                    userId,
                    licensePlate
                )
            }
        }
    collector.emitAll(flow)
}
