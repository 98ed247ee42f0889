/*
 * Builds the app's custom alert dialogs from a DialogSettings and offers short toast helpers.
 * createCustomDialog picks one of three layouts and inflates it. The matching setupUIDialog
 * overload fills in texts, colours and icon. Once the dialog exists, the matching setupControl
 * overload wires the buttons to the callbacks and to dismissal; the order is needed because the
 * click handlers dismiss that dialog. When a delay is set, a main-looper handler dismisses the
 * dialog later, and the dismiss listener removes that pending runnable.
 */
package com.veltato.bike.ui.commons

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltato.bike.R
import com.veltato.bike.databinding.DialogBinding
import com.veltato.bike.databinding.DialogTwoButtonsBinding
import com.veltato.bike.databinding.DialogVerticalButtonBinding

/**
 * A null message shows nothing.
 */
fun Context.showToast(message: String?, length: Int = Toast.LENGTH_SHORT) {
    message?.let {
        Toast.makeText(this, it, length).show()
    }
}

/**
 * Resolves the string resource before showing it.
 */
fun Context.showToast(messageResId: Int, length: Int = Toast.LENGTH_SHORT) {
    Toast.makeText(this, getString(messageResId), length).show()
}

/**
 * The same dialog, for callers that build it on a view group.
 */
@JvmName("createCustomDialogOn")
fun ViewGroup.createCustomDialog(settings: DialogSettings): Dialog = createCustomDialog(this, settings)

/**
 * Creates but does not show the dialog, so the caller must call show(). viewGroup supplies the
 * context and is used as parent only for layout params, because attachToRoot is false. The dialog
 * is not cancelable, so back and outside touches do nothing; it closes only through a button, the
 * auto-hide timer or a dismiss call.
 */
fun createCustomDialog(viewGroup: ViewGroup, settings: DialogSettings): Dialog {
    val inflater = LayoutInflater.from(viewGroup.context)
    val dialogBuilder = MaterialAlertDialogBuilder(viewGroup.context)
    // Only the binding for the chosen layout is set. The second when below tests the same
    // conditions in the same order, so its !! always reads that one.
    var alertDialogOneBinding: DialogBinding? = null
    var alertDialogTwoBinding: DialogTwoButtonsBinding? = null
    var alertDialogVerticalBinding: DialogVerticalButtonBinding? = null

    when {
        // Vertical wins over the label check, so a null negativeButtonLabel still yields the
        // two-button vertical layout.
        settings.isVerticalButton -> {
            val bindingVertical =
                DialogVerticalButtonBinding.inflate(inflater, viewGroup, false).also {
                    alertDialogVerticalBinding = it
                }
            setupUIDialog(bindingVertical, settings)
            dialogBuilder.setView(bindingVertical.root)
        }

        // The one-button setup ignores the negative fields, the button colours and the bold flags.
        settings.negativeButtonLabel == null -> {
            val bindingOne = DialogBinding.inflate(inflater, viewGroup, false).also {
                alertDialogOneBinding = it
            }
            setupUIDialog(bindingOne, settings)
            dialogBuilder.setView(bindingOne.root)
        }

        else -> {
            val bindingTwo = DialogTwoButtonsBinding.inflate(inflater, viewGroup, false).also {
                alertDialogTwoBinding = it
            }
            setupUIDialog(bindingTwo, settings)
            dialogBuilder.setView(bindingTwo.root)
        }
    }

    dialogBuilder.setCancelable(false)
    // Runs for every way the dialog closes: a button click, the auto-hide timer or an outside
    // dismiss call.
    dialogBuilder.setOnDismissListener {
        settings.dismissCallback?.invoke()
    }

    // Must exist before setupControl, because the click listeners dismiss this instance.
    val alertDialog = dialogBuilder.create()
    when {
        settings.isVerticalButton -> {
            setupControl(alertDialogVerticalBinding!!, alertDialog, settings)
        }

        settings.negativeButtonLabel == null -> {
            setupControl(alertDialogOneBinding!!, alertDialog, settings)
        }

        else -> {
            setupControl(alertDialogTwoBinding!!, alertDialog, settings)
        }
    }

    // The delay counts from creation, not from show(). For example, 3000 posts the runnable to run
    // 3 s after this call.
    settings.autoHideAfterDelay?.let { delay ->
        val handler = Handler(Looper.getMainLooper())
        // Dismiss only while the hosting activity is still alive
        val runnable = Runnable {
            // A context that is not an Activity makes this false, so the timer then never
            // dismisses the dialog.
            val isOnInternalActivity = ((viewGroup.context is Activity) &&
                    !(viewGroup.context as Activity).isFinishing)
            if (alertDialog.isShowing && isOnInternalActivity) {
                alertDialog.dismiss()
            }
        }

        // Replaces the builder's listener, so it must call dismissCallback itself. Removing the
        // runnable stops a pending timer from running after an earlier dismissal.
        alertDialog.setOnDismissListener {
            handler.removeCallbacks(runnable)
            settings.dismissCallback?.invoke()
        }
        handler.postDelayed(runnable, delay)
    }

    return alertDialog
}

/**
 * Fills the one-button layout. The positive label goes on the single button; positiveButtonColor
 * and the bold flags are not applied here.
 */
private fun setupUIDialog(binding: DialogBinding, settings: DialogSettings) {
    binding.dialogTitle.text = settings.title
    binding.dialogMessage.text = settings.message
    binding.dialogButton.text = settings.positiveButtonLabel
    // Fallback for both the title and the icon colour. For example, ERROR with null titleColor and
    // iconColor makes both alert_error.
    val statusColor = when (settings.type) {
        DialogSettings.Type.INFO -> ContextCompat.getColor(binding.root.context, R.color.alert_info)
        DialogSettings.Type.WARNING -> ContextCompat.getColor(
            binding.root.context,
            R.color.alert_warning
        )

        DialogSettings.Type.ERROR -> ContextCompat.getColor(
            binding.root.context,
            R.color.alert_error
        )
    }

    val textColor = settings.titleColor ?: statusColor
    binding.dialogTitle.setTextColor(textColor)

    if (settings.isShowIcon) {
        val drawable = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_alert_white)
        drawable?.let {
            // Gives this drawable its own state, so the tint does not reach other users of the
            // same resource.
            it.mutate()
            // SRC_IN keeps the icon's shape and replaces its colours with the tint.
            it.setTintMode(PorterDuff.Mode.SRC_IN)
            val iconColor = settings.iconColor ?: statusColor
            it.setTint(iconColor)
        }
        // Places the icon above the title text.
        binding.dialogTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    // Without messageColor the layout's own message colour stays.
    settings.messageColor?.let { binding.dialogMessage.setTextColor(it) }
}

/**
 * Fills in the same way as the one-button version, and also sets the negative label, the
 * per-button colours and the bold flags.
 */
private fun setupUIDialog(binding: DialogVerticalButtonBinding, settings: DialogSettings) {
    binding.dialogTitle.text = settings.title
    binding.dialogMessage.text = settings.message
    binding.dialogPositiveButton.text = settings.positiveButtonLabel
    binding.dialogNegativeButton.text = settings.negativeButtonLabel
    val statusColor = when (settings.type) {
        DialogSettings.Type.INFO -> ContextCompat.getColor(binding.root.context, R.color.alert_info)
        DialogSettings.Type.WARNING -> ContextCompat.getColor(
            binding.root.context,
            R.color.alert_warning
        )

        DialogSettings.Type.ERROR -> ContextCompat.getColor(
            binding.root.context,
            R.color.alert_error
        )
    }

    val textColor = settings.titleColor ?: statusColor
    binding.dialogTitle.setTextColor(textColor)

    if (settings.isShowIcon) {
        val drawable = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_alert_white)
        drawable?.let {
            it.mutate()
            it.setTintMode(PorterDuff.Mode.SRC_IN)
            val iconColor = settings.iconColor ?: statusColor
            it.setTint(iconColor)
        }
        binding.dialogTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    settings.messageColor?.let { binding.dialogMessage.setTextColor(it) }
    settings.positiveButtonColor?.let { binding.dialogPositiveButton.setTextColor(it) }
    settings.negativeButtonColor?.let { binding.dialogNegativeButton.setTextColor(it) }

    // Only a false flag acts, by setting the plain default typeface; true leaves whatever the
    // layout defines.
    if (!settings.isBoldPositiveButton)
        binding.dialogPositiveButton.typeface = Typeface.DEFAULT

    if (!settings.isBoldNegativeButton)
        binding.dialogNegativeButton.typeface = Typeface.DEFAULT
}

/**
 * Same filling as the vertical setup, applied to the two-button layout.
 */
private fun setupUIDialog(binding: DialogTwoButtonsBinding, settings: DialogSettings) {
    binding.dialogTitle.text = settings.title
    binding.dialogMessage.text = settings.message
    binding.dialogPositiveButton.text = settings.positiveButtonLabel
    binding.dialogNegativeButton.text = settings.negativeButtonLabel
    val statusColor = when (settings.type) {
        DialogSettings.Type.INFO -> ContextCompat.getColor(binding.root.context, R.color.alert_info)
        DialogSettings.Type.WARNING -> ContextCompat.getColor(
            binding.root.context,
            R.color.alert_warning
        )

        DialogSettings.Type.ERROR -> ContextCompat.getColor(
            binding.root.context,
            R.color.alert_error
        )
    }

    val textColor = settings.titleColor ?: statusColor
    binding.dialogTitle.setTextColor(textColor)

    if (settings.isShowIcon) {
        val drawable = ContextCompat.getDrawable(binding.root.context, R.drawable.ic_alert_white)
        drawable?.let {
            it.mutate()
            it.setTintMode(PorterDuff.Mode.SRC_IN)
            val iconColor = settings.iconColor ?: statusColor
            it.setTint(iconColor)
        }
        binding.dialogTitle.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null)
    }

    settings.messageColor?.let { binding.dialogMessage.setTextColor(it) }
    settings.positiveButtonColor?.let { binding.dialogPositiveButton.setTextColor(it) }
    settings.negativeButtonColor?.let { binding.dialogNegativeButton.setTextColor(it) }

    if (!settings.isBoldPositiveButton)
        binding.dialogPositiveButton.typeface = Typeface.DEFAULT

    if (!settings.isBoldNegativeButton)
        binding.dialogNegativeButton.typeface = Typeface.DEFAULT
}

/**
 * The callback runs before dismiss, so it still sees the dialog showing. Dismiss then fires the
 * dismiss listener and dismissCallback.
 */
private fun setupControl(
    binding: DialogBinding,
    dialog: AlertDialog,
    settings: DialogSettings
) {
    binding.dialogButton.setOnClickListener {
        settings.positiveButtonCallback?.invoke()
        dialog.dismiss()
    }
}

/**
 * Each button runs its own callback and then closes the dialog; a null callback only closes it.
 */
private fun setupControl(
    binding: DialogVerticalButtonBinding,
    dialog: AlertDialog,
    settings: DialogSettings
) {
    binding.dialogPositiveButton.setOnClickListener {
        settings.positiveButtonCallback?.invoke()
        dialog.dismiss()
    }
    binding.dialogNegativeButton.setOnClickListener {
        settings.negativeButtonCallback?.invoke()
        dialog.dismiss()
    }
}

/**
 * Same wiring as the vertical layout.
 */
private fun setupControl(
    binding: DialogTwoButtonsBinding,
    dialog: AlertDialog,
    settings: DialogSettings
) {
    binding.dialogPositiveButton.setOnClickListener {
        settings.positiveButtonCallback?.invoke()
        dialog.dismiss()
    }
    binding.dialogNegativeButton.setOnClickListener {
        settings.negativeButtonCallback?.invoke()
        dialog.dismiss()
    }
}
