/*
 * Links the view_home_vehicle_info_item layout, whose root is a LinearLayout, to typed references
 * for its icon, label, labelUnit and value children. Both inflate overloads build the view tree
 * and pass it to bind. bind looks up each child by id in a fixed order and returns a binding only
 * when all four are present. Otherwise it throws a NullPointerException naming the first id that
 * was not found. The fields are final and set once in the private constructor, so a binding keeps
 * the views it was built with.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class ViewHomeVehicleInfoItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView label;

  @NonNull
  public final TextView labelUnit;

  @NonNull
  public final TextView value;

  private ViewHomeVehicleInfoItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView label, @NonNull TextView labelUnit, @NonNull TextView value) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.labelUnit = labelUnit;
    this.value = value;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeVehicleInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the caller must place getRoot() in a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeVehicleInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build matching layout params; attaching is
    // done separately below, and attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(R.layout.view_home_vehicle_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeVehicleInfoItemBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // Worked case: if icon is found but label is not, the break leaves id at R.id.label, so value
    // and labelUnit are never searched and the message names label.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.labelUnit;
      TextView labelUnit = ViewBindings.findChildViewById(rootView, id);
      if (labelUnit == null) {
        break missingId;
      }

      id = R.id.value;
      TextView value = ViewBindings.findChildViewById(rootView, id);
      if (value == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root of the bound view is not a LinearLayout.
      return new ViewHomeVehicleInfoItemBinding((LinearLayout) rootView, icon, label, labelUnit,
          value);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
