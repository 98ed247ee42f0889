@file:JvmMultifileClass
@file:JvmName("ViewExt")

package com.veltato.bike.core.extension

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import com.veltato.bike.core.utils.OnSingleClickListener
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.onStart

/**
 * Click [singleClick]
 *
 * @param isCheckDelay Có cho phép quản lý click liên tục hay không?
 * @param listener
 * @receiver [View]
 */
fun View.singleClick(isCheckDelay: Boolean = true, listener: (View) -> Unit) {
    val safeClickListener = OnSingleClickListener(isCheckDelay, listener)
    setOnClickListener(safeClickListener)
}

fun EditText.textChanges(): Flow<CharSequence> = callbackFlow {
    val listener = object : TextWatcher {
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // trySend does not suspend inside the UI-thread callback; if the channel buffer is
            // full the value is dropped.
            trySend(s)
        }

        override fun beforeTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
        override fun afterTextChanged(s: Editable?) { }
    }
    addTextChangedListener(listener)
    awaitClose { removeTextChangedListener(listener) } // Gỡ listener khi flow bị đóng

}.onStart { emit(text) } // Trường hợp đầu tiên khi [View] được khởi tạo

/**
 * Webview destroy
 *
 */
fun WebView.destroyView() {
    clearHistory()
    clearCache(true)
    loadUrl("about:blank")
    onPause()
    removeAllViews()
    // pauseTimers is process-wide and pauses timers for every WebView, not only this one.
    pauseTimers()
    // Last step: the WebView must not be used after destroy.
    destroy()
}
