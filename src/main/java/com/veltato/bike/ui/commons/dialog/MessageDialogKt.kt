/*
 * Provides createMessageDialog overloads that turn string resources or plain text into a
 * non-cancelable AlertDialog with an OK button and an optional No button. Each overload resolves
 * resource ids with context.getString and forwards to the String-based version at the end, which
 * builds the dialog. Overloads without a title pass an empty string.
 */
@file:JvmName("MessageDialogKt")

package com.veltato.bike.ui.commons.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

import androidx.annotation.StringRes

import com.veltato.bike.R

fun createMessageDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    positiveBtnFn: (() -> Unit)? = null,
    negativeBtnFn: (() -> Unit)? = null
): Dialog {

    return createMessageDialog(context,
        context.getString(title),
        context.getString(message),
        positiveBtnFn,
        negativeBtnFn)
}

fun createMessageDialog(
    context: Context,
    @StringRes title: Int,
    @StringRes message: Int,
    positiveBtnFn: (() -> Unit)? = null
): Dialog {

    return createMessageDialog(context,
        context.getString(title),
        context.getString(message),
        positiveBtnFn,
        null)
}

fun createMessageDialog(
    context: Context,
    @StringRes message: Int,
    positiveBtnFn: (() -> Unit)? = null,
    negativeBtnFn: (() -> Unit)? = null
): Dialog {
    return createMessageDialog(context, "", context.getString(message), positiveBtnFn, negativeBtnFn)
}

fun createMessageDialog(
    context: Context,
    message: String,
    positiveBtnFn: (() -> Unit)? = null
): Dialog {
    return createMessageDialog(context, "", message, positiveBtnFn, null)
}

fun createMessageDialog(context: Context, title: String?, message: String?, positiveBtnFn: (() -> Unit)? = null, negativeBtnFn: (() -> Unit)? = null): Dialog {
    return with(AlertDialog.Builder(context)) {
        setTitle(title)
        setMessage(message)
        // Button labels come from R.string.common_ok and R.string.no, not from the caller. Each
        // button dismisses the dialog before its callback runs.
        setPositiveButton(context.getString(R.string.common_ok)) { di, _ ->
            di.dismiss()
            positiveBtnFn?.invoke()
        }

        // A No button appears only when a callback is given, so a null negativeBtnFn gives a
        // dialog with a single button.
        if (negativeBtnFn != null) {
            setNegativeButton(context.getString(R.string.no)) { di, _ ->
                di.dismiss()
                negativeBtnFn.invoke()
            }
        }

        setCancelable(false)
        create()
    }
}
