/*
 * Hosts the GPX routes screen and lets its fragments borrow a text button on the right of the
 * toolbar. When the view is bound, the title is hidden and GpxRoutesFragment is placed in
 * R.id.container. Fragments then call setupRightToolbarButton to show and wire the button, and
 * hideRightToolbarButton to take it down again.
 */
package com.veltato.bike.ui.navigator.gpx

import android.content.Context
import android.content.Intent

import androidx.annotation.StringRes

import com.veltato.bike.R
import com.veltato.bike.databinding.ActivityGpxBinding
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesFragment
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.replaceFragment
import com.veltato.bike.utils.extension.show

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class GpxActivity : Hilt_GpxActivity<ActivityGpxBinding>(ActivityGpxBinding::inflate) {

    companion object {
        @JvmStatic
        fun newIntent(context: Context?): Intent {
            return Intent(context, GpxActivity::class.java)
        }
    }

    override fun bindView() {
        super.bindView()
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The fragment is added under the tag "GpxRoutesFragment" and recorded in the back stack.
        replaceFragment(R.id.container, GpxRoutesFragment.newInstance(), "GpxRoutesFragment", addToBackStack = true)
    }

    /**
     * Each call replaces the previous click listener. With a null onClickListener, the button is
     * shown but clicking it does nothing.
     */
    fun setupRightToolbarButton(@StringRes text: Int, onClickListener: (() -> Unit)? = null) {
        viewBinding.btnRightToolbar.show()
        viewBinding.btnRightToolbar.setText(text)
        viewBinding.btnRightToolbar.setOnClickListener { onClickListener?.invoke() }
    }

    /**
     * Clears the listener as well as hiding the button, so a callback set by an earlier screen
     * cannot fire.
     */
    fun hideRightToolbarButton() {
        if (!isFinishing) {
            viewBinding.btnRightToolbar.hide()
            viewBinding.btnRightToolbar.setOnClickListener(null)
        }
        viewBinding.btnRightToolbar.hide()
        viewBinding.btnRightToolbar.setOnClickListener(null)
    }
}
