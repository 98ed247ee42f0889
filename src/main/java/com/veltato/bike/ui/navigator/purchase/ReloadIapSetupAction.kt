/*
 * Callback that calls the fragment's setupIAP each time it is invoked.
 */
package com.veltato.bike.ui.navigator.purchase

internal class ReloadIapSetupAction(
    private val fragment: NavigatorPurchaseFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.setupIAP()
    }
}
