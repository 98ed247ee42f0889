/*
 * Wraps SearchView so callers can plug in plain lambdas. There is one each for non-empty text
 * changes, submits, focus changes while the box is empty and visible, and the keyboard action
 * button. Each lambda is read when its event fires, so it can be set after construction.
 */
package com.veltato.bike.ui.navigator.main.searchview

import android.content.Context
import android.util.AttributeSet
import android.widget.EditText
import androidx.appcompat.R
import androidx.appcompat.widget.SearchView
import com.elnobex.utils.device.XRDisplayUtils

class NavigatorSearchView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : SearchView(context, attrs, defStyle) {

    var onQueryTextChangeListener: ((text: String) -> Unit)? = null
    var onQueryTextSubmitListener: ((query: String) -> Unit)? = null
    var onQueryTextFocusChangeListener: (() -> Unit)? = null
    var onActionButtonClickListener: (() -> Unit)? = null

    init {
        findViewById<EditText>(R.id.search_src_text).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == imeOptions) {
                onActionButtonClickListener?.invoke()
                return@setOnEditorActionListener true
            }
            false
        }

        setOnQueryTextFocusChangeListener { _, _ ->
            if (query.isEmpty() && visibility == VISIBLE) onQueryTextFocusChangeListener?.invoke()
        }

        setOnQueryTextListener(object : OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                // Returning true marks the submit as handled by this listener.
                XRDisplayUtils.hideSoftInput(this@NavigatorSearchView)
                query?.let { onQueryTextSubmitListener?.invoke(it) }
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                // Empty text is swallowed, so the change listener never receives an empty string.
                if (newText.isNullOrEmpty()) return true
                onQueryTextChangeListener?.invoke(newText)
                return true
            }
        })
    }
}
