/*
 * Binds the fragment_vehicle_tutorial_item layout, a LinearLayout holding a tutorial image, a
 * title, a description and a RelativeLayout named rel0. Callers get an instance only through
 * inflate or bind, since the constructor is private. bind resolves all four children by id and
 * throws a NullPointerException naming the first absent one, so a returned binding never has a
 * null field.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentVehicleTutorialItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imvTutorialItem;

  @NonNull
  public final RelativeLayout rel0;

  @NonNull
  public final TextView tvTutorialDescriptionItem;

  @NonNull
  public final TextView tvTutorialTitleItem;

  private FragmentVehicleTutorialItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imvTutorialItem, @NonNull RelativeLayout rel0,
      @NonNull TextView tvTutorialDescriptionItem, @NonNull TextView tvTutorialTitleItem) {
    this.rootView = rootView;
    this.imvTutorialItem = imvTutorialItem;
    this.rel0 = rel0;
    this.tvTutorialDescriptionItem = tvTutorialDescriptionItem;
    this.tvTutorialTitleItem = tvTutorialTitleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleTutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleTutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root layout params suited to that parent;
    // attachment happens only through the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_vehicle_tutorial_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleTutorialItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in a fixed order, image, rel0, description, title, and stop at the first miss;
    // id keeps the id of that miss.
    missingId: {
      id = R.id.imvTutorialItem;
      ImageView imvTutorialItem = ViewBindings.findChildViewById(rootView, id);
      if (imvTutorialItem == null) {
        break missingId;
      }

      // rel0 is required just like the text and image views; a layout without it cannot be bound
      // at all.
      id = R.id.rel0;
      RelativeLayout rel0 = ViewBindings.findChildViewById(rootView, id);
      if (rel0 == null) {
        break missingId;
      }

      id = R.id.tvTutorialDescriptionItem;
      TextView tvTutorialDescriptionItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialDescriptionItem == null) {
        break missingId;
      }

      id = R.id.tvTutorialTitleItem;
      TextView tvTutorialTitleItem = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialTitleItem == null) {
        break missingId;
      }

      // The root must be a LinearLayout; another root type throws ClassCastException.
      return new FragmentVehicleTutorialItemBinding((LinearLayout) rootView, imvTutorialItem, rel0,
          tvTutorialDescriptionItem, tvTutorialTitleItem);
    }
    // If only the title is absent, id still holds R.id.tvTutorialTitleItem, so the exception names
    // that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
