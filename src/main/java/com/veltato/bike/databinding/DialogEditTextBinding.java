/*
 * Gives typed access to the views of the dialog_edit_text layout: a CardView root holding an edit
 * field, a title and two buttons. Both inflate overloads build the layout and pass it to bind.
 * bind looks up each child by id and either returns a binding with all four fields set or throws,
 * naming the first id it could not find. The fields are final, so what bind found is what callers
 * read for the binding's whole life.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class DialogEditTextBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, whose covariant return type gives callers a
   * CardView without a cast.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatEditText dialogEditText;

  @NonNull
  public final MaterialButton dialogNegativeButton;

  @NonNull
  public final MaterialButton dialogPositiveButton;

  @NonNull
  public final AppCompatTextView dialogTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that each view is
   * non-null.
   */
  private DialogEditTextBinding(@NonNull CardView rootView,
      @NonNull AppCompatEditText dialogEditText, @NonNull MaterialButton dialogNegativeButton,
      @NonNull MaterialButton dialogPositiveButton, @NonNull AppCompatTextView dialogTitle) {
    this.rootView = rootView;
    this.dialogEditText = dialogEditText;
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
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, so the parent only supplies layout params and the
    // attach step below stays under this method's control. When attachToParent is true, parent
    // must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.dialog_edit_text;
      AppCompatEditText dialogEditText = ViewBindings.findChildViewById(rootView, id);
      if (dialogEditText == null) {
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

      // The cast throws ClassCastException if rootView is not a CardView, so bind expects the root
      // of this layout, not a view found inside it.
      return new DialogEditTextBinding((CardView) rootView, dialogEditText, dialogNegativeButton,
          dialogPositiveButton, dialogTitle);
    }
    // Reached only through a break. id then holds the first lookup that returned null; a missing
    // title gives a resource name of the form package:id/dialogTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
