/*
 * Gives typed access to the activity_navigator layout: the map, the search views, the waypoints,
 * the toolbars, the GPX actions and the trip buttons. Either inflate overload builds the view tree
 * and passes it to bind. bind looks up every required child by id, wraps the three included
 * layouts in their own binding classes, and only then calls the private constructor. All fields
 * are final and no method looks them up again, so if a view is swapped out later the field still
 * points at the old one.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.here.sdk.mapview.MapView;
import com.veltato.bike.R;
import com.veltato.bike.ui.navigator.main.searchview.NavigatorSearchResultView;
import com.veltato.bike.ui.navigator.main.searchview.NavigatorSearchView;
import com.veltato.bike.ui.navigator.main.waypoints.WaypointView;

public final class ActivityNavigatorBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts whatever view it receives to ConstraintLayout, so the
   * layout's root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A binding object for the included bottom sheet layout rather than a raw view, so that layout's
   * children are reached through this field's own fields.
   */
  @NonNull
  public final BottomSheetNavigatorBinding bottomSheetNavigator;

  @NonNull
  public final MaterialButton btnImportGpx;

  @NonNull
  public final MaterialButton btnResumeTrip;

  @NonNull
  public final ConstraintLayout clMapsActionContainer;

  @NonNull
  public final Guideline guidelineHorizontal;

  @NonNull
  public final ImageButton imbBackNavigation;

  @NonNull
  public final MaterialButton imbLiveTracking;

  @NonNull
  public final MaterialButton imbNavigationVolume;

  @NonNull
  public final ImageButton imbStopNavigation;

  @NonNull
  public final MaterialButton imbUserLocation;

  @NonNull
  public final LinearLayout llGpxActions;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final MaterialButton navigatorDrivingMode;

  @NonNull
  public final NavigatorSearchResultView searchResultView;

  @NonNull
  public final NavigatorSearchView searchView;

  /**
   * Like bottomSheetNavigator and viewMenuSettings, this is a nested binding built from the
   * included layout found under the id toolbar_layout.
   */
  @NonNull
  public final ActionBarNavigatorBinding toolbarLayout;

  @NonNull
  public final RelativeLayout toolbarNavigation;

  @NonNull
  public final TextView tvToolbarNavigationTitle;

  @NonNull
  public final ViewMenuSettingsBinding viewMenuSettings;

  @NonNull
  public final ConstraintLayout waypointsContainer;

  @NonNull
  public final WaypointView waypointsRecyclerView;

  /**
   * Private, so the only way to get an instance is through bind, which has already found every
   * argument before this runs.
   */
  private ActivityNavigatorBinding(@NonNull ConstraintLayout rootView,
      @NonNull BottomSheetNavigatorBinding bottomSheetNavigator,
      @NonNull MaterialButton btnImportGpx, @NonNull MaterialButton btnResumeTrip,
      @NonNull ConstraintLayout clMapsActionContainer, @NonNull Guideline guidelineHorizontal,
      @NonNull ImageButton imbBackNavigation, @NonNull MaterialButton imbLiveTracking,
      @NonNull MaterialButton imbNavigationVolume, @NonNull ImageButton imbStopNavigation,
      @NonNull MaterialButton imbUserLocation, @NonNull LinearLayout llGpxActions,
      @NonNull MapView mapView, @NonNull MaterialButton navigatorDrivingMode,
      @NonNull NavigatorSearchResultView searchResultView, @NonNull NavigatorSearchView searchView,
      @NonNull ActionBarNavigatorBinding toolbarLayout, @NonNull RelativeLayout toolbarNavigation,
      @NonNull TextView tvToolbarNavigationTitle, @NonNull ViewMenuSettingsBinding viewMenuSettings,
      @NonNull ConstraintLayout waypointsContainer,
      @NonNull WaypointView waypointsRecyclerView) {
    this.rootView = rootView;
    this.bottomSheetNavigator = bottomSheetNavigator;
    this.btnImportGpx = btnImportGpx;
    this.btnResumeTrip = btnResumeTrip;
    this.clMapsActionContainer = clMapsActionContainer;
    this.guidelineHorizontal = guidelineHorizontal;
    this.imbBackNavigation = imbBackNavigation;
    this.imbLiveTracking = imbLiveTracking;
    this.imbNavigationVolume = imbNavigationVolume;
    this.imbStopNavigation = imbStopNavigation;
    this.imbUserLocation = imbUserLocation;
    this.llGpxActions = llGpxActions;
    this.mapView = mapView;
    this.navigatorDrivingMode = navigatorDrivingMode;
    this.searchResultView = searchResultView;
    this.searchView = searchView;
    this.toolbarLayout = toolbarLayout;
    this.toolbarNavigation = toolbarNavigation;
    this.tvToolbarNavigationTitle = tvToolbarNavigationTitle;
    this.viewMenuSettings = viewMenuSettings;
    this.waypointsContainer = waypointsContainer;
    this.waypointsRecyclerView = waypointsRecyclerView;
  }

  /**
   * Returns the same view that was passed to bind, typed as ConstraintLayout so callers need no
   * cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has nothing to build LayoutParams from, so the root's own layout_
   * attributes are dropped until the view is added to a parent.
   */
  @NonNull
  public static ActivityNavigatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent with false so the inflater uses the parent only to build matching
    // LayoutParams; attaching separately below means bind always receives the layout's own root,
    // not the parent.
    View root = inflater.inflate(R.layout.activity_navigator, parent, false);
    // A true flag needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigatorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup stores its id before searching, so when a null result breaks out of this block,
    // id names exactly the view that was missing; a full pass leaves the block only through the
    // return.
    missingId: {
      id = R.id.bottomSheetNavigator;
      View bottomSheetNavigator = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetNavigator == null) {
        break missingId;
      }
      // Nested bindings are made as soon as their included view is found, so any exception from
      // the included layout's binding is raised before the later lookups in this layout run.
      BottomSheetNavigatorBinding bindingBottomSheetNavigator = BottomSheetNavigatorBinding.bind(bottomSheetNavigator);

      // For example, if the layout lacks btnImportGpx, the bottom sheet is already bound, id is
      // left at R.id.btnImportGpx, and the message ends with that id's resource name in the form
      // package:id/btnImportGpx.
      id = R.id.btnImportGpx;
      MaterialButton btnImportGpx = ViewBindings.findChildViewById(rootView, id);
      if (btnImportGpx == null) {
        break missingId;
      }

      id = R.id.btnResumeTrip;
      MaterialButton btnResumeTrip = ViewBindings.findChildViewById(rootView, id);
      if (btnResumeTrip == null) {
        break missingId;
      }

      id = R.id.clMapsActionContainer;
      ConstraintLayout clMapsActionContainer = ViewBindings.findChildViewById(rootView, id);
      if (clMapsActionContainer == null) {
        break missingId;
      }

      id = R.id.guidelineHorizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      id = R.id.imb_back_navigation;
      ImageButton imbBackNavigation = ViewBindings.findChildViewById(rootView, id);
      if (imbBackNavigation == null) {
        break missingId;
      }

      id = R.id.imb_live_tracking;
      MaterialButton imbLiveTracking = ViewBindings.findChildViewById(rootView, id);
      if (imbLiveTracking == null) {
        break missingId;
      }

      id = R.id.imb_navigation_volume;
      MaterialButton imbNavigationVolume = ViewBindings.findChildViewById(rootView, id);
      if (imbNavigationVolume == null) {
        break missingId;
      }

      id = R.id.imb_stop_navigation;
      ImageButton imbStopNavigation = ViewBindings.findChildViewById(rootView, id);
      if (imbStopNavigation == null) {
        break missingId;
      }

      id = R.id.imb_user_location;
      MaterialButton imbUserLocation = ViewBindings.findChildViewById(rootView, id);
      if (imbUserLocation == null) {
        break missingId;
      }

      id = R.id.llGpxActions;
      LinearLayout llGpxActions = ViewBindings.findChildViewById(rootView, id);
      if (llGpxActions == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.navigatorDrivingMode;
      MaterialButton navigatorDrivingMode = ViewBindings.findChildViewById(rootView, id);
      if (navigatorDrivingMode == null) {
        break missingId;
      }

      id = R.id.search_result_view;
      NavigatorSearchResultView searchResultView = ViewBindings.findChildViewById(rootView, id);
      if (searchResultView == null) {
        break missingId;
      }

      id = R.id.searchView;
      NavigatorSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Fetched as a plain View because it is the root of an included layout; its typed children
      // are reached only through the ActionBarNavigatorBinding made below.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionBarNavigatorBinding bindingToolbarLayout = ActionBarNavigatorBinding.bind(toolbarLayout);

      id = R.id.toolbar_navigation;
      RelativeLayout toolbarNavigation = ViewBindings.findChildViewById(rootView, id);
      if (toolbarNavigation == null) {
        break missingId;
      }

      id = R.id.tv_toolbar_navigation_title;
      TextView tvToolbarNavigationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvToolbarNavigationTitle == null) {
        break missingId;
      }

      id = R.id.view_menu_settings;
      View viewMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (viewMenuSettings == null) {
        break missingId;
      }
      ViewMenuSettingsBinding bindingViewMenuSettings = ViewMenuSettingsBinding.bind(viewMenuSettings);

      id = R.id.waypointsContainer;
      ConstraintLayout waypointsContainer = ViewBindings.findChildViewById(rootView, id);
      if (waypointsContainer == null) {
        break missingId;
      }

      id = R.id.waypointsRecyclerView;
      WaypointView waypointsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (waypointsRecyclerView == null) {
        break missingId;
      }

      // Reached only after every lookup succeeds; the cast throws ClassCastException if the given
      // root is not a ConstraintLayout, and nothing above checks for that.
      return new ActivityNavigatorBinding((ConstraintLayout) rootView, bindingBottomSheetNavigator,
          btnImportGpx, btnResumeTrip, clMapsActionContainer, guidelineHorizontal,
          imbBackNavigation, imbLiveTracking, imbNavigationVolume, imbStopNavigation,
          imbUserLocation, llGpxActions, mapView, navigatorDrivingMode, searchResultView,
          searchView, bindingToolbarLayout, toolbarNavigation, tvToolbarNavigationTitle,
          bindingViewMenuSettings, waypointsContainer, waypointsRecyclerView);
    }
    // getResourceName turns the numeric id into its readable package:type/name form for the
    // message; it throws Resources.NotFoundException if the root's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers of inflate or bind never get a
    // partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
