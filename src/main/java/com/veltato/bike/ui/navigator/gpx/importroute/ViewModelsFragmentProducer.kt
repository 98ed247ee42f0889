/*
 * Returns the same captured fragment on every invocation, as a zero-argument function value.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ViewModelsFragmentProducer(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke() = fragment
}
