package it.ralletix.aprilia.navigator.constant

import android.graphics.Color
import com.here.sdk.core.LanguageCode
import it.ralletix.aprilia.navigator.LanguageCodeConverter
import java.util.Locale

object MapConstant {
    /**
     * The map, search and route texts follow the device language.
     */
    val mapLanguageCode: LanguageCode
        get() = LanguageCodeConverter.getLanguageCode(Locale.getDefault())

    val primaryRouteColor: Int = Color.rgb(0, 122, 255)
    val secondaryRouteColor: Int = Color.rgb(150, 160, 170)
}
