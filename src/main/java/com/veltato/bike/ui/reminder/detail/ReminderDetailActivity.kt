/*
 * Shows the detail screen for one reminder. start puts the Reminder into the intent as a
 * serializable extra. onCreate reads it back and places a ReminderDetailFragment built from it
 * into mainContainer. The activity closes when the fragment reports a save or a delete through its
 * Listener callbacks.
 */
package com.veltato.bike.ui.reminder.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.databinding.ActivityReminderDetailBinding
import com.veltato.bike.utils.extension.replaceFragment

class ReminderDetailActivity : BaseViewBindingActivity<ActivityReminderDetailBinding>(ActivityReminderDetailBinding::inflate), ReminderDetailFragment.Listener {

    override fun onReminderSaved() {
        finish()
    }

    override fun onReminderDeleted() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        // If the extra is missing or is not a Reminder, the safe cast yields null, no fragment is
        // added and the container stays empty.
        val reminder = intent?.extras?.getSerializable(EXTRA_KEY_REMINDER) as? Reminder
        if (reminder != null) {
            val fragment = ReminderDetailFragment.newInstance(reminder)
            replaceFragment(R.id.mainContainer, fragment)
        }
    }

    companion object {

        /**
         * Key shared by start and onCreate; both must use it for the reminder to reach the
         * fragment.
         */
        const val EXTRA_KEY_REMINDER = "reminder"

        @JvmStatic
        fun start(context: Context, reminder: Reminder) {
            val starter = Intent(context, ReminderDetailActivity::class.java)
            val bundle = Bundle()
            bundle.putSerializable(EXTRA_KEY_REMINDER, reminder)
            starter.putExtras(bundle)
            context.startActivity(starter)
        }
    }
}
