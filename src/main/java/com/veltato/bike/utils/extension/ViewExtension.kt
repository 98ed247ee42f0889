/*
 * Kotlin extensions for everyday view work: visibility and enabled toggles, a widened touch area,
 * showing and hiding the soft keyboard, a debounced click listener, a one-shot layout callback, an
 * IME action listener, underlining, and colouring part of a span. Each one changes only the view
 * it is called on, except expandClickArea, which sets a touch delegate on the parent.
 */
package com.veltato.bike.utils.extension

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.TouchDelegate
import android.view.View
import android.view.ViewTreeObserver
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun View.show() {
    visibility = View.VISIBLE
}

fun View.hide() {
    // GONE also frees the view's space in the layout, unlike INVISIBLE.
    visibility = View.GONE
}

fun View.enable() {
    isEnabled = true
}

fun View.disable() {
    isEnabled = false
}

/**
 * Widens the touch target by the given dp on each side, through a TouchDelegate on the parent.
 */
fun View.expandClickArea(left: Float = 12f, top: Float = 12f, right: Float = 12f, bottom: Float = 12f) {
    // A view with no View parent, such as one not yet attached, gets no wider area and nothing
    // happens.
    val parentView = parent as? View ?: return
    // Posted so that getHitRect reads bounds from a finished layout; before layout the rect would
    // be all zeros.
    parentView.post {
        // For example, 12 dp at density 2.0 gives 24 px; toInt drops any fraction.
        val dp = { value: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, resources.displayMetrics).toInt() }
        val area = Rect()
        getHitRect(area)
        area.left -= dp(left)
        area.top -= dp(top)
        area.right += dp(right)
        area.bottom += dp(bottom)
        // A parent holds only one touch delegate, so a second child of the same parent calling
        // this replaces the first child's area.
        parentView.touchDelegate = TouchDelegate(area, this)
    }
}

fun View.showKeyboard() {
    requestFocus()
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(windowToken, 0)
}

/**
 * A click listener that ignores clicks coming within [intervalMs] of the last one handled.
 */
fun View.setOnSafeClickListener(intervalMs: Long = 600L, onSafeClick: (View) -> Unit) {
    // Held per listener by the closure. It starts at 0, so the first click passes once the device
    // has been up longer than intervalMs.
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        // With the default 600 ms, clicks at 1000 and 1400 ms give one call, and a click at 1700
        // ms gives another. Ignored clicks do not move the timer.
        if (now - lastClick < intervalMs) return@setOnClickListener
        lastClick = now
        onSafeClick(view)
    }
}

/**
 * Runs [onLayout] once, after the next layout pass.
 */
inline fun View.setOnGlobalLayoutListener(crossinline onLayout: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removed before onLayout runs, so a layout that onLayout itself triggers does not
            // call it a second time.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            onLayout()
        }
    })
}

fun TextView.setImeActionOnClickListener(imeAction: Int, onAction: () -> Unit) {
    setOnEditorActionListener { _, actionId, _ ->
        if (actionId == imeAction) {
            onAction()
            // Returning true consumes the action; false for other actions lets the TextView apply
            // its default handling.
            true
        } else {
            false
        }
    }
}

fun TextView.underline() {
    // The bitwise or keeps the flags already set, such as anti-aliasing.
    paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

fun SpannableStringBuilder.setColorSpan(context: Context, @ColorRes color: Int, start: Int, end: Int): SpannableStringBuilder {
    // With EXCLUSIVE_EXCLUSIVE, text inserted at either edge of the range is not coloured. The
    // builder is returned so calls can be chained.
    setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return this
}
