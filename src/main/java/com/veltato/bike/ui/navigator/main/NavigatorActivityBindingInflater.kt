/*
 * Stateless singleton that inflates ActivityNavigatorBinding from the given LayoutInflater; each
 * call builds a new binding with no parent.
 */
package com.veltato.bike.ui.navigator.main

import android.view.LayoutInflater
import com.veltato.bike.databinding.ActivityNavigatorBinding

internal object NavigatorActivityBindingInflater : (LayoutInflater) -> ActivityNavigatorBinding {
    override fun invoke(inflater: LayoutInflater): ActivityNavigatorBinding =
        ActivityNavigatorBinding.inflate(inflater)
}
