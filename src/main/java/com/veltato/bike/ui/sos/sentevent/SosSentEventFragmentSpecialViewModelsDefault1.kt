/*
 * Function0 that returns the same fragment it was built with on every call.
 */
package com.veltato.bike.ui.sos.sentevent

import androidx.fragment.app.Fragment

/** @suppress */
public class SosSentEventFragmentSpecialViewModelsDefault1(private val fragment: Fragment) : Function0<Fragment> {
	public override operator fun invoke(): Fragment = fragment
}
