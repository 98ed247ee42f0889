/*
 * Suspending callback that hands a create-license confirmation destination to the fragment, which
 * shows the matching dialog.
 */
package com.veltato.bike.ui.navigator.purchase

internal class CreateLicenseConfirmRef(
    private val fragment: NavigatorPurchaseFragment,
) : suspend (NavigatorPurchaseViewModel.UiDestination.CreateLicenseConfirmDialog) -> Unit {
    override suspend fun invoke(dialog: NavigatorPurchaseViewModel.UiDestination.CreateLicenseConfirmDialog) {
        fragment.showCreateLicenseConfirmDialog(dialog)
    }
}
