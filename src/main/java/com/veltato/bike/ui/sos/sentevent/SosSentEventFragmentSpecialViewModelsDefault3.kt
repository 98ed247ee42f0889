/*
 * Returns the ViewModelStore of the lazily resolved owner; reading ownerDelegate.value on the
 * first call runs the Lazy's initializer.
 */
package com.veltato.bike.ui.sos.sentevent

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

/** @suppress */
public class SosSentEventFragmentSpecialViewModelsDefault3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Function0<ViewModelStore> {
	public override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
