/*
 * A TabLayout that sets its selected-tab indicator height to zero in both constructors, so no
 * underline marks the selected tab.
 */
package com.elnobex.utils.view.viewpager

import android.content.Context
import android.util.AttributeSet

import com.google.android.material.tabs.TabLayout

class ViewPagerIndicator : TabLayout {
    constructor(context: Context) : super(context) {
        setSelectedTabIndicatorHeight(0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setSelectedTabIndicatorHeight(0)
    }
}
