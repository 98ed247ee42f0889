/*
 * Shows the vehicle statistics screen, choosing its layout from the app status read in
 * onCreateView: guests see an empty state that opens authentication, authenticated users see one
 * that opens pairing, and any other status gets a header plus three tabs. The fragment is
 * registered on the default EventBus from onCreate until onDestroy, so every AppStatusEvent
 * delivered on the main thread during that time calls reloadView. Once the view exists it records
 * the screen for analytics and starts the permission flow. internalReload swaps this instance for
 * a fresh one in the hosting activity.
 */
package com.veltato.bike.ui.vehicle.statistics

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.elnobex.utils.view.FragmentPagerAdapter
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.events.AppStatusEvent
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.databinding.FragmentEmptyStateBinding
import com.veltato.bike.databinding.FragmentStatisticsBinding
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.ui.vehicle.pairing.PairingActivity
import com.veltato.bike.ui.vehicle.statistics.tabs.activities.TabActivitiesFragment
import com.veltato.bike.ui.vehicle.statistics.tabs.graphs.TabStatisticsFragment
import com.veltato.bike.ui.vehicle.statistics.tabs.maintenance.TabMaintenanceFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class StatisticsFragment: Hilt_StatisticsFragment() {

    /**
     * newInstance takes no arguments, so every instance starts the same; internalReload uses it to
     * build the replacement.
     */
    companion object {
        @JvmStatic
        fun newInstance() = StatisticsFragment()
    }

    @Inject lateinit var appPermissionManager: AppPermissionManager

    /**
     * Each onCreateView call assigns only one of these two bindings, matching appStatus; setupView
     * reads binding only through a null-safe let.
     */
    private var binding: FragmentStatisticsBinding? = null
    private var emptyBinding: FragmentEmptyStateBinding? = null

    /**
     * Captured once per view creation, so a later status change shows only after the view is
     * rebuilt, which is why onAppStatusChange reloads.
     */
    private lateinit var appStatus: DataManager.AppStatus


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The subscription follows the fragment's lifetime rather than its view's, so events can
        // arrive while no view exists.
        EventBus.getDefault().register(this)
    }

    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.appStatus = DataManager.getAppStatus()
        // Any status other than GUEST and AUTHENTICATED falls to the else branch and shows the
        // full statistics layout.
        return when(appStatus) {
            DataManager.AppStatus.GUEST -> {
                emptyBinding = FragmentEmptyStateBinding.inflate(inflater, container, false)
                with(emptyBinding!!) {
                    emptyStateTitle.text = getString(R.string.empty_state_statistics_guest_title)
                    // The brand string fills the description's format placeholder; the lint
                    // suppression on this method covers these format calls.
                    emptyStateDescription.text = String.format(getString(R.string.empty_state_statistics_guest_description),
                        getString(R.string.brand))
                    emptyStateAction.text = getString(R.string.empty_state_statistics_guest_action_button)
                    emptyStateAction.setOnClickListener {
                        AuthenticationActivity.start(requireContext())
                    }
                }
                emptyBinding!!.root
            }
            DataManager.AppStatus.AUTHENTICATED -> {
                emptyBinding = FragmentEmptyStateBinding.inflate(inflater, container, false)
                with(emptyBinding!!) {
                    emptyStateTitle.text = getString(R.string.empty_state_statistics_authenticated_title)
                    emptyStateDescription.text = String.format(getString(R.string.empty_state_statistics_authenticated_description), getString(R.string.brand))
                    emptyStateAction.text = String.format(getString(R.string.empty_state_statistics_authenticated_action_button), getString(R.string.brand))
                    emptyStateAction.setOnClickListener { startActivity(Intent(requireContext(), PairingActivity::class.java)) }
                }
                emptyBinding!!.root
            }
            else -> {
                // binding must be assigned before setupView runs, because setupView reads it.
                binding = FragmentStatisticsBinding.inflate(inflater, container, false)
                setupView()
                binding!!.root
            }
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        firebaseAnalytics.setScreen(requireActivity(), "statistics")
        requestPermissionIfNeeded()
    }

    @SuppressLint("UsePlural")
    private fun setupView() {
        // commitNow attaches the header synchronously, and replace swaps out any earlier header
        // instead of stacking a second one.
        childFragmentManager
            .beginTransaction()
            .replace(R.id.headerContainer, StatisticsHeaderFragment.newInstance())
            .commitNow()

        binding?.let {
            // Tabs appear in insertion order: activities, statistics, maintenance.
            val adapter = FragmentPagerAdapter(childFragmentManager)
            adapter.addFragment(TabActivitiesFragment.newInstance(), getString(R.string.statistics_tab_activities_title))
            adapter.addFragment(TabStatisticsFragment.newInstance(), getString(R.string.statistics_tab_statistics_title))
            adapter.addFragment(TabMaintenanceFragment.newInstance(), getString(R.string.statistics_tab_maintenance_title))
            it.statisticsViewpager.adapter = adapter
            it.statisticsTabLayout.setupWithViewPager(it.statisticsViewpager)
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun internalReload() {
        // If the host activity is not an AppCompatActivity, the safe cast yields null and nothing
        // is reloaded.
        with(activity as? AppCompatActivity) {
            this?.let {
                // The remove transaction is committed before the add transaction is begun, so they
                // are two separate commits into the home_content container.
                supportFragmentManager.beginTransaction().apply {
                    remove(this@StatisticsFragment)
                    commit()
                    supportFragmentManager.beginTransaction().apply {
                        add(R.id.home_content, newInstance())
                        commit()
                    }
                }
            }
        }
    }

    private fun requestPermissionIfNeeded() {
        appPermissionManager.requestBikePermissionIfNeeded {
            // Launched in lifecycleScope, so the delayed request is cancelled if the fragment is
            // destroyed within the 200 ms wait.
            lifecycleScope.launch {
                delay(200)
                // The status is read again here rather than taken from appStatus, and a missing
                // vehicle model passes a null dashboard model.
                this@StatisticsFragment.requestAllPermissions(DataManager.getAssociatedVehicleModel()?.dashboardModel, DataManager.getAppStatus())
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppStatusChange(appStatusEvent: AppStatusEvent) {
        reloadView()
    }
}
