/*
 * Binds the device list layout's progress bar, recycler view and search button to fields of one
 * holder. inflate builds the tree and passes it to bind, which finds the three children by id in
 * order. It constructs the holder only if all three are present, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentDeviceListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar deviceConfigListProgress;

  @NonNull
  public final RecyclerView deviceConfigListRV;

  /**
   * The id in the layout is search_devices while the field takes the camel-case form, so a search
   * of the layout for searchDevices finds nothing.
   */
  @NonNull
  public final MaterialButton searchDevices;

  private FragmentDeviceListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar deviceConfigListProgress, @NonNull RecyclerView deviceConfigListRV,
      @NonNull MaterialButton searchDevices) {
    this.rootView = rootView;
    this.deviceConfigListProgress = deviceConfigListProgress;
    this.deviceConfigListRV = deviceConfigListRV;
    this.searchDevices = searchDevices;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, so the parent only provides layout parameters;
    // when attachToParent is true the root is added below, and a null parent then throws.
    View root = inflater.inflate(R.layout.fragment_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceListBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.deviceConfigListProgress;
      ProgressBar deviceConfigListProgress = ViewBindings.findChildViewById(rootView, id);
      if (deviceConfigListProgress == null) {
        break missingId;
      }

      id = R.id.deviceConfigListRV;
      // Assigning to RecyclerView checks the found view's type, so a view with this id but of
      // another class throws ClassCastException instead of breaking out.
      RecyclerView deviceConfigListRV = ViewBindings.findChildViewById(rootView, id);
      if (deviceConfigListRV == null) {
        break missingId;
      }

      id = R.id.search_devices;
      MaterialButton searchDevices = ViewBindings.findChildViewById(rootView, id);
      if (searchDevices == null) {
        break missingId;
      }

      return new FragmentDeviceListBinding((ConstraintLayout) rootView, deviceConfigListProgress,
          deviceConfigListRV, searchDevices);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
