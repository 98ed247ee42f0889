/*
 * Wraps an inflated bottom_sheet_dialog_sos_contact_option tree in an object whose fields point at
 * its four TextViews. Either inflate overload creates the tree and hands it to bind. bind finds
 * each view by id in a fixed order, casts the root to LinearLayout and builds the object. Calling
 * bind alone wraps a view that is already inflated. The fields are final and set only in the
 * private constructor, so the views stay fixed for the object's life.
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

/**
 * Typed handles to the views of bottom_sheet_dialog_sos_contact_option, the options of an SOS contact.
 */
public final class BottomSheetDialogSosContactOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvDeleteContact;

  @NonNull
  public final TextView tvRemoveAsPrimary;

  @NonNull
  public final TextView tvSetAsPrimary;

  private BottomSheetDialogSosContactOptionBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel, @NonNull TextView tvDeleteContact, @NonNull TextView tvRemoveAsPrimary, @NonNull TextView tvSetAsPrimary) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvDeleteContact = tvDeleteContact;
    this.tvRemoveAsPrimary = tvRemoveAsPrimary;
    this.tvSetAsPrimary = tvSetAsPrimary;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogSosContactOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a tree with no parent; the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogSosContactOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_sos_contact_option, parent, false);
    // The view is added here rather than by the inflater, so root stays the value handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogSosContactOptionBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDeleteContact;
      TextView tvDeleteContact = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteContact == null) {
        break missingId;
      }

      id = R.id.tvRemoveAsPrimary;
      TextView tvRemoveAsPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveAsPrimary == null) {
        break missingId;
      }

      // This view is checked last, so when several views are missing the message names the
      // earliest in this order, for example tvCancel before tvSetAsPrimary.
      id = R.id.tvSetAsPrimary;
      TextView tvSetAsPrimary = ViewBindings.findChildViewById(rootView, id);
      if (tvSetAsPrimary == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new BottomSheetDialogSosContactOptionBinding((LinearLayout) rootView, tvCancel, tvDeleteContact, tvRemoveAsPrimary, tvSetAsPrimary);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, which keeps the non-null contract of
    // the fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
