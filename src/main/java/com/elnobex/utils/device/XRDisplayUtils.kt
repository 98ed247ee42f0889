package com.elnobex.utils.device

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object XRDisplayUtils {

    fun showSoftInput(view: View) {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        if (inputManager != null) {
            // Asks for the keyboard for this view; it stays shown if it is already showing. An explicit
            // request takes no flags.
            inputManager.showSoftInput(view, 0)
        }
    }

    fun hideSoftInput(view: View): Boolean {
        val inputManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Gives false when there is no input method service; otherwise gives the framework's
        // answer for the view's window token.
        return if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.windowToken, 0)
        } else false
    }

    fun dpToPx(context: Context, dp: Int): Int {
        val displayMetrics = context.applicationContext.resources.displayMetrics
        // Rounds to the nearest pixel. For example, 16 dp at density 2.75 gives 44 px.
        return Math.round(dp.toFloat() * displayMetrics.density)
    }
}
