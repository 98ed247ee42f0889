/*
 * Stores the navigation language as a language_country string in a private SharedPreferences file
 * named after the package. init must run before any getter or setter, because preferences is
 * lateinit.
 */
package it.ralletix.aprilia.navigator.preferences

import android.content.Context
import android.content.SharedPreferences
import com.elnobex.utils.preferences.BasePreferenceManager
import java.util.Locale

object PersistentPreferences : BasePreferenceManager() {

    override lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        val sharedPreferences = context.getSharedPreferences(
            context.packageName + "_preferences", Context.MODE_PRIVATE
        )
        preferences = sharedPreferences
    }

    private const val KEY_NAVIGATION_LANGUAGE = "KEY_NAVIGATION_LANGUAGE"
    fun getNavigationLanguage(): Locale? {
        val stringPreference = getStringPreference(KEY_NAVIGATION_LANGUAGE)
        // Splits on the underscore. For example, it_IT gives Locale(it, IT), and a stored value
        // with no underscore uses that one part for both language and country.
        return stringPreference?.split("_")?.let { list ->
            Locale(list.first(), list.last())
        }
    }

    fun setNavigationLanguage(value: Locale?) {
        if (value == null) {
            setStringPreference(KEY_NAVIGATION_LANGUAGE, null)
        } else {
            setStringPreference(KEY_NAVIGATION_LANGUAGE, "${value.language}_${value.country}")
        }
    }
}
