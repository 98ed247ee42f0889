/*
 * Reads the view model store from the lazily resolved owner, which forces that owner to be created
 * on the first invocation.
 */
package com.veltato.bike.ui.sos.receivedevent

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelsDefaultStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
