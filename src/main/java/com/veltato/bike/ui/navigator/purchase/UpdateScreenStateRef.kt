/*
 * Suspending callback that passes each screen state and license pair, the element type of
 * BindStateMap2, to the fragment's updateScreenState.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.data.model.NavigatorLicense

internal class UpdateScreenStateRef(
    private val fragment: NavigatorPurchaseFragment,
) : suspend (Pair<NavigatorPurchaseViewModel.ScreenState, NavigatorLicense?>) -> Unit {
    override suspend fun invoke(pair: Pair<NavigatorPurchaseViewModel.ScreenState, NavigatorLicense?>) {
        fragment.updateScreenState(pair)
    }
}
