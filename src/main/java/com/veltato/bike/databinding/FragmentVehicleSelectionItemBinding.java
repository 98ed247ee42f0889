/*
 * Wraps the fragment_vehicle_selection_item layout, whose root is itself a single TextView. Unlike
 * bindings with children, bind performs no id lookup. The root serves as both the root view and
 * the text view, so both fields point at the same object.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltato.bike.R;

public final class FragmentVehicleSelectionItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView vehicleSelectionTextView;

  private FragmentVehicleSelectionItemBinding(@NonNull TextView rootView,
      @NonNull TextView vehicleSelectionTextView) {
    this.rootView = rootView;
    this.vehicleSelectionTextView = vehicleSelectionTextView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleSelectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vehicle_selection_item, parent, false);
    // As in the other bindings, attachToParent true requires a non-null parent for this addView
    // call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleSelectionItemBinding bind(@NonNull View rootView) {
    // The annotation does not stop a null argument at runtime, so this check fails fast with a
    // message naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is cast to TextView; a layout whose root is any other view type throws
    // ClassCastException here.
    TextView vehicleSelectionTextView = (TextView) rootView;

    return new FragmentVehicleSelectionItemBinding((TextView) rootView, vehicleSelectionTextView);
  }
}
