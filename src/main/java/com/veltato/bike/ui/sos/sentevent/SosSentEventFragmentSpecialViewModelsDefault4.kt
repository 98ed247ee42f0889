/*
 * Produces the CreationExtras for creating a view model, preferring extrasProducer when one is
 * given and otherwise the owner's defaults.
 */
package com.veltato.bike.ui.sos.sentevent

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

/** @suppress */
public class SosSentEventFragmentSpecialViewModelsDefault4(private val extrasProducer: Function0<CreationExtras>?,
		private val ownerDelegate: Lazy<ViewModelStoreOwner>) : Function0<CreationExtras> {
	/**
	 * With a producer, its result is used; the owner-default chain after ?: applies only if that
	 * result is null.
	 */
	public override operator fun invoke(): CreationExtras = if (extrasProducer != null) {
			extrasProducer() ?: ownerDelegate.value.let {
					it as? HasDefaultViewModelProviderFactory
				}?.defaultViewModelCreationExtras ?: CreationExtras.Empty
		}
		else {
			// Without a producer, an owner not implementing HasDefaultViewModelProviderFactory
			// yields CreationExtras.Empty.
			ownerDelegate.value.let {
					it as? HasDefaultViewModelProviderFactory
				}?.defaultViewModelCreationExtras ?: CreationExtras.Empty
		}
}
