/*
 * Parses the raw home_widgets JSON resource into a list of HomeWidget, using DataManager's context
 * and Gson mapper.
 */
package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.R
import com.veltato.bike.data.entities.HomeWidget

/**
 * Reads home widget data from raw file, using Json format.
 */

internal object HomeWidgetListLoader : () -> List<HomeWidget> {

    override fun invoke(): List<HomeWidget> {
        val inputStream = DataManager.mContext.resources.openRawResource(R.raw.home_widgets)
        // The use call closes the stream after reading, even on failure.
        val jsonString = inputStream.bufferedReader().use { it.readText() }
        return DataManager.mMapper.fromJson(jsonString, object : TypeToken<List<HomeWidget>>() {}.type)
    }
}
