/*
 * Builds a menu screen from a list of menu items passed in the fragment arguments, adding one row
 * per item that passes the permission, device-management and feature-flag checks. The host context
 * must implement InteractionListener, which onAttach enforces, and row clicks go to it until
 * onDetach clears it. Each row's root view takes its item's id, so bindState can later find the
 * navigator subscription row and change its badge as license state comes from the view model.
 * License updates that arrive while that row is absent are dropped.
 */
package com.veltato.bike.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.elnobex.utils.resources.XRResourcesUtils
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.entities.HomeMenuItem
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.databinding.FragmentHomeMenuItemBinding
import com.veltato.bike.databinding.FragmentMenuBinding
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class HomeMenuFragment : Hilt_HomeMenuFragment<FragmentMenuBinding>(FragmentMenuBinding::inflate) {

    companion object {
        private const val ARG_MENU_ITEM_LIST = "menuItemList"

        @JvmStatic
        fun newInstance(menuItemList: List<HomeMenuItem>) =
            HomeMenuFragment().apply {
                arguments = Bundle().apply {
                    // putParcelableArrayList takes an ArrayList, so the incoming list is copied
                    // into one.
                    putParcelableArrayList(ARG_MENU_ITEM_LIST, ArrayList(menuItemList))
                }
            }
    }

    fun interface InteractionListener {
        fun onMenuItemClick(menuItem: HomeMenuItem)
    }

    private val navigatorLicenseViewModel: NavigatorLicenseViewModel by viewModels()

    private var interactionListener: InteractionListener? = null

    /**
     * Read once on first access; with no arguments the menu has no rows.
     */
    private val menuItemList: List<HomeMenuItem> by lazy {
        arguments?.getParcelableArrayList(ARG_MENU_ITEM_LIST) ?: emptyList()
    }

    override fun bindView() {
        super.bindView()
        firebaseAnalytics.setScreen(requireActivity(), "menu")

        val inflater = LayoutInflater.from(context)
        val menuMainContainer = viewBinding.menuMainContainer

        populateMenu(inflater, menuMainContainer)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host without the listener fails here on attach rather than at the first click.
        if (context is InteractionListener) {
            interactionListener = context
        } else {
            throw RuntimeException(
                context.toString()
                        + " must implement " + InteractionListener::class.java.simpleName
            )
        }
    }

    override fun onDetach() {
        super.onDetach()
        interactionListener = null
    }

    private fun populateMenu(inflater: LayoutInflater, container: ViewGroup) {
        // Clears earlier rows so that binding again does not add duplicates.
        container.removeAllViews()
        menuItemList.forEach {
            addItemView(inflater, container, it)
        }
    }

    private fun addItemView(inflater: LayoutInflater, container: ViewGroup, homeMenuItem: HomeMenuItem) {
        // Items skipped here get no view, so later lookups by their id find nothing.
        if (!homeMenuItem.hasPermission(DataManager.appStatus.statusId)) return

        // Hidden only when an associated vehicle exists and cannot manage devices
        if (homeMenuItem.appSection == HomeMenuItem.AppSection.DEVICE_MANAGEMENT &&
            DataManager.associatedVehicleModel?.canManageDevices() == false) return

        // With the flag off the navigator row is never added, and updateNavigatorPreference then
        // returns early.
        if (homeMenuItem.appSection == HomeMenuItem.AppSection.NAVIGATOR_SUBSCRIPTION &&
            !NavigatorLicenseFeatureFlag.getInstance().isEnabled()) return

        // Inflated without attaching so setMenuInfo can fill the row before it is added to the
        // container.
        val itemView = FragmentHomeMenuItemBinding
            .inflate(LayoutInflater.from(context), container, false)

        setMenuInfo(itemView, homeMenuItem)

        container.addView(itemView.root)
    }

    override fun bindState() {
        // States without a license are dropped, and distinctUntilChanged skips an update equal to
        // the last one, so the badge is redrawn only when the license value changes.
        navigatorLicenseViewModel.uiState
            .mapNotNull { it.navigatorLicense }
            .distinctUntilChanged()
            .onEach { updateNavigatorPreference(it) }
            .launchIn(lifecycleScope)
    }

    private fun updateNavigatorPreference(navigatorLicense: NavigatorLicense) {
        // Only the first item with the navigator section is updated.
        val navigatorItem = menuItemList.find {
            it.appSection == HomeMenuItem.AppSection.NAVIGATOR_SUBSCRIPTION
        } ?: return
        // Returns when no view has the item's id, for example when the row was filtered out or the
        // view is gone.
        val navigatorPreferenceView = view?.findViewById<View>(navigatorItem.id) ?: return
        val navigatorPreferenceBinding = FragmentHomeMenuItemBinding.bind(navigatorPreferenceView)

        // isActive is checked first. An active license that expires soon shows the expire-soon
        // badge, and an active one that does not hides the badge. If none of the three flags is
        // true, the badge keeps the visibility set from showBadge in setMenuInfo.
        when {
            navigatorLicense.isActive -> {
                if (navigatorLicense.isExpiredSoon) {
                    navigatorPreferenceBinding.imgBadge.setImageResource(R.drawable.navigator_expire_soon_badge)
                    navigatorPreferenceBinding.imgBadge.visibility = View.VISIBLE
                } else {
                    navigatorPreferenceBinding.imgBadge.visibility = View.GONE
                }
            }
            navigatorLicense.isExpired -> {
                navigatorPreferenceBinding.imgBadge.setImageResource(R.drawable.navigator_expired_badge)
                navigatorPreferenceBinding.imgBadge.visibility = View.VISIBLE
            }
            navigatorLicense.isNotFound -> {
                navigatorPreferenceBinding.imgBadge.visibility = View.GONE
            }
        }
    }

    private fun setMenuInfo(itemView: FragmentHomeMenuItemBinding, homeMenuItem: HomeMenuItem) {
        // This id is what updateNavigatorPreference passes to findViewById to find the row again.
        itemView.root.id = homeMenuItem.id
        itemView.menuItemLabel.setTextMenu(homeMenuItem)
        itemView.menuItemLabel.setTextColorMenu(homeMenuItem)
        itemView.menuItemLabel.setIconMenu(homeMenuItem)
        itemView.menuItemChevron.visibility =
            if (homeMenuItem.showRightArrow) View.VISIBLE else View.GONE
        // Sets the starting visibility only, since license updates may change it later for the
        // navigator row.
        itemView.imgBadge.visibility = if (homeMenuItem.showBadge) View.VISIBLE else View.GONE
        itemView.root.isClickable = true
        itemView.root.setOnClickListener {
            onMenuItemClick(homeMenuItem)
        }
    }

    private fun TextView.setTextMenu(homeMenuItem: HomeMenuItem) {
        val context = requireContext()
        text = XRResourcesUtils.getStringResourceByName(
            context,
            homeMenuItem.localizedStringKey,
            homeMenuItem.sectionName
        )
    }

    private fun TextView.setTextColorMenu(homeMenuItem: HomeMenuItem) {
        // Only the logout row gets a colour here, and other rows keep the colour from the layout.
        if (homeMenuItem.sectionName != HomeMenuItem.AppSection.LOGOUT.sectionId) {
            return
        }

        // With no associated vehicle the logout text uses the same colour as the GTS family.
        if (DataManager.associatedVehicleModel == null) {
            setTextColor(ContextCompat.getColor(requireContext(), R.color.text_logout_gts))
        } else {
            val family = VespaFamily.fromVehicleModel(DataManager.associatedVehicleModel!!)
            // The when is used as a value, so it must cover every VespaFamily, and a new family
            // needs a branch here.
            val textColor = when (family) {
                VespaFamily.GTS -> ContextCompat.getColor(requireContext(), R.color.text_logout_gts)
                VespaFamily.ELETTRICA -> ContextCompat.getColor(
                    requireContext(),
                    R.color.text_logout_elettrica
                )
                VespaFamily.SPORT -> ContextCompat.getColor(
                    requireContext(),
                    R.color.text_logout_sport
                )
            }
            setTextColor(textColor)
        }
    }

    private fun TextView.setIconMenu(homeMenuItem: HomeMenuItem) {
        // Sets only the start drawable, and the zeros leave the other three sides empty.
        setCompoundDrawablesWithIntrinsicBounds(
            XRResourcesUtils.getDrawableResourceIdFromName(requireContext(), homeMenuItem.iconName), 0, 0, 0
        )
    }

    private fun onMenuItemClick(menuItem: HomeMenuItem) {
        // The safe call drops clicks that arrive after onDetach has cleared the listener.
        interactionListener?.onMenuItemClick(menuItem)
    }
}
