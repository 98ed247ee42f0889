/*
 * Screen that hosts ContactsFragment under a toolbar. The static start launches it from a Context
 * with a plain Intent. onCreate installs the toolbar as the action bar, enables up navigation and
 * puts a new ContactsFragment into main_container.
 */
package com.veltato.bike.ui.contacts

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.databinding.ActivityContactsBinding
import com.veltato.bike.utils.extension.replaceFragment

class ContactsActivity:BaseViewBindingActivity<ActivityContactsBinding>(ActivityContactsBinding::inflate){

    companion object{
        @JvmStatic
        fun start(context: Context){
            val intent = Intent(context,ContactsActivity::class.java)
            context.startActivity(intent)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        replaceFragment(R.id.main_container,ContactsFragment.newInstance())
    }


}
