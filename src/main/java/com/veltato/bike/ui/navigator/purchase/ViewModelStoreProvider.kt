/*
 * Returns the view model store of a lazily held owner; reading the Lazy resolves that owner if it
 * is not yet resolved.
 */
package com.veltato.bike.ui.navigator.purchase

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val lazyOwner: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = lazyOwner.value.viewModelStore
}
