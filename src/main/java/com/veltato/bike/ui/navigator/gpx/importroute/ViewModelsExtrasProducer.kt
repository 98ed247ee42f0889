/*
 * Supplies the CreationExtras for a view-model lookup, and resolves them at invocation time rather
 * than at construction.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) :
    Lambda<CreationExtras>(0), Function0<CreationExtras> {
                override fun invoke(): CreationExtras {
                    // The caller's producer comes first; if it is absent or returns null, the
                    // owner's defaults apply when it implements
                    // HasDefaultViewModelProviderFactory, otherwise CreationExtras.Empty. Only
                    // then is the lazy owner initialized.
                    return extrasProducer?.invoke()
                        ?: (ownerDelegate.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
                        ?: CreationExtras.Empty
                }
}
