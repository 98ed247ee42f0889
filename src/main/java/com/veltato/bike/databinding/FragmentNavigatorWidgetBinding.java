/*
 * Binds a card widget layout whose root is a MaterialCardView with one image and three text views.
 * inflate creates the tree without attaching inside the inflater and passes it to bind, which
 * finds each child by id and constructs the binding only when all four are present.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class FragmentNavigatorWidgetBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView tvExpirationDays;

  @NonNull
  public final TextView widgetPoiSubtitle;

  @NonNull
  public final TextView widgetPoiTitle;

  /**
   * Stores views that bind has already checked; reachable only through bind.
   */
  private FragmentNavigatorWidgetBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView imageView, @NonNull TextView tvExpirationDays,
      @NonNull TextView widgetPoiSubtitle, @NonNull TextView widgetPoiTitle) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.tvExpirationDays = tvExpirationDays;
    this.widgetPoiSubtitle = widgetPoiSubtitle;
    this.widgetPoiTitle = widgetPoiTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigatorWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used by the inflater for layout params only; attachment happens below
    // so that root stays the card itself.
    View root = inflater.inflate(R.layout.fragment_navigator_widget, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorWidgetBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run imageView, tvExpirationDays, widgetPoiSubtitle, widgetPoiTitle; a break
    // leaves id on the first missing one, which the lines after the block turn into a resource
    // name.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.tvExpirationDays;
      TextView tvExpirationDays = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDays == null) {
        break missingId;
      }

      id = R.id.widgetPoiSubtitle;
      TextView widgetPoiSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetPoiSubtitle == null) {
        break missingId;
      }

      id = R.id.widgetPoiTitle;
      TextView widgetPoiTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetPoiTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a MaterialCardView.
      return new FragmentNavigatorWidgetBinding((MaterialCardView) rootView, imageView,
          tvExpirationDays, widgetPoiSubtitle, widgetPoiTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from getResourceName, for example com.veltato.bike:id/widgetPoiTitle
    // when that view is the one missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
