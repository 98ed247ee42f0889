/*
 * Displays the navigation tutorial as swipeable pages, taking the items from DataManager once,
 * when the adapter is built. Each page inflates one layout and fills its image, title and text by
 * looking up resources from the item's keys. The same object also acts as a page-change listener.
 * When it is registered, selecting a page switches the Next and Close buttons that live in the
 * surrounding tutorialView.
 */
package com.veltato.bike.ui.tutorial

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.elnobex.utils.getDrawableIdForName
import com.elnobex.utils.getStringForId
import com.google.android.material.button.MaterialButton
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.TutorialItem

/**
 * tutorialView must contain navigationTutorialNextButton and navigationTutorialCloseButton2,
 * because onPageSelected looks both up on every page change.
 */
class NavigationTutorialPagerAdapter(private val context: Activity, private val tutorialView: View) : PagerAdapter(), ViewPager.OnPageChangeListener {

    /**
     * The list is read only once, so the page count and content stay fixed for the life of the
     * adapter.
     */
    private val tutorialItems: List<TutorialItem> = DataManager.getNavigationTutorialItemList()
    private val layoutInflater: LayoutInflater = context.getLayoutInflater()

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val tutorialItem = tutorialItems[position]
        // The layout is inflated with no parent and then added to the collection by hand. The
        // returned view is also the key object that isViewFromObject matches and that destroyItem
        // removes.
        val layout = layoutInflater.inflate(R.layout.layout_navigation_tutorial_item, null)
        val introImage = layout.findViewById<ImageView>(R.id.introImage)
        introImage.setImageResource(getDrawableIdForName(context, tutorialItem.imageAssetKey))
        val introLabel = layout.findViewById<TextView>(R.id.introLabel)
        introLabel.text = getStringForId(context, tutorialItem.titleKey)
        val introText = layout.findViewById<TextView>(R.id.introText)
        introText.text = getStringForId(context, tutorialItem.contentKey)
        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount() = tutorialItems.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Pages are matched by identity because instantiateItem returns the page view itself as
        // its key.
        return view === `object`
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return getStringForId(null, tutorialItems[position].titleKey)
    }

    override fun onPageSelected(position: Int) {
        // For example, with 4 items, position 3 hides Next and shows the close button, while
        // positions 0 to 2 do the reverse. ViewPager does not call this for the page shown at
        // setup, so the first page shows whatever state the layout starts with.
        if (position == tutorialItems.size - 1) {
            this.tutorialView.findViewById<MaterialButton>(R.id.navigationTutorialNextButton).visibility = View.GONE
            this.tutorialView.findViewById<MaterialButton>(R.id.navigationTutorialCloseButton2).visibility = View.VISIBLE
        } else {
            this.tutorialView.findViewById<MaterialButton>(R.id.navigationTutorialNextButton).visibility = View.VISIBLE
            this.tutorialView.findViewById<MaterialButton>(R.id.navigationTutorialCloseButton2).visibility = View.GONE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }
}
