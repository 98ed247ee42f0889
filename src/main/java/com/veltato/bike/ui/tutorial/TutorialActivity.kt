/*
 * Runs the onboarding tutorial: a ViewPager shows one fragment per tutorial item from DataManager,
 * with a tab indicator linked to it. The Next button moves forward one page, and on the last page
 * it leaves the tutorial. Skip leaves from any page. Leaving opens the country selection screen
 * and finishes this activity. The activity also listens to page changes, so the Next button reads
 * as a close label on the last page.
 */
package com.veltato.bike.ui.tutorial

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.TutorialItem
import com.veltato.bike.databinding.ActivityTutorialBinding
import com.veltato.bike.ui.splash.CountrySelectActivity

class TutorialActivity : BaseViewBindingActivity<ActivityTutorialBinding>(ActivityTutorialBinding::inflate), ViewPager.OnPageChangeListener {

    companion object {
        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, TutorialActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold the
     * fragment for a position, so each page's fragment is built from its item at most once while
     * kept.
     */
    class TutorialPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {
        val tutorialPages: List<TutorialItem> = DataManager.getTutorialItemList()

        override fun getItem(position: Int): Fragment {
            val tutorialItem = tutorialPages[position]
            return TutorialFragment.newInstance(tutorialItem)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // An empty title gives each indicator tab no text, so the tabs act only as position
            // dots.
            return ""
        }

        override fun getCount() = tutorialPages.size
    }

    override fun bindView() {
        super.bindView()
        val adapter = TutorialPagerAdapter(supportFragmentManager)
        val pager = viewBinding.tutorialViewPager
        pager.setAdapter(adapter)
        val tabLayout = viewBinding.tutorialPagerIndicator
        // The indicator builds one tab per page from the adapter's count and titles, so the
        // adapter must be set before this call.
        tabLayout.setupWithViewPager(pager)
        viewBinding.tutorialNextButton.setOnClickListener {
            val tutorialPagerAdapter = viewBinding.tutorialViewPager.getAdapter()
            if (tutorialPagerAdapter != null) {
                // For example, with 3 pages, a click on page 0 goes to page 1, page 1 goes to page
                // 2, and page 2 leaves the tutorial.
                if (viewBinding.tutorialViewPager.currentItem == tutorialPagerAdapter.count - 1) {
                    gotoNextActivity()
                } else {
                    viewBinding.tutorialViewPager.setCurrentItem(viewBinding.tutorialViewPager.currentItem + 1, true)
                }
            }
        }
        viewBinding.tutorialSkipButton.setOnClickListener {
            gotoNextActivity()
        }
        // onPageSelected is not fired for the starting page. With a single page, the button keeps
        // its layout text, but a click still leaves the tutorial.
        viewBinding.tutorialViewPager.addOnPageChangeListener(this)
    }

    private fun gotoNextActivity() {
        CountrySelectActivity.start(this)
        // Finishing removes the tutorial from the back stack, so Back from country selection does
        // not return here.
        finish()
    }

    override fun onPageSelected(position: Int) {
        viewBinding.tutorialViewPager.adapter?.let {
            if (position == it.count - 1) {
                viewBinding.tutorialNextButton.text = getString(R.string.tutorial_close_button)
            } else {
                viewBinding.tutorialNextButton.text = getString(R.string.tutorial_next_button)
            }
        }
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }
}
