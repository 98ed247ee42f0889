/*
 * Suspend callback that hands each SosSendingEvent to the held HomeActivity through its
 * navigateToSosSendingEventScreen method.
 */
package com.veltato.bike.ui.home

import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel

private class SosSendingEventNavigator(val activity: HomeActivity):  suspend (SosHomeViewModel.UiDestination.SosSendingEvent) -> Unit {
    override suspend fun invoke(event: SosHomeViewModel.UiDestination.SosSendingEvent) {
        activity.navigateToSosSendingEventScreen(event)
    }
}
