/*
 * Supplies a function object that inflates the navigator purchase fragment's view binding, passing
 * the inflater, optional parent and attach flag straight to the generated inflate method.
 */
package com.veltato.bike.ui.navigator.purchase

import android.view.LayoutInflater
import android.view.ViewGroup
import com.veltato.bike.databinding.FragmentNavigatorPurchaseBinding

private object FragmentNavigatorPurchaseBindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentNavigatorPurchaseBinding {
    override fun invoke(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        attachToParent: Boolean
    ): FragmentNavigatorPurchaseBinding {
        return FragmentNavigatorPurchaseBinding.inflate(
            inflater,
            parent,
            attachToParent
        )
    }
}
