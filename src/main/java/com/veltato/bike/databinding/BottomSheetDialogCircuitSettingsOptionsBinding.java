/*
 * Gives typed, non-null access to the four option text views of the
 * bottom_sheet_dialog_circuit_settings_options layout: tvCancel, tvDelete, tvDuplicate and tvEdit,
 * under a LinearLayout root. inflate creates the tree and delegates to bind, which resolves each
 * view by id in that order. The object exists only when all four are found, so callers never see a
 * null field.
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

public final class BottomSheetDialogCircuitSettingsOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDuplicate;

  @NonNull
  public final TextView tvEdit;

  private BottomSheetDialogCircuitSettingsOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvDelete, @NonNull TextView tvDuplicate,
      @NonNull TextView tvEdit) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDelete = tvDelete;
    this.tvDuplicate = tvDuplicate;
    this.tvEdit = tvEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogCircuitSettingsOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogCircuitSettingsOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. The manual addView does that when attachToParent
    // is true, and it fails with a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_circuit_settings_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogCircuitSettingsOptionsBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. For
    // example, if tvDelete is absent, the later tvDuplicate and tvEdit lookups never run.
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDuplicate;
      TextView tvDuplicate = ViewBindings.findChildViewById(rootView, id);
      if (tvDuplicate == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup has succeeded.
      return new BottomSheetDialogCircuitSettingsOptionsBinding((LinearLayout) rootView, tvCancel,
          tvDelete, tvDuplicate, tvEdit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the resource name, such as the full name of the
    // tvEdit id when that view is missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
