/*
 * Builds a map from language code to Language out of the raw language JSON. It first reads the
 * JSON as a JsonArray, then converts each element on its own.
 */
package com.veltato.bike.data

import com.google.gson.JsonArray
import com.veltato.bike.R
import com.veltato.bike.data.entities.Language

/**
 * Reads language data from raw file, using Json format.
 */

internal object LanguageMapLoader : () -> HashMap<String, Language> {

    override fun invoke(): HashMap<String, Language> {
        val inputStream = DataManager.mContext.resources.openRawResource(R.raw.language)
        val jsonString = inputStream.bufferedReader().use { it.readText() }
        val rootArray = DataManager.mMapper.fromJson(jsonString, JsonArray::class.java)
        val languageMap = HashMap<String, Language>()
        for (packetJson in rootArray) {
            val language = DataManager.mMapper.fromJson(packetJson, Language::class.java)
            // A repeated languageCode replaces the earlier entry, so the last element wins.
            languageMap[language.languageCode] = language
        }
        return languageMap
    }
}
