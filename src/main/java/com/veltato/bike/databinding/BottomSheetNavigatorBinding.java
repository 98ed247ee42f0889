/*
 * Collects the navigator bottom sheet's 28 child views, which are barriers, containers, text views
 * and buttons, under a ScrollView root, so callers update them through typed fields. Both inflate
 * overloads inflate the layout unattached, optionally add it to a parent, then call bind. bind
 * looks up every child in a fixed order and throws on the first one absent, so the layout must
 * contain all 28 ids with compatible view types. The constructor receives the results
 * positionally, and getRoot returns the ScrollView that holds them all.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class BottomSheetNavigatorBinding implements ViewBinding {
  /**
   * Exposed through getRoot as ScrollView. The other fields reference views inside this tree.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The three Barrier fields are ConstraintLayout helper views. They are looked up and required
   * like any visible child, so dropping one from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierConsumption;

  @NonNull
  public final Barrier barrierToll;

  /**
   * A ConstraintLayout found by id. It must be a descendant of the root, not the root itself,
   * because the lookup only searches below rootView.
   */
  @NonNull
  public final ConstraintLayout drivingModeButtonContainer;

  /**
   * The driving-mode fields combine AppCompatTextView labels with MaterialButtons. Each layout
   * element must be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatTextView navigationDrivingModeDesc;

  @NonNull
  public final MaterialButton navigationDrivingModeEco;

  @NonNull
  public final AppCompatTextView navigationDrivingModeLabel;

  @NonNull
  public final MaterialButton navigationDrivingModeNormal;

  @NonNull
  public final MaterialButton navigationDrivingModeSport;

  @NonNull
  public final MaterialButton navigationDrivingModesInfoBtn;

  /**
   * The navigationInfo fields mix plain TextView and AppCompatTextView types. A field's declared
   * type fixes the narrowest class the matching layout element may have.
   */
  @NonNull
  public final TextView navigationInfoArrivalTimeLabel;

  @NonNull
  public final TextView navigationInfoArrivalTimeValue;

  @NonNull
  public final AppCompatTextView navigationInfoArrived;

  @NonNull
  public final TextView navigationInfoDestinationAddress;

  @NonNull
  public final AppCompatTextView navigationInfoEtaConsLabel;

  @NonNull
  public final AppCompatTextView navigationInfoEtaConsValue;

  @NonNull
  public final TextView navigationInfoMapDownloadStatus;

  @NonNull
  public final TextView navigationInfoResidualDistanceLabel;

  @NonNull
  public final TextView navigationInfoResidualDistanceValue;

  /**
   * Three MaterialButtons with the resume, start and stop ids. Each is required, even if a caller
   * keeps some hidden.
   */
  @NonNull
  public final MaterialButton navigationInfoResumeNavigation;

  @NonNull
  public final MaterialButton navigationInfoStartNavigation;

  @NonNull
  public final MaterialButton navigationInfoStopNavigation;

  @NonNull
  public final AppCompatTextView navigationInfoSuggestedConsLabel;

  @NonNull
  public final AppCompatTextView navigationInfoSuggestedConsValue;

  @NonNull
  public final TextView navigationInfoTollRouteIndicator;

  /**
   * Two more required MaterialButtons with the save-route and skip-waypoint ids.
   */
  @NonNull
  public final MaterialButton navigationSaveRouteButton;

  @NonNull
  public final MaterialButton navigationSkipWaypointButton;

  /**
   * A RelativeLayout, and the last view bind checks.
   */
  @NonNull
  public final RelativeLayout navigatorButtonContainer;

  /**
   * Takes 28 views plus the root, in the same order as the call in bind. Because the arguments are
   * positional, swapping two of the same type, such as two MaterialButtons, still compiles but
   * binds fields to the wrong views.
   */
  private BottomSheetNavigatorBinding(@NonNull ScrollView rootView, @NonNull Barrier barrier,
      @NonNull Barrier barrierConsumption, @NonNull Barrier barrierToll,
      @NonNull ConstraintLayout drivingModeButtonContainer,
      @NonNull AppCompatTextView navigationDrivingModeDesc,
      @NonNull MaterialButton navigationDrivingModeEco,
      @NonNull AppCompatTextView navigationDrivingModeLabel,
      @NonNull MaterialButton navigationDrivingModeNormal,
      @NonNull MaterialButton navigationDrivingModeSport,
      @NonNull MaterialButton navigationDrivingModesInfoBtn,
      @NonNull TextView navigationInfoArrivalTimeLabel,
      @NonNull TextView navigationInfoArrivalTimeValue,
      @NonNull AppCompatTextView navigationInfoArrived,
      @NonNull TextView navigationInfoDestinationAddress,
      @NonNull AppCompatTextView navigationInfoEtaConsLabel,
      @NonNull AppCompatTextView navigationInfoEtaConsValue,
      @NonNull TextView navigationInfoMapDownloadStatus,
      @NonNull TextView navigationInfoResidualDistanceLabel,
      @NonNull TextView navigationInfoResidualDistanceValue,
      @NonNull MaterialButton navigationInfoResumeNavigation,
      @NonNull MaterialButton navigationInfoStartNavigation,
      @NonNull MaterialButton navigationInfoStopNavigation,
      @NonNull AppCompatTextView navigationInfoSuggestedConsLabel,
      @NonNull AppCompatTextView navigationInfoSuggestedConsValue,
      @NonNull TextView navigationInfoTollRouteIndicator,
      @NonNull MaterialButton navigationSaveRouteButton,
      @NonNull MaterialButton navigationSkipWaypointButton,
      @NonNull RelativeLayout navigatorButtonContainer) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrierConsumption = barrierConsumption;
    this.barrierToll = barrierToll;
    this.drivingModeButtonContainer = drivingModeButtonContainer;
    this.navigationDrivingModeDesc = navigationDrivingModeDesc;
    this.navigationDrivingModeEco = navigationDrivingModeEco;
    this.navigationDrivingModeLabel = navigationDrivingModeLabel;
    this.navigationDrivingModeNormal = navigationDrivingModeNormal;
    this.navigationDrivingModeSport = navigationDrivingModeSport;
    this.navigationDrivingModesInfoBtn = navigationDrivingModesInfoBtn;
    this.navigationInfoArrivalTimeLabel = navigationInfoArrivalTimeLabel;
    this.navigationInfoArrivalTimeValue = navigationInfoArrivalTimeValue;
    this.navigationInfoArrived = navigationInfoArrived;
    this.navigationInfoDestinationAddress = navigationInfoDestinationAddress;
    this.navigationInfoEtaConsLabel = navigationInfoEtaConsLabel;
    this.navigationInfoEtaConsValue = navigationInfoEtaConsValue;
    this.navigationInfoMapDownloadStatus = navigationInfoMapDownloadStatus;
    this.navigationInfoResidualDistanceLabel = navigationInfoResidualDistanceLabel;
    this.navigationInfoResidualDistanceValue = navigationInfoResidualDistanceValue;
    this.navigationInfoResumeNavigation = navigationInfoResumeNavigation;
    this.navigationInfoStartNavigation = navigationInfoStartNavigation;
    this.navigationInfoStopNavigation = navigationInfoStopNavigation;
    this.navigationInfoSuggestedConsLabel = navigationInfoSuggestedConsLabel;
    this.navigationInfoSuggestedConsValue = navigationInfoSuggestedConsValue;
    this.navigationInfoTollRouteIndicator = navigationInfoTollRouteIndicator;
    this.navigationSaveRouteButton = navigationSaveRouteButton;
    this.navigationSkipWaypointButton = navigationSkipWaypointButton;
    this.navigatorButtonContainer = navigatorButtonContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetNavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned root is the ScrollView itself. attachToParent
    // true with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_navigator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetNavigatorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup first stores its id in the shared variable, so breaking out leaves id holding
    // the first missing view's id. The order below matches the field order, and only that first
    // miss is reported.
    missingId: {
      id = R.id.barrier;
      // The generic return is cast to Barrier on assignment. A view of another class with this id
      // throws ClassCastException here rather than returning null.
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier_consumption;
      Barrier barrierConsumption = ViewBindings.findChildViewById(rootView, id);
      if (barrierConsumption == null) {
        break missingId;
      }

      id = R.id.barrier_toll;
      Barrier barrierToll = ViewBindings.findChildViewById(rootView, id);
      if (barrierToll == null) {
        break missingId;
      }

      id = R.id.drivingModeButtonContainer;
      // The lookup searches the root's descendants, and a match on the root alone does not count.
      ConstraintLayout drivingModeButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeButtonContainer == null) {
        break missingId;
      }

      id = R.id.navigationDrivingModeDesc;
      // The layout element must be an AppCompatTextView or a subclass, which is stricter than the
      // plain TextView fields.
      AppCompatTextView navigationDrivingModeDesc = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrivingModeDesc == null) {
        break missingId;
      }

      id = R.id.navigationDrivingModeEco;
      MaterialButton navigationDrivingModeEco = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrivingModeEco == null) {
        break missingId;
      }

      id = R.id.navigationDrivingModeLabel;
      AppCompatTextView navigationDrivingModeLabel = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrivingModeLabel == null) {
        break missingId;
      }

      id = R.id.navigationDrivingModeNormal;
      MaterialButton navigationDrivingModeNormal = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrivingModeNormal == null) {
        break missingId;
      }

      id = R.id.navigationDrivingModeSport;
      MaterialButton navigationDrivingModeSport = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrivingModeSport == null) {
        break missingId;
      }

      id = R.id.navigationDrivingModesInfoBtn;
      MaterialButton navigationDrivingModesInfoBtn = ViewBindings.findChildViewById(rootView, id);
      if (navigationDrivingModesInfoBtn == null) {
        break missingId;
      }

      id = R.id.navigationInfoArrivalTimeLabel;
      // The next nine lookups collect the info text views. A failure at any one of them skips
      // every later lookup.
      TextView navigationInfoArrivalTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoArrivalTimeLabel == null) {
        break missingId;
      }

      id = R.id.navigationInfoArrivalTimeValue;
      TextView navigationInfoArrivalTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoArrivalTimeValue == null) {
        break missingId;
      }

      id = R.id.navigationInfoArrived;
      AppCompatTextView navigationInfoArrived = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoArrived == null) {
        break missingId;
      }

      id = R.id.navigationInfoDestinationAddress;
      TextView navigationInfoDestinationAddress = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoDestinationAddress == null) {
        break missingId;
      }

      id = R.id.navigationInfoEtaConsLabel;
      AppCompatTextView navigationInfoEtaConsLabel = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoEtaConsLabel == null) {
        break missingId;
      }

      id = R.id.navigationInfoEtaConsValue;
      AppCompatTextView navigationInfoEtaConsValue = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoEtaConsValue == null) {
        break missingId;
      }

      id = R.id.navigationInfoMapDownloadStatus;
      TextView navigationInfoMapDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoMapDownloadStatus == null) {
        break missingId;
      }

      id = R.id.navigationInfoResidualDistanceLabel;
      TextView navigationInfoResidualDistanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoResidualDistanceLabel == null) {
        break missingId;
      }

      id = R.id.navigationInfoResidualDistanceValue;
      TextView navigationInfoResidualDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoResidualDistanceValue == null) {
        break missingId;
      }

      id = R.id.navigationInfoResumeNavigation;
      // Each of these three buttons needs its own check, since any one missing stops construction.
      MaterialButton navigationInfoResumeNavigation = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoResumeNavigation == null) {
        break missingId;
      }

      id = R.id.navigationInfoStartNavigation;
      MaterialButton navigationInfoStartNavigation = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoStartNavigation == null) {
        break missingId;
      }

      id = R.id.navigationInfoStopNavigation;
      MaterialButton navigationInfoStopNavigation = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoStopNavigation == null) {
        break missingId;
      }

      id = R.id.navigationInfoSuggestedConsLabel;
      AppCompatTextView navigationInfoSuggestedConsLabel = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoSuggestedConsLabel == null) {
        break missingId;
      }

      id = R.id.navigationInfoSuggestedConsValue;
      AppCompatTextView navigationInfoSuggestedConsValue = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoSuggestedConsValue == null) {
        break missingId;
      }

      id = R.id.navigationInfoTollRouteIndicator;
      TextView navigationInfoTollRouteIndicator = ViewBindings.findChildViewById(rootView, id);
      if (navigationInfoTollRouteIndicator == null) {
        break missingId;
      }

      id = R.id.navigationSaveRouteButton;
      MaterialButton navigationSaveRouteButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationSaveRouteButton == null) {
        break missingId;
      }

      id = R.id.navigationSkipWaypointButton;
      MaterialButton navigationSkipWaypointButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationSkipWaypointButton == null) {
        break missingId;
      }

      // Only reached after all 27 earlier lookups succeed. If this one also succeeds, the block
      // returns and never falls through to the exception.
      id = R.id.navigatorButtonContainer;
      RelativeLayout navigatorButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigatorButtonContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ScrollView. All 28 locals are known to be
      // non-null at this point.
      return new BottomSheetNavigatorBinding((ScrollView) rootView, barrier, barrierConsumption,
          barrierToll, drivingModeButtonContainer, navigationDrivingModeDesc,
          navigationDrivingModeEco, navigationDrivingModeLabel, navigationDrivingModeNormal,
          navigationDrivingModeSport, navigationDrivingModesInfoBtn,
          navigationInfoArrivalTimeLabel, navigationInfoArrivalTimeValue, navigationInfoArrived,
          navigationInfoDestinationAddress, navigationInfoEtaConsLabel, navigationInfoEtaConsValue,
          navigationInfoMapDownloadStatus, navigationInfoResidualDistanceLabel,
          navigationInfoResidualDistanceValue, navigationInfoResumeNavigation,
          navigationInfoStartNavigation, navigationInfoStopNavigation,
          navigationInfoSuggestedConsLabel, navigationInfoSuggestedConsValue,
          navigationInfoTollRouteIndicator, navigationSaveRouteButton,
          navigationSkipWaypointButton, navigatorButtonContainer);
    }
    // Reached only by a break. The numeric id is turned into its resource name so the message
    // identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
