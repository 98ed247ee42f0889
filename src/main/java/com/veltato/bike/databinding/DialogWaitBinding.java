/*
 * Gives typed access to the dialog_wait layout, whose LinearLayout root holds a single message
 * TextView. inflate creates the tree, and bind checks for that one id before building the binding.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class DialogWaitBinding implements ViewBinding {
  /**
   * Typed as LinearLayout, matching the cast at the end of bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView dialogWaitMessage;

  private DialogWaitBinding(@NonNull LinearLayout rootView, @NonNull TextView dialogWaitMessage) {
    this.rootView = rootView;
    this.dialogWaitMessage = dialogWaitMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWaitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWaitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies only layout params here; adding it to the parent is done
    // separately below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_wait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWaitBinding bind(@NonNull View rootView) {
    // With only one view there is no labeled block: the id is checked directly and a null result
    // throws at once.
    int id = R.id.dialog_wait_message;
    TextView dialogWaitMessage = ViewBindings.findChildViewById(rootView, id);
    if (dialogWaitMessage == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Throws ClassCastException if the root is not a LinearLayout.
    return new DialogWaitBinding((LinearLayout) rootView, dialogWaitMessage);
  }
}
