/*
 * Turns a country code into a display name, trying an app string resource first and then the
 * platform locale's name.
 */
package com.elnobex.utils.device

import android.content.Context
import com.elnobex.utils.resources.XRResourcesUtils
import java.util.Locale

object XRLocaleUtils {

    fun getCountryNameFromCountryCode(mContext: Context, countryCode: String?): String {
        if (countryCode == null) {
            return ""
        }
        // For example, "FR" looks up the resource "country_fr".
        val countryNameRes = "country_" + countryCode.lowercase(Locale.getDefault())
        val countryName = XRResourcesUtils.getStringResourceByName(mContext, countryNameRes, "")
        return if (countryName.isNotEmpty()) {
            countryName
        } else {
            // The fallback is a Locale with an empty language and only this country, named in the
            // default locale.
            val country = Locale("", countryCode)
            val defaultName = country.getDisplayCountry()
            defaultName
        }

    }
}
