/*
 * Hosts the navigator purchase screen: it clears the status bar color and, on a fresh start only,
 * puts a new NavigatorPurchaseFragment into the container view.
 */
package com.veltato.bike.ui.navigator.purchase

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.veltato.bike.R
import com.veltato.bike.base.BaseActivity
import com.veltato.bike.databinding.ActivityNavigatorPurchaseBinding
import com.veltato.bike.utils.extension.replaceFragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NavigatorPurchaseActivity : Hilt_NavigatorPurchaseActivity<ActivityNavigatorPurchaseBinding>(ActivityNavigatorPurchaseBinding::inflate) {

    companion object {
        /**
         * Static so Java callers can build the launch intent without going through the companion.
         */
        @JvmStatic
        fun createIntent(context: Context): Intent {
            return Intent(context, NavigatorPurchaseActivity::class.java)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        clearColorStatusBar()
        // Skipped on recreation because the fragment manager restores the earlier fragment itself;
        // replacing it again would lose that restored state.
        if (savedInstanceState == null){
            replaceFragment(R.id.container,NavigatorPurchaseFragment.newInstance())
        }
    }
}
