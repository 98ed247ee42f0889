/*
 * Delegates to the wrapped owner producer on every call, so nothing is cached here.
 */
package com.veltato.bike.ui.sos.receivedevent

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsDefaultOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
