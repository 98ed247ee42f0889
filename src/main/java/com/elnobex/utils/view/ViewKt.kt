package com.elnobex.utils.view

import android.widget.EditText

/**
 * Makes the field read-only for typing: it takes no focus or cursor, but still gets clicks (so a
 * picker can fill it) and still takes text set by code.
 */
@JvmName("lockEditText")
fun EditText.lockEdit() {
    isFocusable = false
    isFocusableInTouchMode = false
    isCursorVisible = false
    isLongClickable = false
    keyListener = null
}

fun lockEdit(editText: EditText) = editText.lockEdit()
