package com.elnobex.utils.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Pages are the fragments added with addFragment, in that order, titled with the given titles.
 */
@Suppress("DEPRECATION")
open class FragmentPagerAdapter(
    fragmentManager: FragmentManager,
    behavior: Int = BEHAVIOR_SET_USER_VISIBLE_HINT
) : androidx.fragment.app.FragmentPagerAdapter(fragmentManager, behavior) {

    private val fragments = mutableListOf<Fragment>()
    private val titles = mutableListOf<String>()

    fun addFragment(fragment: Fragment, title: String) {
        fragments.add(fragment)
        titles.add(title)
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size

    override fun getPageTitle(position: Int): CharSequence = titles[position]
}
