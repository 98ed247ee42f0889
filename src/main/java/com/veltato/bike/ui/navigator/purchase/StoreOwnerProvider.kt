/*
 * Calls the wrapped producer anew on every invoke instead of keeping the owner it returns.
 */
package com.veltato.bike.ui.navigator.purchase

import androidx.lifecycle.ViewModelStoreOwner

class StoreOwnerProvider(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
