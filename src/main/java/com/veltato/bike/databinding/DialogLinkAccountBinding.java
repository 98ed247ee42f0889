/*
 * Gives typed access to the dialog_link_account layout: a CardView holding a title, a message, a
 * password field inside a TextInputLayout, and two buttons. Both inflate overloads inflate the
 * layout and end in bind. bind checks six ids in a fixed order and stops at the first absent one,
 * so the exception names only that id even when later ones are missing as well. The finished
 * binding keeps all seven views in final fields.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class DialogLinkAccountBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final MaterialButton dialogNegativeButton;

  @NonNull
  public final MaterialButton dialogPositiveButton;

  @NonNull
  public final AppCompatTextView dialogTitle;

  /**
   * The edit field itself. Its wrapper is held separately in textInputPassword, so text is read
   * through this field while state kept on the layout goes through the wrapper.
   */
  @NonNull
  public final TextInputEditText editTextPassword;

  @NonNull
  public final TextInputLayout textInputPassword;

  private DialogLinkAccountBinding(@NonNull CardView rootView, @NonNull TextView dialogMessage,
      @NonNull MaterialButton dialogNegativeButton, @NonNull MaterialButton dialogPositiveButton,
      @NonNull AppCompatTextView dialogTitle, @NonNull TextInputEditText editTextPassword,
      @NonNull TextInputLayout textInputPassword) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
    this.editTextPassword = editTextPassword;
    this.textInputPassword = textInputPassword;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLinkAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is returned detached, with no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLinkAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false here even when attachToParent is true; adding happens one step later.
    // That step calls addView on parent, so a null parent with attachToParent true throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dialog_link_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLinkAccountBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.dialogMessage;
      TextView dialogMessage = ViewBindings.findChildViewById(rootView, id);
      if (dialogMessage == null) {
        break missingId;
      }

      id = R.id.dialogNegativeButton;
      MaterialButton dialogNegativeButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogNegativeButton == null) {
        break missingId;
      }

      id = R.id.dialogPositiveButton;
      MaterialButton dialogPositiveButton = ViewBindings.findChildViewById(rootView, id);
      if (dialogPositiveButton == null) {
        break missingId;
      }

      id = R.id.dialogTitle;
      AppCompatTextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Checked after the title. Because lookups stop at the first null, a layout missing both
      // dialogTitle and this field reports only dialogTitle.
      id = R.id.edit_text_password;
      TextInputEditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
      if (editTextPassword == null) {
        break missingId;
      }

      id = R.id.text_input_password;
      TextInputLayout textInputPassword = ViewBindings.findChildViewById(rootView, id);
      if (textInputPassword == null) {
        break missingId;
      }

      // The cast requires the root to be a CardView; any other root type throws ClassCastException
      // after all six lookups have succeeded.
      return new DialogLinkAccountBinding((CardView) rootView, dialogMessage, dialogNegativeButton,
          dialogPositiveButton, dialogTitle, editTextPassword, textInputPassword);
    }
    // Only a break from the block reaches here. getResourceName turns the int id of the failed
    // lookup into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
