/*
 * Shows a blocking wait dialog with an optional message, configured through Builder. Builder
 * passes its settings to newInstance, which puts orientation, transparency, message and
 * cancellability into the fragment arguments and sets the cancel listener directly on the
 * instance. onCreate reads the arguments back into fields. onViewCreated applies orientation,
 * cancelability and message to the inflated layout. onResume then turns the window into a
 * full-screen translucent white overlay when transparent and attaches the cancel listener. show
 * and dismiss log failures instead of throwing.
 */
package com.veltato.bike.ui.commons.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.Window
import android.view.WindowManager
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.veltato.bike.databinding.DialogWaitBinding
import com.veltato.bike.utils.extension.autoCleared
import com.veltato.bike.utils.extension.hide
import timber.log.Timber

class ProgressDialog : DialogFragment() {

    private var orientation = 0
    private var isTransparent = true
    private var message: String? = null
    private var isCancellable = false
    /**
     * Never stored in arguments; only newInstance sets it, and it does so directly on the
     * instance.
     */
    private var onCancelListener: ((DialogInterface) -> Unit)? = null

    private var viewBinding: DialogWaitBinding by autoCleared()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // getInt and getBoolean return 0 and false for a missing key, so these field defaults
        // survive only when arguments is null. A bundle without the transparency key gives
        // isTransparent false, not true.
        orientation = arguments?.getInt(ARG_ORIENTATION) ?: orientation
        isTransparent = arguments?.getBoolean(ARG_IS_TRANSPARENT) ?: isTransparent
        message = arguments?.getString(ARG_MESSAGE) ?: message
        isCancellable = arguments?.getBoolean(ARG_IS_CANCELLABLE) ?: isCancellable
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState)
            .apply {
                // Removes the title bar so only the inflated layout is shown.
                requestWindowFeature(Window.FEATURE_NO_TITLE)
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = DialogWaitBinding.inflate(inflater, container, false)
        return viewBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            root.orientation = orientation

            // Sets DialogFragment's own cancelable flag (one "l") from the argument field (two
            // "l"s), which decides whether the dialog can be cancelled at all.
            isCancelable = isCancellable

            // When message is null, the text view keeps whatever visibility the layout gives it.
            message?.let {
                dialogWaitMessage.text = it
                dialogWaitMessage.visibility = View.VISIBLE
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, once the dialog window exists, so the window setup is reapplied
        // after returning from the background.
        setupDialog()
    }

    private fun setupDialog() {
        if (isTransparent) {
            // Transparent mode hides the message again even if onViewCreated showed it, so a
            // message is visible only with isTransparent false.
            viewBinding.dialogWaitMessage.hide()

            val drawable = ColorDrawable(Color.WHITE).apply {
                // Alpha 180 of 255 gives white at roughly 70% opacity, which replaces the dim
                // effect cleared below.
                alpha = 180
            }

            dialog?.window?.let {
                // Stretches the window to the full screen so the translucent background covers
                // everything behind it.
                it.setLayout(MATCH_PARENT, MATCH_PARENT)
                it.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                it.setBackgroundDrawable(drawable)
            }
        }

        // The listener field is read when cancel happens; if it is null, cancelling runs no extra
        // code.
        dialog?.setOnCancelListener {
            onCancelListener?.invoke(it)
        }
    }

    fun show(fragmentManager: FragmentManager) {
        try {
            // Adds the dialog under the fixed TAG; any exception from the transaction is logged
            // with Timber rather than reaching the caller.
            show(fragmentManager, TAG)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    override fun dismiss() {
        try {
            // Exceptions from dismissing are logged, not rethrown, so a failed dismiss does not
            // crash the caller.
            super.dismiss()
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Collects settings with the same defaults as the dialog fields; each setter returns the
     * builder for chaining.
     */
    class Builder {

        private var orientation = 0
        private var isTransparent = true
        private var message: String? = null
        private var isCancellable = false
        private var onCancelListener: ((DialogInterface) -> Unit)? = null

        fun setOrientation(orientation: Int) = apply {
            this.orientation = orientation
        }

        fun setIsTransparent(isTransparent: Boolean) = apply {
            this.isTransparent = isTransparent
        }

        fun setMessage(message: String?) = apply {
            this.message = message
        }

        fun setIsCancellable(isCancellable: Boolean) = apply {
            this.isCancellable = isCancellable
        }

        fun setOnCancelListener(onCancelListener: (DialogInterface) -> Unit) = apply {
            this.onCancelListener = onCancelListener
        }

        /**
         * Each call creates a new dialog instance from the current settings.
         */
        fun build() = newInstance(
            orientation,
            isTransparent,
            message,
            isCancellable,
            onCancelListener
        )
    }

    companion object {

        private const val TAG = "ProgressDialog"

        private const val ARG_ORIENTATION = "ARG_ORIENTATION"
        private const val ARG_IS_TRANSPARENT = "ARG_IS_TRANSPARENT"
        private const val ARG_MESSAGE = "ARG_MESSAGE"
        private const val ARG_IS_CANCELLABLE = "ARG_IS_CANCELLABLE"

        @JvmStatic
        private fun newInstance(
            orientation: Int,
            isTransparent: Boolean,
            message: String?,
            isCancellable: Boolean,
            onCancelListener: ((DialogInterface) -> Unit)?
        ): ProgressDialog =
            ProgressDialog().apply {
                // Only these four values go into arguments; the listener is assigned to the
                // instance below instead.
                arguments = bundleOf(
                    ARG_ORIENTATION to orientation,
                    ARG_IS_TRANSPARENT to isTransparent,
                    ARG_MESSAGE to message,
                    ARG_IS_CANCELLABLE to isCancellable
                )
                this.onCancelListener = onCancelListener
            }
    }
}
