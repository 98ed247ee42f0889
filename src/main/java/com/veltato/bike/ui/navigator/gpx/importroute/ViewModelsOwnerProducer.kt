/*
 * Calls the wrapped owner producer afresh on every invocation; nothing is cached here, so each
 * call may return a different owner.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsOwnerProducer(private val ownerProducer: Function0<ViewModelStoreOwner>) :
    Lambda<ViewModelStoreOwner>(0), Function0<ViewModelStoreOwner> {
    override fun invoke() = ownerProducer()
}
