/*
 * Hides the name field's keyboard when the editor reports the configured IME action.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import android.view.KeyEvent
import android.widget.TextView
import com.veltato.bike.utils.extension.hideKeyboard

class ImportRouteFragmentImeActionListener(
    private val imeAction: Int,
    private val fragment: ImportRouteFragment
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // True consumes the matched action; other ids return false so default handling runs.
        if (actionId == imeAction) {
            fragment.viewBinding.etName.hideKeyboard()
            return true
        }
        return false
    }
}
