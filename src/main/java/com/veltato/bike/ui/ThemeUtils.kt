/*
 * Swaps the application's manifest theme for a vehicle-family or brand variant on the given
 * context. setupTheme reads the theme declared for the application and takes its resource entry
 * name. It maps the associated vehicle model to a VespaFamily and calls setTheme with the matching
 * style. Only the base names AppTheme and AppTheme.Light are mapped, so any other theme name
 * leaves the context unchanged.
 */
package com.veltato.bike.ui

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.ui.splash.SplashActivity

object ThemeUtils {

    fun setupTheme(context: Context) {
        val appInfo = context.packageManager
            .getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            .applicationInfo
        // This is the application-level theme from the manifest, not any per-activity theme. If
        // none is declared the id is 0, and getResourceEntryName throws
        // Resources.NotFoundException.
        val theme = appInfo.theme
        // The entry name keeps the dot of the XML style name, so the checks below compare against
        // "AppTheme.Light" while the R fields use underscores.
        val themeName = context.resources.getResourceEntryName(theme)
        Log.d("ThemeUtils", "THEME NAME: $themeName")
        val vehicleModel = DataManager.associatedVehicleModel
        // A model that cannot be mapped is printed and treated as null, which skips every family
        // branch and leaves only the brand fallback.
        val vespaFamily = try {
            VespaFamily.fromVehicleModel(vehicleModel)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // The splash screen keeps its own theme. The family lookup above still runs before this
        // return.
        if (context is SplashActivity) return
        // The families are checked before the brand, so a GTS, ELETTRICA or SPORT vehicle gets its
        // family style even when the brand string is VESPA.
        if (VespaFamily.GTS == vespaFamily) {
            if (themeName == "AppTheme") {
                Log.d("ThemeUtils", "Theme: AppTheme_GTS")
                context.setTheme(R.style.AppTheme_GTS)
            } else if (themeName == "AppTheme.Light") {
                Log.d("ThemeUtils", "Theme: AppTheme_Light_GTS")
                context.setTheme(R.style.AppTheme_Light_GTS)
            }
        } else if (VespaFamily.ELETTRICA == vespaFamily) {
            if (themeName == "AppTheme") {
                Log.d("ThemeUtils", "Theme: AppTheme_Elettrica")
                context.setTheme(R.style.AppTheme_Elettrica)
            } else if (themeName == "AppTheme.Light") {
                Log.d("ThemeUtils", "Theme: AppTheme_Light_Elettrica")
                context.setTheme(R.style.AppTheme_Light_Elettrica)
            }
        } else if (VespaFamily.SPORT == vespaFamily) {
            if (themeName == "AppTheme") {
                Log.d("ThemeUtils", "Theme: AppTheme_Sport")
                context.setTheme(R.style.AppTheme_Sport)
            } else if (themeName == "AppTheme.Light") {
                Log.d("ThemeUtils", "Theme: AppTheme_Light_Sport")
                context.setTheme(R.style.AppTheme_Light_Sport)
            }
        } else if (context.getString(R.string.brand) == "VESPA") {
            if (themeName == "AppTheme") {
                Log.d("ThemeUtils", "Theme: AppTheme_Vespa")
                context.setTheme(R.style.AppTheme_Vespa)
            } else if (themeName == "AppTheme.Light") {
                Log.d("ThemeUtils", "Theme: AppTheme_Light_Vespa")
                context.setTheme(R.style.AppTheme_Light_Vespa)
            }
        }
    }
}
