/*
 * A process-wide wrapper around the device text-to-speech engine. init creates the engine once.
 * The engine's callback marks it ready and notifies listeners, and a listener added after that is
 * notified at once. speak queues text only while both the app-wide enabled flag and ready hold.
 * Before readiness, language lookups fall back to the device locales.
 */
package it.ralletix.aprilia.navigator.navigation

import android.content.Context
import android.speech.tts.TextToSpeech
import java.util.Locale

/**
 * Speaks the navigation texts through the device's text-to-speech engine, when enabled.
 */
class VoiceAssistant private constructor() {

    interface VoiceAssistantListener {
        fun onInitSuccess()
    }

    private var textToSpeech: TextToSpeech? = null
    private var ready = false
    private val listeners = mutableListOf<VoiceAssistantListener>()

    val currentLanguage: Locale?
        get() = textToSpeech?.voice?.locale

    val defaultLanguage: Locale?
        get() = textToSpeech?.defaultVoice?.locale ?: Locale.getDefault()

    fun addListener(listener: VoiceAssistantListener) {
        listeners.add(listener)
        if (ready) listener.onInitSuccess()
    }

    /**
     * Before the engine is ready, the locales installed on the device count as available.
     */
    fun isLanguageAvailable(locale: Locale): Boolean {
        val tts = textToSpeech
        return if (tts != null && ready) {
            // Results of 0 or more mean the language is available, down to country or variant
            // level; negative results mean missing data or no support.
            tts.isLanguageAvailable(locale) >= TextToSpeech.LANG_AVAILABLE
        } else {
            // Locale equality is exact, so it and it_IT count as different.
            Locale.getAvailableLocales().contains(locale)
        }
    }

    fun setLanguage(locale: Locale) {
        textToSpeech?.language = locale
    }

    fun speak(text: String) {
        if (!enabled || !ready) return
        // QUEUE_ADD plays after whatever is already queued instead of interrupting it. The
        // utterance id comes from the text's hash, so repeated texts share an id.
        textToSpeech?.speak(text, TextToSpeech.QUEUE_ADD, null, text.hashCode().toString())
    }

    private fun start(context: Context) {
        // Calling init again keeps the first engine.
        if (textToSpeech != null) return
        // The application context keeps the engine from holding on to an activity. A failed status
        // leaves ready false, so speak stays silent.
        textToSpeech = TextToSpeech(context.applicationContext) { status ->
            if (status == TextToSpeech.SUCCESS) {
                ready = true
                // Iterating over a copy lets a listener add another listener during the callback
                // without breaking the loop.
                listeners.toList().forEach { it.onInitSuccess() }
            }
        }
    }

    companion object {
        private val instance = VoiceAssistant()

        /**
         * Voice guidance on or off for the whole app.
         */
        var enabled: Boolean = true

        fun init(context: Context) {
            instance.start(context)
        }

        fun getSharedInstance(): VoiceAssistant = instance
    }
}
