/*
 * Gives typed access to the dialog_two_buttons layout: a CardView with a title, a message and
 * positive and negative buttons. The inflate overloads create the view tree and pass it to bind,
 * which resolves the four children in order and builds the binding only when every one is found.
 * The first missing id ends the lookups and is reported in a NullPointerException.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class DialogTwoButtonsBinding implements ViewBinding {
  /**
   * The root is exposed through getRoot only, typed as CardView to match the cast in bind.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final MaterialButton dialogNegativeButton;

  @NonNull
  public final MaterialButton dialogPositiveButton;

  /**
   * A plain TextView, so bind accepts any TextView subclass with this id.
   */
  @NonNull
  public final TextView dialogTitle;

  private DialogTwoButtonsBinding(@NonNull CardView rootView, @NonNull TextView dialogMessage,
      @NonNull MaterialButton dialogNegativeButton, @NonNull MaterialButton dialogPositiveButton,
      @NonNull TextView dialogTitle) {
    this.rootView = rootView;
    this.dialogMessage = dialogMessage;
    this.dialogNegativeButton = dialogNegativeButton;
    this.dialogPositiveButton = dialogPositiveButton;
    this.dialogTitle = dialogTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTwoButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false); the caller receives an unattached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwoButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false applies the parent's layout params without adding the view.
    // The explicit addView below does the adding, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_two_buttons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwoButtonsBinding bind(@NonNull View rootView) {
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
      TextView dialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups returned non-null views, which is what lets the
      // constructor's @NonNull parameters hold.
      return new DialogTwoButtonsBinding((CardView) rootView, dialogMessage, dialogNegativeButton,
          dialogPositiveButton, dialogTitle);
    }
    // Entered only by break; id is the lookup that failed, converted to its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
