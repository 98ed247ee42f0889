/*
 * Binds the trip screen layout: a ConstraintLayout root with a horizontal guideline, a detail
 * button, an items container, a map frame, a no-data label, a no-GPS-tracking label, a no-map
 * placeholder and a progress bar. inflate creates the view tree and hands it to bind. bind
 * resolves all eight children by ID and returns them in an immutable holder, or throws naming the
 * first absent ID. Callers that already hold an inflated view can call bind directly.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentTripBinding implements ViewBinding {
  /**
   * Private; getRoot returns it with its concrete ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final MaterialButton tripDetailButton;

  @NonNull
  public final LinearLayout tripItemsContainer;

  @NonNull
  public final FrameLayout tripMap;

  @NonNull
  public final TextView tripNoDataLabel;

  @NonNull
  public final RelativeLayout tripNoDataMapAvailablePlaceholder;

  @NonNull
  public final TextView tripNoGPSTrackingLabel;

  @NonNull
  public final ProgressBar waitProgressBar;

  private FragmentTripBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineHorizontal, @NonNull MaterialButton tripDetailButton,
      @NonNull LinearLayout tripItemsContainer, @NonNull FrameLayout tripMap,
      @NonNull TextView tripNoDataLabel,
      @NonNull RelativeLayout tripNoDataMapAvailablePlaceholder,
      @NonNull TextView tripNoGPSTrackingLabel, @NonNull ProgressBar waitProgressBar) {
    this.rootView = rootView;
    this.guidelineHorizontal = guidelineHorizontal;
    this.tripDetailButton = tripDetailButton;
    this.tripItemsContainer = tripItemsContainer;
    this.tripMap = tripMap;
    this.tripNoDataLabel = tripNoDataLabel;
    this.tripNoDataMapAvailablePlaceholder = tripNoDataMapAvailablePlaceholder;
    this.tripNoGPSTrackingLabel = tripNoGPSTrackingLabel;
    this.waitProgressBar = waitProgressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating against no parent, so the root is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching is done below, and attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_trip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripBinding bind(@NonNull View rootView) {
    // Declared before the labeled block so that its last value survives a break and identifies the
    // missing child.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first null; the guideline counts as a
      // required view like any other.
      id = R.id.guidelineHorizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.tripDetailButton;
      MaterialButton tripDetailButton = ViewBindings.findChildViewById(rootView, id);
      if (tripDetailButton == null) {
        break missingId;
      }

      id = R.id.tripItemsContainer;
      LinearLayout tripItemsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tripItemsContainer == null) {
        break missingId;
      }

      id = R.id.tripMap;
      FrameLayout tripMap = ViewBindings.findChildViewById(rootView, id);
      if (tripMap == null) {
        break missingId;
      }

      id = R.id.tripNoDataLabel;
      TextView tripNoDataLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripNoDataLabel == null) {
        break missingId;
      }

      id = R.id.tripNoDataMapAvailablePlaceholder;
      RelativeLayout tripNoDataMapAvailablePlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tripNoDataMapAvailablePlaceholder == null) {
        break missingId;
      }

      id = R.id.tripNoGPSTrackingLabel;
      TextView tripNoGPSTrackingLabel = ViewBindings.findChildViewById(rootView, id);
      if (tripNoGPSTrackingLabel == null) {
        break missingId;
      }

      id = R.id.waitProgressBar;
      ProgressBar waitProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (waitProgressBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException at this
      // cast.
      return new FragmentTripBinding((ConstraintLayout) rootView, guidelineHorizontal,
          tripDetailButton, tripItemsContainer, tripMap, tripNoDataLabel,
          tripNoDataMapAvailablePlaceholder, tripNoGPSTrackingLabel, waitProgressBar);
    }
    // Only reached after a break. For example, a layout without tripMap passes the first three
    // lookups and leaves id at R.id.tripMap, whose resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
