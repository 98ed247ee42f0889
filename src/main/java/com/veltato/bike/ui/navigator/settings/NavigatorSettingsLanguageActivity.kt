/*
 * Lets the user pick the navigator's voice-guidance language from a settings list. The activity
 * only hosts LanguagesFragment, which builds availableLanguagesForTTS in onCreatePreferences and
 * then calls populate to turn each locale into a row. Each row stores its locale's position in
 * that array, so the array must be built and sorted before populate runs and must not change
 * afterwards. A tap on a row sets the shared NavigatorMap TTS language code, moves the selection
 * indicator to that row and persists the locale through PersistentPreferences.
 */
package com.veltato.bike.ui.navigator.settings

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import com.here.sdk.navigation.VisualNavigator
import com.veltato.bike.R
import com.veltato.bike.databinding.ActivityNavigatorSettingsBinding
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.LanguageCodeConverter
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.VoiceAssistant
import it.ralletix.aprilia.navigator.preferences.PersistentPreferences
import java.util.Locale

@AndroidEntryPoint
class NavigatorSettingsLanguageActivity :
    Hilt_NavigatorSettingsLanguageActivity<ActivityNavigatorSettingsBinding>(ActivityNavigatorSettingsBinding::inflate) {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)

        replaceFragment(R.id.container, LanguagesFragment())
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one right after onCreate, so a fresh
        // fragment rebuilds the list from the current NavigatorMap language each time the screen
        // returns to the foreground.
        replaceFragment(R.id.container, LanguagesFragment())
    }

    @AndroidEntryPoint
    class LanguagesFragment : Hilt_NavigatorSettingsLanguageActivity_LanguagesFragment() {


        lateinit var voiceAssistant: VoiceAssistant
        /**
         * The extras key holds the locale's index in availableLanguagesForTTS, which
         * onPreferenceClicked reads back.
         */
        private val EXTRA_KEY_VOICE_ID = "voiceId"
        /**
         * Stays empty until onCreatePreferences fills it, and populate and onPreferenceClicked
         * both index into it.
         */
        private var availableLanguagesForTTS = emptyArray<Locale>()

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            voiceAssistant = VoiceAssistant.getSharedInstance()

            setPreferencesFromResource(R.xml.navigator_settings_language_preferences, rootKey)
            setHasOptionsMenu(true)

            val maneuverLanguageCodes =
                VisualNavigator.getAvailableLanguagesForManeuverNotifications()
            val availableLanguages = maneuverLanguageCodes.map {
                LanguageCodeConverter.getLocale(
                    it
                )
            }

            // Keep only locales supported both for maneuver notifications and by the TTS engine
            val installedLocales = Locale.getAvailableLocales()
            // contains compares with Locale.equals, so a device locale is kept only if its
            // language, country and variant all equal a converted maneuver locale.
            availableLanguagesForTTS = installedLocales
                .filter { availableLanguages.contains(it) && voiceAssistant.isLanguageAvailable(it) }
                .toTypedArray()
            // The array is sorted in place before populate, so the counter indices follow the
            // alphabetical order of the rows.
            availableLanguagesForTTS.sortBy { it.displayName }

            val installedCategory =
                findPreference<PreferenceCategory>(getString(R.string.NAVI_PREF_CAT_INSTALLED_LANGUAGES))
            // The installed-languages category stays hidden, and every row goes into the
            // available-languages category.
            installedCategory?.isEnabled = false
            installedCategory?.isVisible = false

            populate()
        }

        private fun populate() {
            val installedCategory =
                findPreference<PreferenceCategory>(getString(R.string.NAVI_PREF_CAT_AVAILABLE_LANGUAGES))
            // The category is cleared first, so calling this again does not duplicate rows.
            installedCategory?.removeAll()

            val currentLanguage = NavigatorMap.getSharedInstance().ttsLanguageCode
            // Counts up with the loop, so each row's stored index equals its locale's position in
            // the sorted array.
            var counter = 0
            for (locale in availableLanguagesForTTS) {
                val preference = Preference(requireContext())
                preference.title = locale.displayName
                preference.summary = "TTS"
                preference.isIconSpaceReserved = false
                preference.extras.putInt(EXTRA_KEY_VOICE_ID, counter++)
                preference.setOnPreferenceClickListener { onPreferenceClicked(it); true }
                installedCategory?.addPreference(preference)
                // If no locale converts to the stored code, the rows are still added but none
                // shows the indicator.
                if (currentLanguage == LanguageCodeConverter.getLanguageCode(locale)) {
                    setSelectedPreference(preference)
                }
            }
        }

        /**
         * Clears the widget layout on every row in the category and then gives the chosen row the
         * indicator layout, so at most one row shows it.
         */
        private fun setSelectedPreference(preference: Preference) {
            val nonInstalledCategory =
                findPreference<PreferenceCategory>(getString(R.string.NAVI_PREF_CAT_AVAILABLE_LANGUAGES))

            val preferenceCount = nonInstalledCategory?.preferenceCount ?: 0
            for (i in 0 until preferenceCount) {
                nonInstalledCategory?.getPreference(i)?.setWidgetLayoutResource(0)
            }

            preference.setWidgetLayoutResource(R.layout.fragment_navigator_settings_selected_language_indicator)

            // The category is switched off and back on so it reports a change to its rows and the
            // list redraws them with their new widget layouts.
            nonInstalledCategory?.isEnabled = false
            nonInstalledCategory?.isEnabled = true
        }

        private fun onPreferenceClicked(preference: Preference) {
            // getInt falls back to 0 if the key is missing, which would pick the first locale.
            val localeId = preference.extras.getInt(EXTRA_KEY_VOICE_ID)
            val locale = availableLanguagesForTTS[localeId]

            // The live navigator language is set first, then the indicator is moved, and the
            // locale is saved last.
            NavigatorMap.getSharedInstance().ttsLanguageCode = LanguageCodeConverter.getLanguageCode(locale)
            setSelectedPreference(preference)
            saveLanguage(locale)
        }

        private fun saveLanguage(locale: Locale) {
            PersistentPreferences.setNavigationLanguage(locale)
        }
    }
}
