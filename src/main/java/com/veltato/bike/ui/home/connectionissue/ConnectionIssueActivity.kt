/*
 * Shows a screen whose bound layout supplies a toolbar used as the action bar, with up navigation
 * turned on. Callers open it through the static start helper, which builds the explicit intent for
 * them.
 */
package com.veltato.bike.ui.home.connectionissue

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.databinding.ActivityConnectionIssueBinding

class ConnectionIssueActivity :
    BaseViewBindingActivity<ActivityConnectionIssueBinding>(ActivityConnectionIssueBinding::inflate) {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ConnectionIssueActivity::class.java)
            context.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Makes the bound layout's toolbar the support action bar before the up-navigation call.
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
    }

}
