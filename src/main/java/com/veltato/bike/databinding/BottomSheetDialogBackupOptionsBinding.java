/*
 * Holds the views of bottom_sheet_dialog_backup_options: the two ways of keeping a backup file.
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
 * Instances come only from bind, through the private constructor, so every field is non-null once
 * an object exists.
 */
public final class BottomSheetDialogBackupOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSaveLocal;

  @NonNull
  public final TextView tvShare;

  private BottomSheetDialogBackupOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvSaveLocal,
      @NonNull TextView tvShare) {
    this.rootView = rootView;
    this.tvSaveLocal = tvSaveLocal;
    this.tvShare = tvShare;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the inflater cannot build layout params for the root element and
   * its layout_ attributes are dropped.
   */
  @NonNull
  public static BottomSheetDialogBackupOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBackupOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so that inflate returns the layout's own root rather than the parent;
    // the parent is still given so the root gets layout params that fit the parent's type.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_backup_options, parent, false);
    // If the flag is true, the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBackupOptionsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each break skips the return below and lands on the throw, with id still naming the view that
    // was not found.
    missingId: {
      id = R.id.tv_save_local;
      TextView tvSaveLocal = ViewBindings.findChildViewById(rootView, id);
      if (tvSaveLocal == null) {
        break missingId;
      }

      id = R.id.tv_share;
      TextView tvShare = ViewBindings.findChildViewById(rootView, id);
      if (tvShare == null) {
        break missingId;
      }

      return new BottomSheetDialogBackupOptionsBinding((LinearLayout) rootView, tvSaveLocal, tvShare);
    }
    // getResourceName gives a name of the form package:id/tv_share, and the message carries that
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
