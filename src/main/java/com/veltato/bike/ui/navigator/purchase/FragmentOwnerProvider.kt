/*
 * Provider that returns the same fragment given at construction on every call.
 */
package com.veltato.bike.ui.navigator.purchase

import androidx.fragment.app.Fragment

class FragmentOwnerProvider(private val owner: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = owner
}
