package com.elnobex.utils.resources

import android.annotation.SuppressLint
import android.content.Context

/**
 * Looks up the app's resources by their name (keys read from data files and from vehicle models).
 * A name that matches no resource gives 0 (ids) or the given default (strings).
 */
object XRResourcesUtils {

    @SuppressLint("DiscouragedApi")
    private fun getResourceIdFromName(context: Context, name: String?, type: String): Int {
        if (name.isNullOrEmpty()) {
            return 0
        }
        return context.resources.getIdentifier(name, type, context.packageName)
    }

    fun getStringResourceIdFromName(context: Context, name: String?): Int =
        getResourceIdFromName(context, name, "string")

    fun getDrawableResourceIdFromName(context: Context, name: String?): Int =
        getResourceIdFromName(context, name, "drawable")

    fun getRawResourceIdFromName(context: Context, name: String?): Int =
        getResourceIdFromName(context, name, "raw")

    fun getStringResourceByName(context: Context, name: String?, defaultValue: String): String {
        val resId = getStringResourceIdFromName(context, name)
        return if (resId == 0) defaultValue else context.getString(resId)
    }
}
