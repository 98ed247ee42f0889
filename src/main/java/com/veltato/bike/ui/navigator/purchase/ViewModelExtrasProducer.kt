/*
 * Supplies the creation extras for building a view model: a caller-given producer takes priority,
 * otherwise the lazily resolved owner's default extras, or empty extras when the owner offers
 * none.
 */
package com.veltato.bike.ui.navigator.purchase

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The owner delegate is resolved only when no producer was passed, because a given
        // producer always returns non-null extras.
        return extrasProducer?.invoke() ?: ownerDelegate.value.let { viewModelStoreOwner ->
            if (viewModelStoreOwner is HasDefaultViewModelProviderFactory)
                viewModelStoreOwner.defaultViewModelCreationExtras else CreationExtras.Empty
        }
    }
}
