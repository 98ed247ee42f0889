/*
 * Turns a billing error code into an error dialog on the fragment, using the localized OK text as
 * its positive button.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.R

internal class IapErrorHandler(
    private val fragment: NavigatorPurchaseFragment,
) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        val messagePositive = fragment.getString(R.string.common_ok)
        fragment.showIapErrorDialog(
            billingErrorCode = errorCode,
            positiveButton = messagePositive
        )
    }
}
