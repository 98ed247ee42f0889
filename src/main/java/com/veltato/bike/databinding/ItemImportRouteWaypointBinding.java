/*
 * Binds an item_import_route_waypoint row by finding its three TextViews by id and keeping them
 * with the LinearLayout root. inflate builds the tree without attaching it, adds it to the parent
 * only when asked, then calls bind. bind checks tvCoordinate, tvName and tvNo in turn and throws a
 * NullPointerException naming the first one absent.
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
 * Binds item_import_route_waypoint, rooted at a LinearLayout: number, name and coordinates of one waypoint.
 */
public final class ItemImportRouteWaypointBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCoordinate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNo;

  /**
   * Reached only from bind, with all three views already checked.
   */
  private ItemImportRouteWaypointBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCoordinate, @NonNull TextView tvName, @NonNull TextView tvNo) {
    this.rootView = rootView;
    this.tvCoordinate = tvCoordinate;
    this.tvName = tvName;
    this.tvNo = tvNo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImportRouteWaypointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImportRouteWaypointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_import_route_waypoint, parent, false);
    // If the flag is true, the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImportRouteWaypointBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCoordinate;
      TextView tvCoordinate = ViewBindings.findChildViewById(rootView, id);
      if (tvCoordinate == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // This view is checked last; if both tvName and tvNo are missing, the message names tvName.
      id = R.id.tvNo;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the row's root is not a LinearLayout.
      return new ItemImportRouteWaypointBinding((LinearLayout) rootView, tvCoordinate, tvName, tvNo);
    }
    // id names the lookup that failed; getResourceName gives its package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
