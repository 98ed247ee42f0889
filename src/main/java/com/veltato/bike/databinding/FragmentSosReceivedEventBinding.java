/*
 * Binds the fragment_sos_received_event layout, rooted in a LinearLayout, to thirty-two public
 * fields. These are buttons, image views, inner layouts, text fields, a map view, a plain divider
 * view and one nested action-bar binding. Both inflate overloads end in bind, which resolves every
 * id in one fixed sequence and stops at the first absent view with a NullPointerException naming
 * its resource. The toolbar subtree is handed to ActionBarBinding.bind as soon as it is found,
 * partway through the sequence, so the outer object exposes that nested binding instead of the raw
 * toolbar view. A successful bind returns an object whose fields never change.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.here.sdk.mapview.MapView;
import com.veltato.bike.R;

public final class FragmentSosReceivedEventBinding implements ViewBinding {
  /**
   * Private and exposed through getRoot, which narrows the declared return type to LinearLayout
   * for callers.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnGo;

  @NonNull
  public final MaterialButton btnOpenNavigator;

  /**
   * Bound only as a FrameLayout; this class places nothing in it, so any content is added by
   * whoever holds the binding.
   */
  @NonNull
  public final FrameLayout googleMapContainer;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton imbBack;

  @NonNull
  public final ImageButton imbClose;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final LinearLayout layoutArrival;

  @NonNull
  public final RelativeLayout layoutDetailInfo;

  @NonNull
  public final LinearLayout layoutDistance;

  @NonNull
  public final LinearLayout layoutOverview;

  @NonNull
  public final LinearLayout llLocationInfo;

  @NonNull
  public final ConstraintLayout llNoLocation;

  /**
   * MapView from the com.here.sdk.mapview package; bind only finds it and calls nothing on it.
   */
  @NonNull
  public final MapView mapView;

  /**
   * A nested binding built from the toolbar_layout view, not the view itself.
   */
  @NonNull
  public final ActionBarBinding toolbarLayout;

  @NonNull
  public final TextView tvAddress;

  /**
   * Bound to R.id.tv_address, which is a different id from R.id.tvAddress behind tvAddress above;
   * the numeric suffix keeps the two field names apart.
   */
  @NonNull
  public final TextView tvAddress1;

  @NonNull
  public final TextView tvArrivalTitle;

  @NonNull
  public final TextView tvArrivalValue;

  @NonNull
  public final TextView tvCallSender;

  @NonNull
  public final TextView tvDistanceTitle;

  @NonNull
  public final TextView tvDistanceValue;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvFallSignalTime;

  @NonNull
  public final TextView tvLatLong;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvRelationship;

  @NonNull
  public final TextView tvSignalTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View because the lookup target is View, so any view class under
   * vLocationDivider is accepted.
   */
  @NonNull
  public final View vLocationDivider;

  private FragmentSosReceivedEventBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnGo, @NonNull MaterialButton btnOpenNavigator,
      @NonNull FrameLayout googleMapContainer, @NonNull ImageView imageView,
      @NonNull ImageButton imbBack, @NonNull ImageButton imbClose, @NonNull ImageView ivSignal,
      @NonNull LinearLayout layoutArrival, @NonNull RelativeLayout layoutDetailInfo,
      @NonNull LinearLayout layoutDistance, @NonNull LinearLayout layoutOverview,
      @NonNull LinearLayout llLocationInfo, @NonNull ConstraintLayout llNoLocation,
      @NonNull MapView mapView, @NonNull ActionBarBinding toolbarLayout,
      @NonNull TextView tvAddress, @NonNull TextView tvAddress1, @NonNull TextView tvArrivalTitle,
      @NonNull TextView tvArrivalValue, @NonNull TextView tvCallSender,
      @NonNull TextView tvDistanceTitle, @NonNull TextView tvDistanceValue,
      @NonNull TextView tvDivider, @NonNull TextView tvEmail, @NonNull TextView tvFallSignalTime,
      @NonNull TextView tvLatLong, @NonNull TextView tvName, @NonNull TextView tvPhoneNumber,
      @NonNull TextView tvRelationship, @NonNull TextView tvSignalTitle, @NonNull TextView tvTitle,
      @NonNull View vLocationDivider) {
    this.rootView = rootView;
    this.btnGo = btnGo;
    this.btnOpenNavigator = btnOpenNavigator;
    this.googleMapContainer = googleMapContainer;
    this.imageView = imageView;
    this.imbBack = imbBack;
    this.imbClose = imbClose;
    this.ivSignal = ivSignal;
    this.layoutArrival = layoutArrival;
    this.layoutDetailInfo = layoutDetailInfo;
    this.layoutDistance = layoutDistance;
    this.layoutOverview = layoutOverview;
    this.llLocationInfo = llLocationInfo;
    this.llNoLocation = llNoLocation;
    this.mapView = mapView;
    this.toolbarLayout = toolbarLayout;
    this.tvAddress = tvAddress;
    this.tvAddress1 = tvAddress1;
    this.tvArrivalTitle = tvArrivalTitle;
    this.tvArrivalValue = tvArrivalValue;
    this.tvCallSender = tvCallSender;
    this.tvDistanceTitle = tvDistanceTitle;
    this.tvDistanceValue = tvDistanceValue;
    this.tvDivider = tvDivider;
    this.tvEmail = tvEmail;
    this.tvFallSignalTime = tvFallSignalTime;
    this.tvLatLong = tvLatLong;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRelationship = tvRelationship;
    this.tvSignalTitle = tvSignalTitle;
    this.tvTitle = tvTitle;
    this.vLocationDivider = vLocationDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosReceivedEventBinding inflate(@NonNull LayoutInflater inflater) {
    // A convenience form for a detached tree: with a null parent, the root's own layout_
    // attributes are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosReceivedEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, then attaches separately. A true attachToParent
    // with a null parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sos_received_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosReceivedEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Worked case: if imb_close and tv_email are both absent, the checks reach imb_close first and
    // break there, so the message names imb_close and tv_email is never looked up.
    missingId: {
      id = R.id.btn_go;
      MaterialButton btnGo = ViewBindings.findChildViewById(rootView, id);
      if (btnGo == null) {
        break missingId;
      }

      id = R.id.btn_open_navigator;
      MaterialButton btnOpenNavigator = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenNavigator == null) {
        break missingId;
      }

      id = R.id.googleMapContainer;
      // Each lookup searches all descendants of the root, not only its direct children, so views
      // nested inside the inner layouts are found too.
      FrameLayout googleMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleMapContainer == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imb_back;
      ImageButton imbBack = ViewBindings.findChildViewById(rootView, id);
      if (imbBack == null) {
        break missingId;
      }

      id = R.id.imb_close;
      ImageButton imbClose = ViewBindings.findChildViewById(rootView, id);
      if (imbClose == null) {
        break missingId;
      }

      id = R.id.ivSignal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.layout_arrival;
      LinearLayout layoutArrival = ViewBindings.findChildViewById(rootView, id);
      if (layoutArrival == null) {
        break missingId;
      }

      id = R.id.layout_detail_info;
      RelativeLayout layoutDetailInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutDetailInfo == null) {
        break missingId;
      }

      id = R.id.layout_distance;
      LinearLayout layoutDistance = ViewBindings.findChildViewById(rootView, id);
      if (layoutDistance == null) {
        break missingId;
      }

      id = R.id.layout_overview;
      LinearLayout layoutOverview = ViewBindings.findChildViewById(rootView, id);
      if (layoutOverview == null) {
        break missingId;
      }

      id = R.id.llLocationInfo;
      LinearLayout llLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (llLocationInfo == null) {
        break missingId;
      }

      id = R.id.llNoLocation;
      // Assigning the result casts the found view, so a view of another class under this id makes
      // bind throw ClassCastException rather than the missing-view error.
      ConstraintLayout llNoLocation = ViewBindings.findChildViewById(rootView, id);
      if (llNoLocation == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Fetched as a plain View because only ActionBarBinding.bind needs it; the outer class keeps
      // no direct reference to it.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so a later missing view discards this nested binding
      // and the outer call still throws for that later id. An exception from the nested bind
      // itself propagates unchanged.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      id = R.id.tvAddress;
      // tvAddress and tv_address are looked up separately. Swapping them in the constructor call
      // would still compile, because both are TextView.
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress1 == null) {
        break missingId;
      }

      id = R.id.tv_arrival_title;
      TextView tvArrivalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvArrivalTitle == null) {
        break missingId;
      }

      id = R.id.tv_arrival_value;
      TextView tvArrivalValue = ViewBindings.findChildViewById(rootView, id);
      if (tvArrivalValue == null) {
        break missingId;
      }

      id = R.id.tvCallSender;
      TextView tvCallSender = ViewBindings.findChildViewById(rootView, id);
      if (tvCallSender == null) {
        break missingId;
      }

      id = R.id.tv_distance_title;
      TextView tvDistanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceTitle == null) {
        break missingId;
      }

      id = R.id.tv_distance_value;
      TextView tvDistanceValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDistanceValue == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_fall_signal_time;
      TextView tvFallSignalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFallSignalTime == null) {
        break missingId;
      }

      id = R.id.tvLatLong;
      TextView tvLatLong = ViewBindings.findChildViewById(rootView, id);
      if (tvLatLong == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_relationship;
      TextView tvRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationship == null) {
        break missingId;
      }

      id = R.id.tvSignalTitle;
      TextView tvSignalTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSignalTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vLocationDivider;
      // The last required lookup; getting past it means every id above was found and the toolbar
      // binding was made.
      View vLocationDivider = ViewBindings.findChildViewById(rootView, id);
      if (vLocationDivider == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a LinearLayout shows
      // up at this point as ClassCastException.
      return new FragmentSosReceivedEventBinding((LinearLayout) rootView, btnGo, btnOpenNavigator,
          googleMapContainer, imageView, imbBack, imbClose, ivSignal, layoutArrival,
          layoutDetailInfo, layoutDistance, layoutOverview, llLocationInfo, llNoLocation, mapView,
          binding_toolbarLayout, tvAddress, tvAddress1, tvArrivalTitle, tvArrivalValue,
          tvCallSender, tvDistanceTitle, tvDistanceValue, tvDivider, tvEmail, tvFallSignalTime,
          tvLatLong, tvName, tvPhoneNumber, tvRelationship, tvSignalTitle, tvTitle,
          vLocationDivider);
    }
    // Reached only through break, with id naming the failed lookup; getResourceName renders it as
    // package:type/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
