/*
 * Calls ownerProducer and casts its result to ViewModelStoreOwner; a non-null result of another
 * type throws ClassCastException.
 */
package com.veltato.bike.ui.sos.sentevent

import androidx.lifecycle.ViewModelStoreOwner

/** @suppress */
public class SosSentEventFragmentSpecialViewModelsDefault2(private val ownerProducer: Function0<Any?>) :
    Function0<ViewModelStoreOwner> {
	public override operator fun invoke(): ViewModelStoreOwner = ownerProducer() as ViewModelStoreOwner
}
