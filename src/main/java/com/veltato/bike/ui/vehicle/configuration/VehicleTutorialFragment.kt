/*
 * Takes the user through a paged tutorial before pairing and then replaces itself with the pairing
 * screen. newInstance packs the model, the id of the container the fragment sits in and a
 * close-button flag into its arguments; onCreate reads the first two and onViewCreated reads the
 * flag. The pages come from DataManager's tutorial list. Next moves forward a page or, on the last
 * page, moves on to pairing, while Prev steps back and onPageSelected hides Prev on the first
 * page. The stored container id decides which container is replaced and which pairing variant is
 * built.
 */
package com.veltato.bike.ui.vehicle.configuration

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.TutorialItem
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.databinding.FragmentVehicleTutorialBinding
import com.veltato.bike.ui.vehicle.pairing.discover.ConnectionPairingFragment

class VehicleTutorialFragment :
    BaseViewBindingFragment<FragmentVehicleTutorialBinding>(FragmentVehicleTutorialBinding::inflate),
    ViewPager.OnPageChangeListener {
    private var mVehicleModel: VehicleModel? = null
    /**
     * Stays 0 when there are no arguments, and then goToConnectionPairing matches neither branch,
     * so Next on the last page does nothing.
     */
    private var containerId = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val bundle = requireArguments()
            mVehicleModel = bundle.getParcelable<VehicleModel>(ARG_VEHICLE_TUTORIAL_MODEL_NAME)
            containerId = bundle.getInt(ARG_VEHICLE_TUTORIAL_FROM_SCREEN)
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val btnClose = viewBinding.btnTutorialCloseButton
        var showClose = false
        if (arguments != null) {
            // The flag reads false when it is absent, and this code only ever sets the button to
            // visible, never to hidden.
            showClose = requireArguments().getBoolean(ARG_SHOW_CLOSE)
            if (showClose) {
                viewBinding.btnTutorialCloseButton.visibility = View.VISIBLE
            }
        }
        // Close finishes the whole hosting activity, not just this step.
        btnClose.setOnClickListener { v: View? ->
            activity?.finish()
        }

        val viewPager = viewBinding.vpTutorial
        viewPager.adapter = TutorialPagerAdapter(childFragmentManager)
        // The indicator is linked after the adapter is set so that it gets the page count.
        viewBinding.vehicleTutorialPagerIndicator.setupWithViewPager(viewPager)
        viewBinding.btnTutorialNextButton.setOnClickListener {
            val adapter = viewBinding.vpTutorial.adapter
            if (adapter != null) {
                // on the last page the next button continues to pairing
                if (viewBinding.vpTutorial.currentItem == adapter.count - 1) {
                    // With no model in the arguments, the last-page tap does nothing.
                    mVehicleModel?.let {
                        goToConnectionPairing(it)
                    }
                } else {
                    viewBinding.vpTutorial.setCurrentItem(
                        viewBinding.vpTutorial.currentItem + 1, true
                    )
                }
            }
        }
        viewBinding.btnTutorialPrevButton.setOnClickListener {
            // At page 0 the tap is ignored, matching onPageSelected, which hides Prev there.
            if (viewBinding.vpTutorial.adapter != null && viewBinding.vpTutorial.currentItem > 0) {
                viewBinding.vpTutorial.setCurrentItem(viewBinding.vpTutorial.currentItem - 1, true)
            }
        }
        viewBinding.vpTutorial.addOnPageChangeListener(this)
    }

    override fun onPageScrolled(
        position: Int, positionOffset: Float, positionOffsetPixels: Int,
    ) {
    }

    override fun onPageSelected(position: Int) {
        if (viewBinding.vpTutorial.adapter != null) {
            // The button is made INVISIBLE instead of GONE, so it keeps its space and the layout
            // does not shift between pages.
            val invisible = position == 0
            viewBinding.btnTutorialPrevButton.visibility =
                if (invisible) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}
    /**
     * FragmentPagerAdapter keeps the page fragments it creates in childFragmentManager and calls
     * getItem only for positions it has not built yet.
     */
    inner class TutorialPagerAdapter constructor(fm: FragmentManager) : FragmentPagerAdapter(
        fm
    ) {
        private val tutorialPages: List<TutorialItem>

        init {
            // The list is read once when the adapter is built, so the page count stays fixed for
            // the life of this adapter.
            tutorialPages = DataManager.getTutorialVehicleItemList()
        }

        override fun getItem(position: Int): Fragment {
            return VehicleTutorialItemFragment.newInstance(tutorialPages[position], position)
        }

        override fun getCount(): Int {
            return tutorialPages.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // Every page has an empty title, so the linked indicator shows no text labels.
            return ""
        }
    }

    private fun goToConnectionPairing(vehicleModel: VehicleModel) {
        // In the activity container the replace runs at once with commitNow, while in
        // R.id.container it is queued with commit and the pairing fragment gets an extra true
        // argument; any other id does nothing.
        if (containerId == R.id.mainContainer) {
            val fragment: ConnectionPairingFragment =
                ConnectionPairingFragment.newInstance(vehicleModel, R.id.mainContainer)
            parentFragmentManager.beginTransaction().replace(
                    R.id.mainContainer, fragment, fragment.javaClass.name
                ).commitNow()
        } else if (containerId == R.id.container) {
            val fragment: ConnectionPairingFragment = ConnectionPairingFragment.newInstance(
                vehicleModel, R.id.container, true
            )
            parentFragmentManager.beginTransaction().replace(
                R.id.container, fragment, fragment.javaClass.name
            ).commit()
        }
    }

    companion object {
        private const val ARG_VEHICLE_TUTORIAL_MODEL_NAME = "vehicleTutorialModelName"
        private const val ARG_VEHICLE_TUTORIAL_FROM_SCREEN = "vehicleTutorialFromScreen"
        private const val ARG_SHOW_CLOSE = "arg_show_close"

        /**
         * showCloseButton defaults to false, and VehicleDetailActivity calls this with
         * R.id.mainContainer and no flag.
         */
        @JvmStatic
        fun newInstance(
            vehicleModel: VehicleModel, container: Int, showCloseButton: Boolean = false,
        ): VehicleTutorialFragment {
            val fragment = VehicleTutorialFragment()
            val args = Bundle()
            args.putParcelable(ARG_VEHICLE_TUTORIAL_MODEL_NAME, vehicleModel)
            args.putInt(ARG_VEHICLE_TUTORIAL_FROM_SCREEN, container)
            args.putBoolean(ARG_SHOW_CLOSE, showCloseButton)
            fragment.arguments = args
            return fragment
        }
    }
}
