/*
 * Binds the devices item layout, whose root is itself a RelativeLayout exposed as
 * devicesContainer, together with its icon and title children. bind takes the root as the
 * container without a lookup, then finds the two children by id. It builds the holder when both
 * are found, or throws a NullPointerException naming the first id not found.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentDevicesItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; both fields point at the root RelativeLayout.
   */
  @NonNull
  public final RelativeLayout devicesContainer;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView title;

  private FragmentDevicesItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout devicesContainer, @NonNull ImageView selectedIcon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.devicesContainer = devicesContainer;
    this.selectedIcon = selectedIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDevicesItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDevicesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_devices_item, parent, false);
    // With attachToParent true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDevicesItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // The container is the root view itself, so it is cast instead of looked up; a root that is
      // not a RelativeLayout throws ClassCastException here, before any child lookup.
      RelativeLayout devicesContainer = (RelativeLayout) rootView;

      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new FragmentDevicesItemBinding((RelativeLayout) rootView, devicesContainer,
          selectedIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
