package com.veltato.bike.ui.home

import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel

/**
 * Adapts HomeActivity.navigateToLicenseDetail to a suspending callback.
 */
internal fun HomeActivityOnActivityCreated3(receiver: HomeActivity): suspend (NavigatorLicenseViewModel.UiDestination.NavigatorLicenseDetail) -> Unit = { receiver.navigateToLicenseDetail(it) }
