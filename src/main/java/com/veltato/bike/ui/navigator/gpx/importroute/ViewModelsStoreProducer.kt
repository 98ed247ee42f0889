/*
 * Resolves the ViewModelStore from the lazily created owner. The first invocation triggers that
 * initialization, and later calls reuse the same owner.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsStoreProducer(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke() = ownerDelegate.value.viewModelStore
}
