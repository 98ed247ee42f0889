/*
 * Gives typed access to the dialog_vertical_button layout: a CardView with a title, a message and
 * two buttons. It uses the same four ids as the two-button dialog binding but inflates its own
 * layout. Both inflate overloads end in bind, which checks each id in turn and either returns a
 * fully populated binding or throws, naming the first missing id. bind does not check which layout
 * the root came from; it checks only that the ids exist and that the root casts to CardView.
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

public final class DialogVerticalButtonBinding implements ViewBinding {
  /**
   * Returned by getRoot as CardView, so callers can add or show it without casting.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView dialogMessage;

  @NonNull
  public final MaterialButton dialogNegativeButton;

  @NonNull
  public final MaterialButton dialogPositiveButton;

  @NonNull
  public final TextView dialogTitle;

  private DialogVerticalButtonBinding(@NonNull CardView rootView, @NonNull TextView dialogMessage,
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
  public static DialogVerticalButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with a null parent and no attaching, so the returned root has
    // no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerticalButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call; attaching, when asked for, is done by addView on the
    // next line, which fails with NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.dialog_vertical_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerticalButtonBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      // The message is looked up first, so if it is missing, that id is reported even when the
      // title is missing as well.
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

      // The cast throws ClassCastException for a non-CardView root, even though every child lookup
      // succeeded.
      return new DialogVerticalButtonBinding((CardView) rootView, dialogMessage,
          dialogNegativeButton, dialogPositiveButton, dialogTitle);
    }
    // id still holds the value from the lookup that broke out, so the message names exactly that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
