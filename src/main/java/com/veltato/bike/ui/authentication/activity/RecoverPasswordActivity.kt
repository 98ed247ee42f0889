/*
 * Shows RecoverPasswordFragment under a toolbar that has up navigation and no title. onCreate
 * installs the toolbar as the action bar before configuring it, then fills main_container.
 */
package com.veltato.bike.ui.authentication.activity

import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.databinding.ActivityRecoverPasswordBinding
import com.veltato.bike.ui.authentication.fragment.RecoverPasswordFragment
import com.veltato.bike.utils.extension.replaceFragment

class RecoverPasswordActivity :
    BaseViewBindingActivity<ActivityRecoverPasswordBinding>(ActivityRecoverPasswordBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // This runs on every onCreate, so a recreated activity gets a fresh fragment in place of
        // any restored one.
        replaceFragment(R.id.main_container, RecoverPasswordFragment.newInstance())
    }
}
