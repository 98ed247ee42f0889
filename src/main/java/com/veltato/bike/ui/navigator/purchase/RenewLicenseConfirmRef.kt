/*
 * Suspending callback that hands a renew-license confirmation destination to the fragment, which
 * shows the matching dialog.
 */
package com.veltato.bike.ui.navigator.purchase

internal class RenewLicenseConfirmRef(
    private val fragment: NavigatorPurchaseFragment,
) : suspend (NavigatorPurchaseViewModel.UiDestination.RenewLicenseConfirmDialog) -> Unit {
    override suspend fun invoke(dialog: NavigatorPurchaseViewModel.UiDestination.RenewLicenseConfirmDialog) {
        fragment.showRenewLicenseConfirmDialog(dialog)
    }
}
