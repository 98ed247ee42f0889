/*
 * Suspend callback that hands each SosSentErrorEvent to the held HomeActivity through its
 * navigateToSosSentErrorEventScreen method.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel

private class SosSentErrorEventNavigator(val activity: HomeActivity):  suspend (SosHomeViewModel.UiDestination.SosSentErrorEvent) -> Unit {
    override suspend fun invoke(event: SosHomeViewModel.UiDestination.SosSentErrorEvent) {
        activity.navigateToSosSentErrorEventScreen(event)
    }
}
