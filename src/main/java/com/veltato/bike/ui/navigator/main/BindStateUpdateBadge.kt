/*
 * Suspending callback that hands each NavigatorLicense to NavigatorActivity.updateBadge, keeping a
 * strong reference to that activity.
 */
package com.veltato.bike.ui.navigator.main

import com.veltato.bike.data.model.NavigatorLicense

internal class BindStateUpdateBadge(private val receiver: NavigatorActivity) :
    suspend (NavigatorLicense) -> Unit {

    override suspend fun invoke(license: NavigatorLicense) {
        receiver.updateBadge(license)
    }
}
