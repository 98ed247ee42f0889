/*
 * Picks the view model factory, preferring the default factory of the lazily resolved store owner
 * and falling back to the fragment's own default factory.
 */
package com.veltato.bike.ui.navigator.purchase

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelFactoryProducer(
    private val fragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value initializes the delegate on the first call, so invoke must run only when
        // the owner can be resolved.
        val owner = ownerDelegate.value
        val defaultFactory = (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
        return defaultFactory ?: fragment.defaultViewModelProviderFactory
    }
}
