/*
 * Stand-in for the MIUI-autostart library (xyz.kumaraswamy.autostart), which no registry here serves. Only the
 * members this app calls. It asks MIUI's own AppOpsUtils for the app's autostart state; on other systems it knows
 * nothing (NO_INFO).
 */
package xyz.kumaraswamy.autostart

import android.content.Context
import android.os.Build

class Autostart(private val context: Context) {
    enum class State { ENABLED, DISABLED, NO_INFO, UNEXPECTED_RESULT }

    val autoStartState: State
        get() = try {
            val method = Class.forName("android.miui.AppOpsUtils")
                .getDeclaredMethod("getApplicationAutoStart", Context::class.java, String::class.java)
            when (method.invoke(null, context, context.packageName)) {
                0 -> State.ENABLED
                1 -> State.DISABLED
                else -> State.UNEXPECTED_RESULT
            }
        } catch (e: ReflectiveOperationException) {
            State.NO_INFO
        }

    companion object {
        @JvmStatic
        fun isXiaomi(): Boolean = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)
    }
}
