/*
 * Reuses the statistics header fragment unchanged for the home screen; newInstance only constructs
 * it and sets no arguments.
 */
package com.veltato.bike.ui.home.header

import com.veltato.bike.ui.vehicle.statistics.StatisticsHeaderFragment

class HomeHeaderAssociatedFragment : StatisticsHeaderFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): HomeHeaderAssociatedFragment {
            val fragment = HomeHeaderAssociatedFragment()
            return fragment
        }
    }
}
