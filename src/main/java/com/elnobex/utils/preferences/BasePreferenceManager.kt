package com.elnobex.utils.preferences

import android.content.SharedPreferences

/**
 * Typed reads and writes over the SharedPreferences its subclass provides. Doubles are stored as
 * their raw long bits.
 */
abstract class BasePreferenceManager {

    abstract var preferences: SharedPreferences

    fun getBooleanPreference(key: String, defaultValue: Boolean): Boolean =
        preferences.getBoolean(key, defaultValue)

    fun setBooleanPreference(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun getStringPreference(key: String): String? =
        preferences.getString(key, null)

    fun getStringPreference(key: String, defaultValue: String): String =
        preferences.getString(key, defaultValue) ?: defaultValue

    fun setStringPreference(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getLongPreference(key: String, defaultValue: Long): Long =
        preferences.getLong(key, defaultValue)

    fun setLongPreference(key: String, value: Long) {
        preferences.edit().putLong(key, value).apply()
    }

    fun getDoublePreference(key: String, defaultValue: Double): Double =
        if (preferences.contains(key)) {
            java.lang.Double.longBitsToDouble(preferences.getLong(key, 0))
        } else defaultValue

    fun setDoublePreference(key: String, value: Double) {
        preferences.edit().putLong(key, java.lang.Double.doubleToRawLongBits(value)).apply()
    }

    fun clearAll() {
        preferences.edit().clear().apply()
    }
}
