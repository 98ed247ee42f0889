/*
 * Parses the raw home_menu JSON resource into a list of HomeMenuItem. It uses DataManager's
 * context and Gson mapper, so both must be set before invoke.
 */
package com.veltato.bike.data

import com.google.gson.reflect.TypeToken
import com.veltato.bike.R
import com.veltato.bike.data.entities.HomeMenuItem

/**
 * Reads Home Menu data from raw file, using Json format.
 */

internal object HomeMenuItemListLoader : () -> List<HomeMenuItem> {

    override fun invoke(): List<HomeMenuItem> {
        val inputStream = DataManager.mContext.resources.openRawResource(R.raw.home_menu)
        // The use call closes the reader and stream even if reading fails.
        val jsonString = inputStream.bufferedReader().use { it.readText() }
        return DataManager.mMapper.fromJson(jsonString, object : TypeToken<List<HomeMenuItem>>() {}.type)
    }
}
