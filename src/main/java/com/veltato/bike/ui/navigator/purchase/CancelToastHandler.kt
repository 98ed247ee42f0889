/*
 * Callback that shows the cancel toast, using the context of the fragment it holds.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.R
import com.veltato.bike.ui.commons.showToast

internal class CancelToastHandler(
    private val fragment: NavigatorPurchaseFragment,
) : () -> Unit {
    override fun invoke() {
        // requireContext throws if the fragment is not attached to a context when invoked.
        val context = fragment.requireContext()
        context.showToast(R.string.cancel)
    }
}
