/*
 * Reads the home_widget_link JSON and keeps only links whose country equals the saved
 * PersistentPreferences.countryCode. It returns them in a map keyed by the link id as a string.
 */
package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.R
import com.veltato.bike.data.entities.HomeWidgetLink
import com.veltato.bike.data.preferences.PersistentPreferences

/**
 * Reads home widget link data from raw file, using Json format.
 */

internal object HomeWidgetLinkMapLoader : () -> HashMap<String, HomeWidgetLink> {

    override fun invoke(): HashMap<String, HomeWidgetLink> {
        val inputStream = DataManager.mContext.resources.openRawResource(R.raw.home_widget_link)
        val jsonString = inputStream.bufferedReader().use { it.readText() }
        val homeWidgetLinkList = DataManager.mMapper.fromJson<List<HomeWidgetLink>>(
            jsonString,
            object : TypeToken<List<HomeWidgetLink>>() {}.type)
        // The country code is read once, before the loop; if no link matches it, the returned map
        // is empty.
        val countryCode = PersistentPreferences.countryCode
        val homeWidgetLinkMap = HashMap<String, HomeWidgetLink>()
        for (homeWidgetLink in homeWidgetLinkList)
            if (homeWidgetLink.country == countryCode)
                // A repeated id overwrites the earlier entry, so the last one in the file wins.
                homeWidgetLinkMap[homeWidgetLink.id.toString()] = homeWidgetLink
        return homeWidgetLinkMap
    }
}
