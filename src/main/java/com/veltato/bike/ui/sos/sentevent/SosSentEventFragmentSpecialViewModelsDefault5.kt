/*
 * Chooses the ViewModelProvider.Factory: the owner's default factory when the owner implements
 * HasDefaultViewModelProviderFactory, otherwise the fragment's own default factory.
 */
package com.veltato.bike.ui.sos.sentevent

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/** @suppress */
public class SosSentEventFragmentSpecialViewModelsDefault5(private val fragment: Fragment,
		private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<ViewModelProvider.Factory> {
	/**
	 * Reading ownerDelegate.value here resolves the Lazy owner on first use.
	 */
	public override operator fun invoke(): ViewModelProvider.Factory = ownerDelegate.value.let {
				it as? HasDefaultViewModelProviderFactory
			}?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
}
