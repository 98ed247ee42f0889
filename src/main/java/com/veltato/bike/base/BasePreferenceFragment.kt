/*
 * A base for preference screens that shows the selected entry label as the summary of each
 * ListPreference. Summaries are filled once after the view is created by walking the screen and
 * one level of categories. They are then kept current by listening for shared preference changes
 * between onResume and onPause.
 */
package com.veltato.bike.base

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat

abstract class BasePreferenceFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize summary for each preference
        for (i in 0 until preferenceScreen.preferenceCount) {
            val preference = preferenceScreen.getPreference(i)
            if (preference is PreferenceCategory) {
                for (j in 0 until preference.preferenceCount) {
                    preferenceManager.sharedPreferences?.run {
                        setSummary(this, preference.getPreference(j).key)
                    }
                }
            } else {
                preferenceManager.sharedPreferences?.run {
                    setSummary(this, preference.key)
                }
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        setSummary(sharedPreferences, key)
    }

    private fun setSummary(sharedPreferences: SharedPreferences, key: String?) {
        // The change listener can be called with a null key, which has no preference to look up.
        if (key == null) return

        val preference = findPreference<Preference>(key)
        if (preference is ListPreference) {
            // A stored value that matches no entry gives index -1, and getOrNull turns that into a
            // null summary instead of throwing.
            val text = sharedPreferences.getString(key, "")
            val prefIndex: Int = preference.findIndexOfValue(text)
            preference.summary = preference.entries.getOrNull(prefIndex)
        }
    }

    override fun onResume() {
        super.onResume()
        preferenceScreen.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onPause() {
        super.onPause()
        preferenceScreen.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }
}
