/*
 * Gives typed, non-null access to the three text views of the
 * bottom_sheet_dialog_circuit_history_options layout, whose root is a LinearLayout. inflate builds
 * the tree and passes it to bind. bind looks up tvCancel, tvSortDate and tvSortLapTime in that
 * order and constructs the object only if all three are present.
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

public final class BottomSheetDialogCircuitHistoryOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSortDate;

  @NonNull
  public final TextView tvSortLapTime;

  private BottomSheetDialogCircuitHistoryOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCancel, @NonNull TextView tvSortDate, @NonNull TextView tvSortLapTime) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSortDate = tvSortDate;
    this.tvSortLapTime = tvSortLapTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogCircuitHistoryOptionsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogCircuitHistoryOptionsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only shapes its layout params. addView attaches
    // it when requested and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_circuit_history_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogCircuitHistoryOptionsBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means a lookup returned null. id then holds that view's id, which
    // the code after the block turns into the exception message.
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvSortDate;
      TextView tvSortDate = ViewBindings.findChildViewById(rootView, id);
      if (tvSortDate == null) {
        break missingId;
      }

      id = R.id.tvSortLapTime;
      TextView tvSortLapTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSortLapTime == null) {
        break missingId;
      }

      // The LinearLayout cast happens only after all three lookups succeed.
      return new BottomSheetDialogCircuitHistoryOptionsBinding((LinearLayout) rootView, tvCancel,
          tvSortDate, tvSortLapTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
