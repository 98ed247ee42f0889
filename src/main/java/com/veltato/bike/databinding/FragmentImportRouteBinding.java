/*
 * Binds the route import screen, whose root is a LinearLayout, to typed references. These are a
 * MaterialButton, an EditText, an ImageButton, a LinearLayout, a MapView, a RecyclerView and two
 * TextViews. inflate produces the view and passes it to bind, which checks eight child IDs in a
 * fixed order and builds the holder only when all are present. The binding hands out views but
 * configures none of them. The map's lifecycle, the list's adapter and layout manager, and the
 * text values are left to the code that holds it.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.here.sdk.mapview.MapView;
import com.veltato.bike.R;

public final class FragmentImportRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  @NonNull
  public final EditText etName;

  @NonNull
  public final ImageButton imbEdit;

  @NonNull
  public final LinearLayout layoutMetadata;

  /**
   * The MapView from com.here.sdk is found like any other child. bind only checks that it exists
   * and neither initialises nor starts it.
   */
  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView rvWaypoint;

  @NonNull
  public final TextView tvTotalDistance;

  @NonNull
  public final TextView tvTotalTime;

  private FragmentImportRouteBinding(
      @NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAction,
      @NonNull EditText etName,
      @NonNull ImageButton imbEdit,
      @NonNull LinearLayout layoutMetadata,
      @NonNull MapView mapView,
      @NonNull RecyclerView rvWaypoint,
      @NonNull TextView tvTotalDistance,
      @NonNull TextView tvTotalTime
  ) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.etName = etName;
    this.imbEdit = imbEdit;
    this.layoutMetadata = layoutMetadata;
    this.mapView = mapView;
    this.rvWaypoint = rvWaypoint;
    this.tvTotalDistance = tvTotalDistance;
    this.tvTotalTime = tvTotalTime;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportRouteBinding inflate( @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportRouteBinding inflate(
       @NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attachToRoot false even when a parent is given. The returned
    // view is therefore always the screen's own root, which bind expects to be a LinearLayout.
    final var view = inflater.inflate(R.layout.fragment_import_route, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentImportRouteBinding bind( @NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // IDs in this layout use snake_case while fields use camelCase, so btn_action is stored in
      // btnAction.
      id = R.id.btn_action;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.et_name;
      EditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.imb_edit;
      ImageButton imbEdit = ViewBindings.findChildViewById(rootView, id);
      if (imbEdit == null) {
        break missingId;
      }

      id = R.id.layout_metadata;
      LinearLayout layoutMetadata = ViewBindings.findChildViewById(rootView, id);
      if (layoutMetadata == null) {
        break missingId;
      }

      // Checked fifth. If both mapView and rv_waypoint are absent, only mapView is reported,
      // because the block exits at the first failure.
      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rv_waypoint;
      RecyclerView rvWaypoint = ViewBindings.findChildViewById(rootView, id);
      if (rvWaypoint == null) {
        break missingId;
      }

      id = R.id.tv_total_distance;
      TextView tvTotalDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDistance == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a LinearLayout but holds all eight
      // children fails with a ClassCastException instead of the missing-ID message.
      return new FragmentImportRouteBinding((LinearLayout) rootView, btnAction, etName, imbEdit,
          layoutMetadata, mapView, rvWaypoint, tvTotalDistance, tvTotalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
