/*
 * Builds a non-cancelable confirmation dialog with button labels chosen by the caller. The
 * positive button is always added and dismisses the dialog before running its optional callback.
 * The negative button appears only when both its label and its callback are given.
 */
@file:JvmName("ConfirmDialogKt")

package com.veltato.bike.ui.commons.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface

fun createConfirmDialog(context: Context, title: String?, message: String?, positiveTextButton: String?, negativeTextButton: String? = null, positiveBtnFn: (() -> Unit)? = null, negativeBtnFn: (() -> Unit)? = null) : Dialog {
    return with(ConfirmDialog(context)) {
        setTitle(title)
        setMessage(message)
        setButton(DialogInterface.BUTTON_POSITIVE, positiveTextButton) { di, _ ->
            di.dismiss()
            positiveBtnFn?.invoke()
        }
        if (negativeTextButton != null && negativeBtnFn != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeTextButton) { di, _ ->
                di.dismiss()
                negativeBtnFn.invoke()
            }
        }
        setCancelable(false)
        this
    }
}
