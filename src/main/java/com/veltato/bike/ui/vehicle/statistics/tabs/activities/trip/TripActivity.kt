/*
 * Hosts the trip screens for one Activity entity passed in the launching intent. start puts the
 * entity and toolbar title into extras, onCreate reads them, sets up the toolbar and shows
 * TripFragment, and onOpenTripDetail swaps in TripDetailFragment for the same entity. Both read
 * the entity again from the intent and throw IllegalArgumentException if it is absent.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.databinding.ActivityTripBinding
import com.veltato.bike.utils.extension.replaceFragment

class TripActivity : BaseViewBindingActivity<ActivityTripBinding>(ActivityTripBinding::inflate),
    TripFragment.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity =
            intent.extras?.getSerializable(EXTRA_KEY_ACTIVITY) as? Activity?
                ?: throw IllegalArgumentException("activity cannot be null")
        val toolbarTitle =
            intent.extras?.getString(EXTRA_KEY_TOOLBAR_TITLE) ?: ""
        setSupportActionBar(viewBinding.toolbarLayout.toolbarWithLabel)
        viewBinding.toolbarLayout.toolbarTitle.text = toolbarTitle
        enableHomeAsUpNavigation(true)
        // On recreation the fragment manager restores the shown fragment itself, so adding it
        // again here would stack a duplicate.
        if (savedInstanceState == null) {
            replaceFragment(R.id.mainContainer, TripFragment.newInstance(activity), addToBackStack = true)
        }
    }

    override fun onOpenTripDetail() {
        val activity =
            intent.extras?.getSerializable(EXTRA_KEY_ACTIVITY) as? Activity?
                ?: throw IllegalArgumentException("activity cannot be null")
        // Added to the back stack so Back returns to the trip summary.
        replaceFragment(R.id.mainContainer, TripDetailFragment.newInstance(activity), addToBackStack = true)
    }

    companion object {

        private const val EXTRA_KEY_ACTIVITY = "activity"
        private const val EXTRA_KEY_TOOLBAR_TITLE = "toolbar_title"

        /**
         * Uses the same extra keys that onCreate and onOpenTripDetail read, so launching through
         * here guarantees the entity they require.
         */
        @JvmStatic
        fun start(
            context: Context,
            activity: Activity,
            toolbarTitle: String
        ) {
            val intent = Intent(context, TripActivity::class.java)
            intent.putExtra(EXTRA_KEY_ACTIVITY, activity)
            intent.putExtra(EXTRA_KEY_TOOLBAR_TITLE, toolbarTitle)
            context.startActivity(intent)
        }
    }
}
