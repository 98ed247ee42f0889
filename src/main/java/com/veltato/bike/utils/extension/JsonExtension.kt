/*
 * Helpers over org.json. map turns a JSONArray into a list by index. The typed getters read a key
 * but fall back to a default supplied by the caller, logging through Timber instead of throwing
 * when the key is missing or its value cannot be converted.
 */
package com.veltato.bike.utils.extension

import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * The block gets the array and the index, so it chooses the accessor, for example
 * item.getJSONObject(index); the list keeps the array's order.
 */
inline fun <T : Any> JSONArray.map(block: (item: JSONArray, index: Int) -> T): List<T> {
    val list = ArrayList<T>()
    for (i in 0 until this.length()) {
        list.add(block(this, i))
    }
    return list
}

inline fun JSONObject.getString(key: String, defaultValue: String?): String? {
    var value = defaultValue

    try {
        // With one argument this resolves to the member getString; on a JSONException the value
        // stays at defaultValue, so getString("age", null) on {} returns null.
        value = getString(key)
    } catch (err: JSONException) {
        Timber.e("Missing value of key = $key")
    }

    return value
}

inline fun JSONObject.getLong(key: String, defaultValue: Long?): Long? {
    var value = defaultValue

    try {
        // The member getLong also converts numeric strings, so "42" gives 42L; a non-numeric value
        // throws, and the default is returned.
        value = getLong(key)
    } catch (err: JSONException) {
        Timber.e("Missing value of key = $key")
    }

    return value
}

inline fun JSONObject.getDouble(key: String, defaultValue: Double?): Double? {
    var value = defaultValue

    try {
        value = getDouble(key)
    } catch (err: JSONException) {
        Timber.e("Missing value of key = $key")
    }

    return value
}

inline fun JSONObject.getInt(key: String, defaultValue: Int?): Int? {
    var value = defaultValue

    try {
        value = getInt(key)
    } catch (err: JSONException) {
        Timber.e("Missing value of key = $key")
    }

    return value
}

inline fun JSONObject.getBoolean(key: String, defaultValue: Boolean?): Boolean? {
    var value = defaultValue

    try {
        // Accepts boolean values and the strings "true" or "false" in any case; anything else
        // yields the default.
        value = getBoolean(key)
    } catch (err: JSONException) {
        Timber.e("Missing value of key = $key")
    }

    return value
}
