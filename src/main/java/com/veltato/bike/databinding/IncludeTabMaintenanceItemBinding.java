/*
 * Binds the include_tab_maintenance_item layout, a MaterialCardView showing a title text and a
 * value text. inflate creates the card and passes it to bind. bind finds both texts by id and
 * wraps them with the card, or throws naming the first missing one.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class IncludeTabMaintenanceItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView maintenanceItemTitle;

  @NonNull
  public final TextView maintenanceItemValue;

  private IncludeTabMaintenanceItemBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView maintenanceItemTitle, @NonNull TextView maintenanceItemValue) {
    this.rootView = rootView;
    this.maintenanceItemTitle = maintenanceItemTitle;
    this.maintenanceItemValue = maintenanceItemValue;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeTabMaintenanceItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeTabMaintenanceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses parent only for layout params; attaching is left to the addView below,
    // which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_tab_maintenance_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeTabMaintenanceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The title is looked up before the value, so if both are missing only the title is reported.
    missingId: {
      id = R.id.maintenanceItemTitle;
      TextView maintenanceItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceItemTitle == null) {
        break missingId;
      }

      id = R.id.maintenanceItemValue;
      TextView maintenanceItemValue = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceItemValue == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here.
      return new IncludeTabMaintenanceItemBinding((MaterialCardView) rootView, maintenanceItemTitle,
          maintenanceItemValue);
    }
    // Reached only through a break; getResourceName turns the stored id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
