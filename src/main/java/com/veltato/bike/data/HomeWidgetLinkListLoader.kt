/*
 * Loads home widget links from the raw home_widget_link JSON and returns them as a LinkedList
 * sorted by priority, highest first.
 */
package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.R
import com.veltato.bike.data.entities.HomeWidgetLink
import java.util.LinkedList

/**
 * Reads home widget link data from raw file, using Json format.
 */

internal object HomeWidgetLinkListLoader : () -> LinkedList<HomeWidgetLink> {

    override fun invoke(): LinkedList<HomeWidgetLink> {
        val inputStream = DataManager.mContext.resources.openRawResource(R.raw.home_widget_link)
        val jsonString = inputStream.bufferedReader().use { it.readText() }
        val linkList = DataManager.mMapper.fromJson<LinkedList<HomeWidgetLink>>(
            jsonString,
            object : TypeToken<LinkedList<HomeWidgetLink>>() {}.type)
        // Subtracting t1 from t2 gives descending order, so priorities 1 and 5 come out as 5 then
        // 1.
        linkList.sortWith(Comparator { t1, t2 -> t2.priority - t1.priority })
        return linkList
    }
}
