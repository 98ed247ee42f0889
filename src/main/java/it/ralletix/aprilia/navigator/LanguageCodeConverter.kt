package it.ralletix.aprilia.navigator

import android.icu.util.ULocale
import com.here.sdk.core.LanguageCode
import java.util.Locale

object LanguageCodeConverter {
    /**
     * The code for language and country (it_IT gives IT_IT); else the first code of the language;
     * else EN_US.
     */
    fun getLanguageCode(locale: Locale): LanguageCode {
        val language = when (val code = locale.language) {
            "iw" -> "he"
            "in" -> "id"
            "ji" -> "yi"
            else -> code
        }.uppercase(Locale.ROOT)
        val country = locale.country.uppercase(Locale.ROOT)
        return LanguageCode.values().firstOrNull { it.name == "${language}_$country" }
            ?: LanguageCode.values().firstOrNull { it.name.startsWith("${language}_") }
            ?: LanguageCode.EN_US
    }

    fun getLocale(languageCode: LanguageCode): Locale {
        val (language, country) = languageCode.name.split("_")
        return Locale(language.lowercase(Locale.ROOT), country)
    }
}

/**
 * True when the language is written in Latin script.
 */
fun isLatin(languageCode: LanguageCode): Boolean =
    ULocale.addLikelySubtags(ULocale.forLocale(LanguageCodeConverter.getLocale(languageCode))).script == "Latn"
