/*
 * Opens one web page: start puts the URL into the launching intent, and onCreate installs the
 * toolbar as the action bar with up navigation. On first creation only, it places a
 * WebViewFragment for that URL into main_container.
 */
package com.veltato.bike.ui.commons

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.databinding.ActivityWebViewBinding
import com.veltato.bike.utils.extension.replaceFragment

/**
 * Shows a web page in a WebViewFragment under the app's toolbar.
 */
class WebViewActivity : BaseViewBindingActivity<ActivityWebViewBinding>(ActivityWebViewBinding::inflate) {

    companion object {
        private const val EXTRA_URL = "EXTRA_URL"

        @JvmStatic
        fun start(context: Context, url: String) {
            val intent = Intent(context, WebViewActivity::class.java).putExtra(EXTRA_URL, url)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        if (savedInstanceState == null) {
            // Skipped on recreation, when the FragmentManager restores the fragment it already
            // held, so a second copy is not added. A missing extra is passed on as an empty
            // string.
            replaceFragment(R.id.main_container, WebViewFragment.newInstance(intent.getStringExtra(EXTRA_URL) ?: ""))
        }
    }
}
