/*
 * Runs a paged SOS tutorial. A ViewPager shows one SosTutorialFragment for each entry of
 * DataManager.sosTutorialItemList. The right button moves forward a page, or on the last page
 * opens SosContactActivity and closes this screen. The left button moves back a page, or on the
 * last page just closes. onPageSelected relabels both buttons for the new page and hides the left
 * button on the first page. Whenever the activity is destroyed it sets a flag on the injected
 * permission manager.
 */
package com.veltato.bike.ui.sos.tutorial

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.TutorialItem
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.databinding.ActivitySosTutorialBinding
import com.veltato.bike.ui.sos.SosContactActivity
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class SosTutorialActivity : Hilt_SosTutorialActivity<ActivitySosTutorialBinding>(ActivitySosTutorialBinding::inflate),
    ViewPager.OnPageChangeListener {

    /**
     * Hilt injects this field; only onDestroy uses it.
     */
    @Inject lateinit var appPermissionManager: AppPermissionManager

    override fun bindView() {
        super.bindView()
        val viewPager = viewBinding.tutorialViewPager
        viewPager.adapter = TutorialPagerAdapter(supportFragmentManager)
        // Registering the activity routes page changes to onPageSelected, which keeps the button
        // labels in step with the page.
        viewPager.addOnPageChangeListener(this)
        viewBinding.tutorialPagerIndicator.setupWithViewPager(viewPager)
        viewBinding.tutorialNextButton.setOnClickListener {
            viewBinding.tutorialViewPager.adapter?.also {
                // The last index is count - 1, so with three items the check passes on index 2
                // only.
                if (viewBinding.tutorialViewPager.currentItem == it.count - 1) {
                    // Go to SosContactScreen
                    SosContactActivity.start(this@SosTutorialActivity)
                    // finish() removes the tutorial from the back stack, so pressing back on the
                    // contact screen does not return here.
                    finish()
                } else {
                    viewBinding.tutorialViewPager.setCurrentItem(viewBinding.tutorialViewPager.currentItem + 1, true)
                }
            }
        }
        viewBinding.tutorialSkipButton.setOnClickListener {
            viewBinding.tutorialViewPager.adapter?.also {
                if (viewBinding.tutorialViewPager.currentItem == it.count - 1) {
                    finish()
                } else {
                    // Steps back one page. On page 0 this would ask for -1, but onPageSelected
                    // makes the button invisible there, and invisible views get no clicks.
                    viewBinding.tutorialViewPager.setCurrentItem(viewBinding.tutorialViewPager.currentItem - 1, true)
                }
            }
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Do nothing
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Do nothing
    }

    override fun onPageSelected(position: Int) {
        viewBinding.tutorialViewPager.adapter?.also {
            // This uses the same count - 1 test as the click handlers, so the labels always match
            // what the buttons will do.
            viewBinding.tutorialNextButton.text = if (position == it.count - 1) {
                getString(R.string.sos_tutorial_set_up_now)
            } else getString(R.string.add_vehicle_tutorial_next_button)
            viewBinding.tutorialSkipButton.text = if (position == it.count - 1) {
                getString(R.string.sos_tutorial_do_it_later)
            } else getString(R.string.add_vehicle_tutorial_previous_button)
            // INVISIBLE keeps the button's space in the layout, so the next button does not move
            // on page 0.
            viewBinding.tutorialSkipButton.visibility = if (position == 0) View.INVISIBLE else View.VISIBLE
        }
    }

    override fun onDestroy() {
        // This runs on every destruction: either button's finish, back navigation, or a
        // configuration change.
        appPermissionManager.needRequestPermissionAfterBikeRegister = true
        super.onDestroy()
    }

    /**
     * FragmentPagerAdapter keeps created fragments in the fragment manager and calls getItem only
     * for positions that have no fragment yet. The page list is read once, when the adapter is
     * built.
     */
    class TutorialPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

        private val tutorialPages: List<TutorialItem> = DataManager.sosTutorialItemList

        override fun getCount(): Int {
            return tutorialPages.size
        }

        override fun getItem(position: Int): Fragment {
            return SosTutorialFragment.newInstance(tutorialPages[position], position)
        }

        override fun getPageTitle(position: Int): CharSequence {
            return ""
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            // No intent flags are set, so the activity goes on top of the caller's task.
            val intent = Intent(context, SosTutorialActivity::class.java)
            context.startActivity(intent)
        }
    }
}
