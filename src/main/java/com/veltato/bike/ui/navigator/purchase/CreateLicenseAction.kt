/*
 * Callback that sends the fragment's view model a CreateLicense action carrying the brand given at
 * construction.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel.UiAction

internal class CreateLicenseAction(
    private val brand: String,
    private val fragment: NavigatorPurchaseFragment,
) : () -> Unit {
    override fun invoke() {
        fragment.viewModel.action(UiAction.CreateLicense(brand))
    }
}
