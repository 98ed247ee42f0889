/*
 * Shows the community area: a guest gets an empty state that leads to sign-in, and any other app
 * status gets a tab layout with feed and stickers. The choice is made from DataManager.appStatus
 * each time the view is created. The fragment stays registered on the EventBus from onCreate to
 * onDestroy, and every app status event calls reloadView. For non-guests, onViewCreated starts a
 * CommunityPresenter, whose start calls back into setupViews to wire the tabs and show the feed.
 * internalReload swaps this fragment for a fresh instance, so the status is read again.
 */
package com.veltato.bike.ui.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.DataManager.AppStatus
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.events.AppStatusEvent
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.databinding.FragmentCommunityBinding
import com.veltato.bike.databinding.FragmentEmptyStateBinding
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.ui.community.tabs.my_feed.MyFeedFragment
import com.veltato.bike.ui.community.tabs.stickers.MyStickersFragment
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AndroidEntryPoint
class CommunityFragment : Hilt_CommunityFragment() {


    @Inject
    lateinit var appPermissionManager: AppPermissionManager

    /**
     * Set only in the non-guest branch of onCreateView, so it must not be touched when appStatus
     * is GUEST.
     */
    private lateinit var presenter: CommunityPresenter
    private var viewBinding: FragmentCommunityBinding? = null
    private var emptyBinding: FragmentEmptyStateBinding? = null
    /**
     * Captured in onCreateView so that onViewCreated decides with the same status the layout was
     * built for.
     */
    private lateinit var appStatus: AppStatus


    companion object {
        @JvmStatic
        fun newInstance(): CommunityFragment {
            return CommunityFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        appStatus = DataManager.appStatus
        val view =  when(appStatus) {
            AppStatus.GUEST -> {
                // Each branch fills only its own binding; the other one stays null.
                emptyBinding = FragmentEmptyStateBinding.inflate(LayoutInflater.from(container?.context), container, false)
                emptyBinding?.emptyStateTitle?.text = getString(R.string.empty_state_profile_guest_title)
                emptyBinding?.emptyStateDescription?.text = getString(R.string.empty_state_profile_guest_description)
                emptyBinding?.emptyStateAction?.text = getString(R.string.empty_state_profile_guest_action_button)
                // Tapping the action opens authentication with the fragment's context.
                emptyBinding?.emptyStateAction?.setOnClickListener {
                    requireContext().run {
                        AuthenticationActivity.start(this)
                    }
                }
                emptyBinding?.root
            }
            else -> {
                viewBinding = FragmentCommunityBinding.inflate(LayoutInflater.from(container?.context), container, false)
                presenter = CommunityPresenter(this)
                viewBinding?.root
            }
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (appStatus  != AppStatus.GUEST) {
            // Skipped for guests because presenter is never initialized in that case.
            presenter.start()
        }
        firebaseAnalytics.setScreen(requireActivity(), "fun")
        // Runs for guests and non-guests alike.
        requestPermissionIfNeeded()

    }

    override fun onDestroyView() {
        // Drops the bindings so no view references outlive the view; setupViews relies on
        // viewBinding being null afterwards.
        viewBinding = null
        emptyBinding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Balances the register call in onCreate, so events still arrive while the view is
        // destroyed but the fragment still exists.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun internalReload() {
        // Works only when hosted by an AppCompatActivity; otherwise nothing happens.
        val fragmentActivity = if (activity is AppCompatActivity) activity as AppCompatActivity else null
        fragmentActivity?.let {
            // Remove and add are committed as two separate transactions. The new instance goes
            // into R.id.home_content and reads appStatus again in its own onCreateView.
            it.supportFragmentManager.beginTransaction().run {
                remove(this@CommunityFragment)
                commit()
            }
            fragmentActivity.supportFragmentManager.beginTransaction().run {
                add(R.id.home_content, newInstance())
                commit()
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppStatusChange(appStatusEvent: AppStatusEvent) {
        reloadView()
    }


    internal fun setupViews() {
        // Returns early in guest mode or after the view is destroyed, when there are no tabs.
        val viewBinding = viewBinding ?: return

        viewBinding.communityTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Position 0 shows the feed and position 1 the stickers; any other position is
                // ignored.
                when (tab?.position) {
                    0 ->  showMyFeed()
                    1 -> showStickers()
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
        // Shows the feed at start without waiting for a tab selection event.
        showMyFeed()

    }

    private fun showMyFeed() {
        // replace keeps at most one tab fragment in the child container, and each call builds a
        // new fragment.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, MyFeedFragment.newInstance(), "")
            .commit()
    }

    private fun showStickers() {
        childFragmentManager.beginTransaction()
            .replace(R.id.container, MyStickersFragment.newInstance(), "")
            .commit()
    }

    private fun requestPermissionIfNeeded() {
        appPermissionManager.requestBikePermissionIfNeeded {
            // Runs on the fragment's lifecycle scope, so the delayed request is cancelled if the
            // fragment is destroyed during the 200 ms wait.
            lifecycleScope.launch {
                delay(200)
                // Uses the vehicle's dashboard model and app status as they are when the request
                // fires, not when the callback was set.
                this@CommunityFragment.requestAllPermissions(
                    DataManager.associatedVehicleModel?.dashboardModel,
                    DataManager.appStatus
                )
            }
        }
    }


}
