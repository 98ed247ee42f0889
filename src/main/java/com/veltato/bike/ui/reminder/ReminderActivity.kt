/*
 * Hosts the reminder screens in one container. A list fragment comes first, and a detail fragment
 * is pushed on top of it to create or edit a reminder. The fragments report back through their
 * Listener interfaces: clicks on the list swap in the detail fragment with a back stack entry, and
 * a save or a delete pops it to return to the list. Navigator license reminders leave this flow
 * and open their own activity instead.
 */
package com.veltato.bike.ui.reminder

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.DataManager
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.databinding.ActivityReminderBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.createCustomDialog
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity
import com.veltato.bike.ui.reminder.detail.ReminderDetailFragment
import com.veltato.bike.ui.reminder.list.ReminderListFragment
import com.veltato.bike.utils.extension.popFragment
import com.veltato.bike.utils.extension.replaceFragment
import kotlin.jvm.JvmStatic

class ReminderActivity :
    BaseViewBindingActivity<ActivityReminderBinding>(ActivityReminderBinding::inflate),
    ReminderListFragment.Listener,
    ReminderDetailFragment.Listener {

    companion object {
        /**
         * JvmStatic lets Java callers write ReminderActivity.start(context) without going through
         * Companion.
         */
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, ReminderActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        // Runs only when savedInstanceState is null, so the container starts on the list and a
        // restored fragment is kept.
        if (savedInstanceState == null) {
            replaceFragment(
                R.id.mainContainer,
                ReminderListFragment.newInstance()
            )
        }
    }

    /**
     * Pushed with addToBackStack so that Back, or the pop after a save or delete, returns to the
     * list; newInstance takes no reminder here, unlike the edit path.
     */
    override fun onNewReminderClick() {
        replaceFragment(
            R.id.mainContainer,
            ReminderDetailFragment.newInstance(),
            addToBackStack = true
        )
    }

    override fun onReminderClick(reminder: Reminder) {
        // Navigator license reminders are not edited in this activity; the early return keeps the
        // detail fragment from being pushed for them.
        if (reminder.type == Reminder.Type.NAVIGATOR_LICENSE) {
            NavigatorLicenseDetailActivity.start(this)
            return
        }
        replaceFragment(
            R.id.mainContainer,
            ReminderDetailFragment.newInstance(reminder),
            addToBackStack = true
        )
    }

    override fun onServiceReminderClick() {
        createCustomDialog(
            findViewById<ViewGroup>(android.R.id.content),
            DialogSettings().also {
                it.type = DialogSettings.Type.INFO
                it.title = getString(R.string.vehicle_notification_service_check_title)
                it.message = getString(R.string.vehicle_notification_service_check_desc)
                // Confirming records the last service through DataManager, then calls
                // updateFragment with the list fragment's class name so the list reflects the
                // change.
                it.positiveButtonCallback = {
                    DataManager.setVehicleLastService()
                    updateFragment(ReminderListFragment::class.java.name)
                }
                it.positiveButtonLabel = getString(R.string.yes)
                it.negativeButtonLabel = getString(R.string.no)
                it.autoHideAfterDelay = null
            }
        ).show()
    }

    /**
     * Pops the detail fragment by its class, which brings back the list fragment pushed beneath
     * it.
     */
    override fun onReminderSaved() {
        popFragment(
            R.id.mainContainer,
            ReminderDetailFragment::class.java
        )
    }

    /**
     * Deleting ends the same way as saving: the detail fragment is popped and the list returns.
     */
    override fun onReminderDeleted() {
        popFragment(
            R.id.mainContainer,
            ReminderDetailFragment::class.java
        )
    }
}
