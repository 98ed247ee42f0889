/*
 * Binds the fragment_sos_sent_event layout to typed fields: the safe button, back button, map
 * view, contacts list, address and position texts, the location panels and an included toolbar.
 * inflate creates the views and passes the root to bind, which looks each required ID up in turn
 * and builds the holder only when all of them are found. The toolbar is wrapped in its own
 * ActionBarBinding, so its inner views are reached through toolbarLayout rather than as fields
 * here. A missing ID ends binding with a NullPointerException that names it.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.here.sdk.mapview.MapView;
import com.veltato.bike.R;

public final class FragmentSosSentEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSafe;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageButton imbBack;

  @NonNull
  public final LinearLayout llLocationInfo;

  @NonNull
  public final ConstraintLayout llNoLocation;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final RecyclerView rvContacts;

  /**
   * Holds a nested binding for the included toolbar layout, not a raw view; its children are
   * reached through this object's own fields.
   */
  @NonNull
  public final ActionBarBinding toolbarLayout;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvLatLong;

  @NonNull
  public final View vLocationDivider;

  private FragmentSosSentEventBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSafe, @NonNull ImageView imageView, @NonNull ImageButton imbBack,
      @NonNull LinearLayout llLocationInfo, @NonNull ConstraintLayout llNoLocation,
      @NonNull MapView mapView, @NonNull RecyclerView rvContacts,
      @NonNull ActionBarBinding toolbarLayout, @NonNull TextView tvAddress,
      @NonNull TextView tvLatLong, @NonNull View vLocationDivider) {
    this.rootView = rootView;
    this.btnSafe = btnSafe;
    this.imageView = imageView;
    this.imbBack = imbBack;
    this.llLocationInfo = llLocationInfo;
    this.llNoLocation = llNoLocation;
    this.mapView = mapView;
    this.rvContacts = rvContacts;
    this.toolbarLayout = toolbarLayout;
    this.tvAddress = tvAddress;
    this.tvLatLong = tvLatLong;
    this.vLocationDivider = vLocationDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosSentEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosSentEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater size the root with that container's layout params while
    // still returning the inflated root itself; attaching happens only through the addView call
    // that follows.
    View root = inflater.inflate(R.layout.fragment_sos_sent_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosSentEventBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // IDs are checked in the order written, from btn_safe to vLocationDivider, and id always holds
    // the one being checked, so a layout lacking both imageView and mapView is reported as missing
    // imageView.
    missingId: {
      id = R.id.btn_safe;
      MaterialButton btnSafe = ViewBindings.findChildViewById(rootView, id);
      if (btnSafe == null) {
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

      id = R.id.llLocationInfo;
      LinearLayout llLocationInfo = ViewBindings.findChildViewById(rootView, id);
      if (llLocationInfo == null) {
        break missingId;
      }

      id = R.id.llNoLocation;
      ConstraintLayout llNoLocation = ViewBindings.findChildViewById(rootView, id);
      if (llNoLocation == null) {
        break missingId;
      }

      id = R.id.mapView;
      MapView mapView = ViewBindings.findChildViewById(rootView, id);
      if (mapView == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Found as a plain View because it is the root of an included layout; its type is fixed by
      // that layout, not by this class.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // ActionBarBinding.bind runs its own required-ID checks on the toolbar's children, so a
      // fault inside the included layout throws here, before tvAddress and the later IDs are
      // looked up.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      id = R.id.tvAddress;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tvLatLong;
      TextView tvLatLong = ViewBindings.findChildViewById(rootView, id);
      if (tvLatLong == null) {
        break missingId;
      }

      id = R.id.vLocationDivider;
      View vLocationDivider = ViewBindings.findChildViewById(rootView, id);
      if (vLocationDivider == null) {
        break missingId;
      }

      // The cast requires a LinearLayout as the layout's top view; the nested toolbar binding is
      // stored instead of the raw toolbar view.
      return new FragmentSosSentEventBinding((LinearLayout) rootView, btnSafe, imageView, imbBack,
          llLocationInfo, llNoLocation, mapView, rvContacts, binding_toolbarLayout, tvAddress,
          tvLatLong, vLocationDivider);
    }
    // The ID left in id after the break is turned into its resource name so the exception says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
