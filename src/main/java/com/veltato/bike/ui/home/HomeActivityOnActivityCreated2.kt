package com.veltato.bike.ui.home

import com.veltato.bike.data.model.NavigatorLicense

/**
 * Adapts HomeActivity.handleLicenseChange to a suspending callback.
 */
internal fun HomeActivityOnActivityCreated2(receiver: HomeActivity): suspend (NavigatorLicense) -> Unit = { receiver.handleLicenseChange(it) }
