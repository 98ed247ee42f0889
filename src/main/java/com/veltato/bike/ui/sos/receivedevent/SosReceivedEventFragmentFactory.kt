/*
 * Supplies a ViewModelProvider.Factory on demand, as a function object that can be passed wherever
 * a factory-producing lambda is expected.
 */
package com.veltato.bike.ui.sos.receivedevent

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

// Prefers the owner's default factory and falls back to the fragment's own.
class SosReceivedEventFragmentFactory(
    private val viewModelsFragment: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value resolves the lazy owner here, at the first request for a factory, rather
        // than when this object is constructed.
        return when (val owner = ownerDelegate.value) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
            else -> viewModelsFragment.defaultViewModelProviderFactory
        }
    }
}
