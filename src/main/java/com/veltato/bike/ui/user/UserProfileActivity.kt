/*
 * Hosts the user profile screen: callers start it with the intent from newIntent, and it turns on
 * up navigation and puts a UserProfileFragment into mainContainer.
 */
package com.veltato.bike.ui.user

import android.content.Context
import android.content.Intent
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.databinding.ActivityUserProfileBinding
import com.veltato.bike.utils.extension.replaceFragment

class UserProfileActivity : BaseViewBindingActivity<ActivityUserProfileBinding>(ActivityUserProfileBinding::inflate) {
    companion object {
        @JvmStatic
        fun newIntent(context: Context) = Intent(context, UserProfileActivity::class.java)
    }

    override fun bindView() {
        super.bindView()
        enableHomeAsUpNavigation(true)
        replaceFragment(R.id.mainContainer, UserProfileFragment.newInstance())
    }
}
