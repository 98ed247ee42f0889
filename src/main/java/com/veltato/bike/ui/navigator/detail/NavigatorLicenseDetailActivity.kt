/*
 * Opens a screen that shows the navigator license detail fragment, with its toolbar set up for up
 * navigation. Callers launch it through start, and the fragment is placed in R.id.container on
 * first creation.
 */
package com.veltato.bike.ui.navigator.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.veltato.bike.R
import com.veltato.bike.databinding.ActivityNavigatorLicenseDetailBinding
import com.veltato.bike.utils.extension.replaceFragment

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NavigatorLicenseDetailActivity :
    Hilt_NavigatorLicenseDetailActivity<ActivityNavigatorLicenseDetailBinding>(ActivityNavigatorLicenseDetailBinding::inflate) {

    companion object {
        @JvmStatic
        fun start(context: Context?) {
            val intent = Intent(context, NavigatorLicenseDetailActivity::class.java)
            context?.startActivity(intent)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A null savedInstanceState means a fresh start, so the fragment is added only then; after
        // recreation the restored fragment is kept rather than replaced with a second copy.
        if (savedInstanceState == null) {
            replaceFragment(R.id.container, NavigatorLicenseDetailFragment.newInstance())
        }
    }

    /**
     * Makes the layout's toolbar the action bar so the home-as-up button appears on it.
     */
    override fun bindView() {
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
    }

}
