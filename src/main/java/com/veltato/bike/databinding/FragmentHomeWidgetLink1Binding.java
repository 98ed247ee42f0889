/*
 * Ties the first link widget layout, whose root is a MaterialCardView, to typed fields for a
 * background ImageView and two TextViews. The one-argument inflate delegates to the three-argument
 * one with no parent. That method inflates without attaching, optionally adds the view to the
 * parent, then hands it to bind. bind is the single place that checks the layout: it returns a
 * holder only when all three children exist, and otherwise throws.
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

public final class FragmentHomeWidgetLink1Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView widgetLink1ImageBackground;

  @NonNull
  public final TextView widgetLink1Subtitle;

  @NonNull
  public final TextView widgetLink1Title;

  private FragmentHomeWidgetLink1Binding(
      @NonNull MaterialCardView rootView,
      @NonNull ImageView widgetLink1ImageBackground,
      @NonNull TextView widgetLink1Subtitle,
      @NonNull TextView widgetLink1Title
  ) {
    this.rootView = rootView;
    this.widgetLink1ImageBackground = widgetLink1ImageBackground;
    this.widgetLink1Subtitle = widgetLink1Subtitle;
    this.widgetLink1Title = widgetLink1Title;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetLink1Binding inflate( @NonNull LayoutInflater inflater) {
    // With a null parent, the inflater gives the root no layout parameters from a container, so a
    // caller that adds the view later must size it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetLink1Binding inflate(
       @NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,
      boolean attachToParent) {
    final var view = inflater.inflate(R.layout.fragment_home_widget_link_1, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentHomeWidgetLink1Binding bind( @NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Lookups run in field order, so when both the background and the title are missing, only
      // the background ID appears in the exception.
      id = R.id.widgetLink1ImageBackground;
      ImageView widgetLink1ImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink1ImageBackground == null) {
        break missingId;
      }

      id = R.id.widgetLink1Subtitle;
      TextView widgetLink1Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink1Subtitle == null) {
        break missingId;
      }

      id = R.id.widgetLink1Title;
      TextView widgetLink1Title = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink1Title == null) {
        break missingId;
      }

      return new FragmentHomeWidgetLink1Binding((MaterialCardView) rootView,
          widgetLink1ImageBackground, widgetLink1Subtitle, widgetLink1Title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
