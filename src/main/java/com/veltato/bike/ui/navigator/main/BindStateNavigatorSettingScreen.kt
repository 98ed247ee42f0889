/*
 * Suspending callback passing each NavigatorSetting destination to
 * NavigatorActivity.navigateToNavigatorSettingScreen; it keeps a strong reference to that
 * activity.
 */
package com.veltato.bike.ui.navigator.main

internal class BindStateNavigatorSettingScreen(private val receiver: NavigatorActivity) :
    suspend (NavigatorLicenseViewModel.UiDestination.NavigatorSetting) -> Unit {

    override suspend fun invoke(setting: NavigatorLicenseViewModel.UiDestination.NavigatorSetting) {
        receiver.navigateToNavigatorSettingScreen(setting)
    }
}
