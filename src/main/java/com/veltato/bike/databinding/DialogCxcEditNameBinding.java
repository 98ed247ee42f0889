/*
 * Gives typed, non-null access to the views of the dialog_cxc_edit_name layout: a
 * TextInputEditText named etName plus four TextViews, under a LinearLayout root. inflate builds
 * the tree and hands it to bind. bind looks up etName, tvCancel, tvConfirm, tvCounter and
 * tvErrorMsg in that order. It builds the object only when all five exist and otherwise throws
 * with the first missing id.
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

import com.google.android.material.textfield.TextInputEditText;
import com.veltato.bike.R;

public final class DialogCxcEditNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etName;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvCounter;

  @NonNull
  public final TextView tvErrorMsg;

  private DialogCxcEditNameBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText etName, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull TextView tvCounter, @NonNull TextView tvErrorMsg) {
    this.rootView = rootView;
    this.etName = etName;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvCounter = tvCounter;
    this.tvErrorMsg = tvErrorMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCxcEditNameBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCxcEditNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only supplies layout params. Attaching is left
    // to addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_cxc_edit_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCxcEditNameBinding bind(@NonNull View rootView) {
    int id;
    // Every step records id before its lookup, so a break out of missingId leaves id naming the
    // view that was not found. Later lookups are skipped after the first miss.
    missingId: {
      id = R.id.etName;
      TextInputEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvCounter;
      TextView tvCounter = ViewBindings.findChildViewById(rootView, id);
      if (tvCounter == null) {
        break missingId;
      }

      id = R.id.tvErrorMsg;
      TextView tvErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorMsg == null) {
        break missingId;
      }

      // The LinearLayout cast happens only here, so a root of another type fails only after all
      // five views were found.
      return new DialogCxcEditNameBinding((LinearLayout) rootView, etName, tvCancel, tvConfirm,
          tvCounter, tvErrorMsg);
    }
    // getResourceName converts the stored id into its package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
