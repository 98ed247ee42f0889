/*
 * Binds a waypoint row layout whose root is a RelativeLayout, exposing its row container, icons,
 * two guidelines, a path view and a label as eleven typed fields. The two inflate overloads both
 * inflate without attaching inside the inflater and then call bind, and bind can also be used on a
 * tree inflated elsewhere. bind looks each child up in a fixed order and either returns a fully
 * populated binding or throws, naming the first id it could not find.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentNavigatorWaypointItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addIcon;

  @NonNull
  public final ConstraintLayout cardRowView;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView dragIcon;

  /**
   * Guidelines are ConstraintLayout helpers found by id like any other view, so the layout must
   * still contain both for bind to succeed.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final ImageView imvIcon;

  /**
   * Declared as plain View, so any view class with this id satisfies bind, and callers get no
   * narrower type.
   */
  @NonNull
  public final View imvPath;

  @NonNull
  public final ImageView roundTripIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final TextView waypointLabel;

  /**
   * Private; instances come only from bind, which has already checked every argument for null.
   */
  private FragmentNavigatorWaypointItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addIcon, @NonNull ConstraintLayout cardRowView,
      @NonNull ImageView deleteIcon, @NonNull ImageView dragIcon, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull ImageView imvIcon, @NonNull View imvPath,
      @NonNull ImageView roundTripIcon, @NonNull ImageView searchIcon,
      @NonNull TextView waypointLabel) {
    this.rootView = rootView;
    this.addIcon = addIcon;
    this.cardRowView = cardRowView;
    this.deleteIcon = deleteIcon;
    this.dragIcon = dragIcon;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.imvIcon = imvIcon;
    this.imvPath = imvPath;
    this.roundTripIcon = roundTripIcon;
    this.searchIcon = searchIcon;
    this.waypointLabel = waypointLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The root is inflated with no parent, so it receives no layout params from a container until it
   * is added to one.
   */
  @NonNull
  public static FragmentNavigatorWaypointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorWaypointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigator_waypoint_item, parent, false);
    // Attaching by hand keeps the return value of inflate equal to the row root; a true
    // attachToParent with a null parent fails in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorWaypointItemBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so the error path after the labeled block knows which view was
    // missing.
    int id;
    missingId: {
      id = R.id.addIcon;
      ImageView addIcon = ViewBindings.findChildViewById(rootView, id);
      if (addIcon == null) {
        break missingId;
      }

      id = R.id.cardRowView;
      ConstraintLayout cardRowView = ViewBindings.findChildViewById(rootView, id);
      if (cardRowView == null) {
        break missingId;
      }

      id = R.id.deleteIcon;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.dragIcon;
      ImageView dragIcon = ViewBindings.findChildViewById(rootView, id);
      if (dragIcon == null) {
        break missingId;
      }

      id = R.id.guideline_end;
      // The resource name is snake_case, guideline_end, while the field is guidelineEnd, so a
      // renamed id in the layout needs this reference changed too.
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guideline_start;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.imv_icon;
      ImageView imvIcon = ViewBindings.findChildViewById(rootView, id);
      if (imvIcon == null) {
        break missingId;
      }

      id = R.id.imv_path;
      // Assigned as View, so this lookup cannot fail on class, only on absence.
      View imvPath = ViewBindings.findChildViewById(rootView, id);
      if (imvPath == null) {
        break missingId;
      }

      id = R.id.roundTripIcon;
      ImageView roundTripIcon = ViewBindings.findChildViewById(rootView, id);
      if (roundTripIcon == null) {
        break missingId;
      }

      id = R.id.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = R.id.waypointLabel;
      TextView waypointLabel = ViewBindings.findChildViewById(rootView, id);
      if (waypointLabel == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentNavigatorWaypointItemBinding((RelativeLayout) rootView, addIcon,
          cardRowView, deleteIcon, dragIcon, guidelineEnd, guidelineStart, imvIcon, imvPath,
          roundTripIcon, searchIcon, waypointLabel);
    }
    // For example, a layout without deleteIcon fails with "Missing required view with ID:
    // com.veltato.bike:id/deleteIcon", even if later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
