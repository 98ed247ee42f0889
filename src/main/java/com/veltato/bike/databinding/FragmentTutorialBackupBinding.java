/*
 * Holds typed references to the views of the tutorial backup layout so callers can reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up eight child views by id in a fixed order and passes them, with the root cast to
 * NestedScrollView, to the private constructor. If a required view is absent, bind throws a
 * NullPointerException naming the first id in that order that was not found, so a returned binding
 * has every field set.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentTutorialBackupBinding implements ViewBinding {
  /**
   * Root of the inflated tree; it is kept private and exposed only through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final ImageView imvLogo;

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
  public final TextView tvTitle;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private FragmentTutorialBackupBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialButton btnOk, @NonNull ImageView imvLogo, @NonNull TextView layoutAll,
      @NonNull TextView layoutGarage, @NonNull TextView layoutHistoryTrips,
      @NonNull TextView tvDataExport, @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.imvLogo = imvLogo;
    this.layoutAll = layoutAll;
    this.layoutGarage = layoutGarage;
    this.layoutHistoryTrips = layoutHistoryTrips;
    this.tvDataExport = tvDataExport;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialBackupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a container
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching
    // happens through addView when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tutorial_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialBackupBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below; the return at its
    // end is the only way to succeed.
    missingId: {
      id = R.id.btn_ok;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.imv_logo;
      ImageView imvLogo = ViewBindings.findChildViewById(rootView, id);
      if (imvLogo == null) {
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

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a NestedScrollView; any other root type would raise
      // ClassCastException here.
      return new FragmentTutorialBackupBinding((NestedScrollView) rootView, btnOk, imvLogo,
          layoutAll, layoutGarage, layoutHistoryTrips, tvDataExport, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
