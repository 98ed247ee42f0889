/*
 * Keeps direct, typed references to the child views of the fragment_service layout, whose root is
 * a NestedScrollView. Both inflate overloads build the view tree and pass its root to bind. bind
 * finds every required child by ID and wraps the included favourite-garage view in its own
 * FragmentServiceListItemBinding before calling the private constructor. A missing child stops
 * bind with a NullPointerException naming that ID, so a returned instance has every field set.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentServiceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View serviceBoxSeparator;

  @NonNull
  public final TextView serviceInterventionsCount;

  @NonNull
  public final TextView serviceNextService;

  @NonNull
  public final LinearLayout serviceNextServiceBox;

  @NonNull
  public final TextView serviceServicesAddFavouriteGarage;

  @NonNull
  public final LinearLayout serviceServicesContainer;

  /**
   * Not a view but the binding of an included layout, made in bind from the view found under
   * R.id.serviceServicesFavouriteGarage; its own children are reached through it.
   */
  @NonNull
  public final FragmentServiceListItemBinding serviceServicesFavouriteGarage;

  @NonNull
  public final TextView serviceTitle;

  @NonNull
  public final TextView serviceVehicleName;

  private FragmentServiceBinding(@NonNull NestedScrollView rootView,
      @NonNull View serviceBoxSeparator, @NonNull TextView serviceInterventionsCount,
      @NonNull TextView serviceNextService, @NonNull LinearLayout serviceNextServiceBox,
      @NonNull TextView serviceServicesAddFavouriteGarage,
      @NonNull LinearLayout serviceServicesContainer,
      @NonNull FragmentServiceListItemBinding serviceServicesFavouriteGarage,
      @NonNull TextView serviceTitle, @NonNull TextView serviceVehicleName) {
    this.rootView = rootView;
    this.serviceBoxSeparator = serviceBoxSeparator;
    this.serviceInterventionsCount = serviceInterventionsCount;
    this.serviceNextService = serviceNextService;
    this.serviceNextServiceBox = serviceNextServiceBox;
    this.serviceServicesAddFavouriteGarage = serviceServicesAddFavouriteGarage;
    this.serviceServicesContainer = serviceServicesContainer;
    this.serviceServicesFavouriteGarage = serviceServicesFavouriteGarage;
    this.serviceTitle = serviceTitle;
    this.serviceVehicleName = serviceVehicleName;
  }

  /**
   * Narrows ViewBinding's View return type to NestedScrollView, the type the root is cast to in
   * bind.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the root's layout_ attributes have no parent to build LayoutParams from.
   */
  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent so it can make matching LayoutParams, but is never asked to attach,
    // so bind receives the layout's own root rather than the parent. With attachToParent true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // id is declared before the labelled block so after a break it is still in scope and holds the
    // ID of the view that was not found.
    missingId: {
      id = R.id.serviceBoxSeparator;
      View serviceBoxSeparator = ViewBindings.findChildViewById(rootView, id);
      if (serviceBoxSeparator == null) {
        break missingId;
      }

      id = R.id.serviceInterventionsCount;
      // findChildViewById is generic, so a view with this ID that is not a TextView throws
      // ClassCastException at this assignment instead of the missing-view error.
      TextView serviceInterventionsCount = ViewBindings.findChildViewById(rootView, id);
      if (serviceInterventionsCount == null) {
        break missingId;
      }

      id = R.id.serviceNextService;
      TextView serviceNextService = ViewBindings.findChildViewById(rootView, id);
      if (serviceNextService == null) {
        break missingId;
      }

      id = R.id.serviceNextServiceBox;
      LinearLayout serviceNextServiceBox = ViewBindings.findChildViewById(rootView, id);
      if (serviceNextServiceBox == null) {
        break missingId;
      }

      id = R.id.serviceServicesAddFavouriteGarage;
      TextView serviceServicesAddFavouriteGarage = ViewBindings.findChildViewById(rootView, id);
      if (serviceServicesAddFavouriteGarage == null) {
        break missingId;
      }

      id = R.id.serviceServicesContainer;
      LinearLayout serviceServicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceServicesContainer == null) {
        break missingId;
      }

      id = R.id.serviceServicesFavouriteGarage;
      View serviceServicesFavouriteGarage = ViewBindings.findChildViewById(rootView, id);
      if (serviceServicesFavouriteGarage == null) {
        break missingId;
      }
      // The nested bind runs before serviceTitle and serviceVehicleName are looked up, so a child
      // missing from the included layout raises that binding's own error first.
      FragmentServiceListItemBinding binding_serviceServicesFavouriteGarage = FragmentServiceListItemBinding.bind(serviceServicesFavouriteGarage);

      id = R.id.serviceTitle;
      TextView serviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceTitle == null) {
        break missingId;
      }

      id = R.id.serviceVehicleName;
      TextView serviceVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (serviceVehicleName == null) {
        break missingId;
      }

      // The cast comes only after all lookups succeed; a root that is not a NestedScrollView
      // throws ClassCastException here.
      return new FragmentServiceBinding((NestedScrollView) rootView, serviceBoxSeparator,
          serviceInterventionsCount, serviceNextService, serviceNextServiceBox,
          serviceServicesAddFavouriteGarage, serviceServicesContainer,
          binding_serviceServicesFavouriteGarage, serviceTitle, serviceVehicleName);
    }
    // getResourceName returns the package:type/entry form, so a missing serviceTitle gives a
    // message ending in :id/serviceTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
