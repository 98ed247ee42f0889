/*
 * Suspend callback that hands each SosSentEvent to the held HomeActivity through its
 * navigateToSosSentEventScreen method.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel

private class SosSentEventNavigator(val activity: HomeActivity):  suspend (SosHomeViewModel.UiDestination.SosSentEvent) -> Unit {
    override suspend fun invoke(event: SosHomeViewModel.UiDestination.SosSentEvent) {
        activity.navigateToSosSentEventScreen(event)
    }
}
