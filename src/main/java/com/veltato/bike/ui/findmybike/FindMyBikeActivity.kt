/*
 * Hosts the find-my-bike screen. On creation it sets the toolbar as the action bar, with up
 * navigation and no title, and then places a new FindMyBikeFragment in the main container.
 */
package com.veltato.bike.ui.findmybike

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.databinding.ActivityFindmybikeBinding
import com.veltato.bike.utils.extension.replaceFragment

class FindMyBikeActivity : BaseViewBindingActivity<ActivityFindmybikeBinding>(ActivityFindmybikeBinding::inflate) {

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		setSupportActionBar(viewBinding.toolbarLayout.toolbar)
		enableHomeAsUpNavigation(true)
		supportActionBar?.setDisplayShowTitleEnabled(false)
		replaceFragment(R.id.mainContainer, FindMyBikeFragment.newInstance())
	}

	companion object {
		@JvmStatic
		fun start(context: Context) {
			context.startActivity(Intent(context, FindMyBikeActivity::class.java))
		}
	}
}
