/*
 * Wraps the views of the tutorial backup bottom sheet in one object, so callers reach each child
 * through a typed final field instead of repeating id lookups. Either inflate overload builds the
 * view tree and passes it to bind, which resolves eight child views by id and stops at the first
 * one that is absent. bind can also be called directly on a tree inflated elsewhere. The
 * references are set once, so a binding stays tied to the single tree it was built from.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class BottomSheetDialogTutorialBackupBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which narrows the ViewBinding return type to NestedScrollView.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final TextView layoutAll;

  @NonNull
  public final TextView layoutGarage;

  @NonNull
  public final TextView layoutHistoryTrips;

  @NonNull
  public final TextView tvDataExport;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final MaterialButton tvGotoSettings;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so every instance comes through bind, which has already checked that all nine
   * references are non-null.
   */
  private BottomSheetDialogTutorialBackupBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnOk, @NonNull TextView layoutAll, @NonNull TextView layoutGarage,
      @NonNull TextView layoutHistoryTrips, @NonNull TextView tvDataExport,
      @NonNull TextView tvDescription, @NonNull MaterialButton tvGotoSettings,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.layoutAll = layoutAll;
    this.layoutGarage = layoutGarage;
    this.layoutHistoryTrips = layoutHistoryTrips;
    this.tvDataExport = tvDataExport;
    this.tvDescription = tvDescription;
    this.tvGotoSettings = tvGotoSettings;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogTutorialBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogTutorialBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout's own root, and a given
    // parent only shapes the root's layout params. Attaching is done on the next line, where
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog_tutorial_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogTutorialBackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The shared id is set before each lookup, so a break leaves it holding the first missing
    // view's id. Lookups run in field order, and only that first miss is reported.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.layout_all;
      TextView layoutAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutAll == null) {
        break missingId;
      }

      id = R.id.layout_garage;
      TextView layoutGarage = ViewBindings.findChildViewById(rootView, id);
      if (layoutGarage == null) {
        break missingId;
      }

      id = R.id.layout_history_trips;
      TextView layoutHistoryTrips = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryTrips == null) {
        break missingId;
      }

      id = R.id.tv_data_export;
      TextView tvDataExport = ViewBindings.findChildViewById(rootView, id);
      if (tvDataExport == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvGotoSettings;
      MaterialButton tvGotoSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvGotoSettings == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if bind is handed a root that is not a NestedScrollView.
      return new BottomSheetDialogTutorialBackupBinding((NestedScrollView) rootView, btnOk,
          layoutAll, layoutGarage, layoutHistoryTrips, tvDataExport, tvDescription, tvGotoSettings,
          tvTitle);
    }
    // The exception names the missing view by resource name, and no partly filled binding is ever
    // returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
