/*
 * Binds the view_vehicle_live_tracking_quadrant layout, a RelativeLayout root with a SeekArc and
 * three TextViews, to typed final fields. It uses the same text ids as the bars variant but a
 * quadrant_seek_arc in place of quadrant_bars. Both inflate overloads finish in bind, which
 * resolves the four children by id and builds the binding, or throws naming the first id that is
 * missing.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;
import com.triggertrap.seekarc.SeekArc;

public final class ViewVehicleLiveTrackingQuadrantBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView quadrantDescription;

  /**
   * Assigned from a generic lookup, so a view under quadrant_seek_arc of another class fails with
   * ClassCastException in bind rather than at a later use.
   */
  @NonNull
  public final SeekArc quadrantSeekArc;

  @NonNull
  public final TextView quadrantValue;

  @NonNull
  public final TextView quadrantValueUnit;

  private ViewVehicleLiveTrackingQuadrantBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView quadrantDescription, @NonNull SeekArc quadrantSeekArc,
      @NonNull TextView quadrantValue, @NonNull TextView quadrantValueUnit) {
    this.rootView = rootView;
    this.quadrantDescription = quadrantDescription;
    this.quadrantSeekArc = quadrantSeekArc;
    this.quadrantValue = quadrantValue;
    this.quadrantValueUnit = quadrantValueUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root's layout attributes have no container to resolve against, and it
    // stays detached until the caller adds getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_vehicle_live_tracking_quadrant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVehicleLiveTrackingQuadrantBinding bind(@NonNull View rootView) {
    // Looks up each required child; a missing one breaks out with its id.
    int id;
    // quadrant_description is checked before quadrant_seek_arc, so a root missing both reports
    // quadrant_description and the seek arc is never searched.
    missingId: {
      id = R.id.quadrant_description;
      TextView quadrantDescription = ViewBindings.findChildViewById(rootView, id);
      if (quadrantDescription == null) {
        break missingId;
      }

      id = R.id.quadrant_seek_arc;
      SeekArc quadrantSeekArc = ViewBindings.findChildViewById(rootView, id);
      if (quadrantSeekArc == null) {
        break missingId;
      }

      id = R.id.quadrant_value;
      TextView quadrantValue = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValue == null) {
        break missingId;
      }

      id = R.id.quadrant_value_unit;
      TextView quadrantValueUnit = ViewBindings.findChildViewById(rootView, id);
      if (quadrantValueUnit == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last, after every child was found, so a wrong root type
      // surfaces as ClassCastException only when all four ids exist.
      return new ViewVehicleLiveTrackingQuadrantBinding((RelativeLayout) rootView,
          quadrantDescription, quadrantSeekArc, quadrantValue, quadrantValueUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
