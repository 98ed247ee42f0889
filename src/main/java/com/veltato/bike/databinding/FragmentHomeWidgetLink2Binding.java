/*
 * Maps the second link widget layout to typed views: two ImageViews and two TextViews, plus the
 * MaterialCardView root, exposed twice as rootView and as cardView. inflate produces the view and
 * bind checks and wraps it; only bind decides whether the layout is usable. Because cardView is
 * the root itself, changes made through either field affect one and the same card.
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

public final class FragmentHomeWidgetLink2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView widgetLink2Image;

  @NonNull
  public final ImageView widgetLink2ImageBackground;

  @NonNull
  public final TextView widgetLink2Subtitle;

  @NonNull
  public final TextView widgetLink2Title;

  private FragmentHomeWidgetLink2Binding(
      @NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView,
      @NonNull ImageView widgetLink2Image,
      @NonNull ImageView widgetLink2ImageBackground,
      @NonNull TextView widgetLink2Subtitle,
      @NonNull TextView widgetLink2Title
  ) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.widgetLink2Image = widgetLink2Image;
    this.widgetLink2ImageBackground = widgetLink2ImageBackground;
    this.widgetLink2Subtitle = widgetLink2Subtitle;
    this.widgetLink2Title = widgetLink2Title;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetLink2Binding inflate( @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetLink2Binding inflate(
       @NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,
      boolean attachToParent) {
    final var view = inflater.inflate(R.layout.fragment_home_widget_link_2, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentHomeWidgetLink2Binding bind( @NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // findChildViewById searches only the children of the view it is given, so the root card is
      // cast rather than looked up. A root that is not a MaterialCardView throws a
      // ClassCastException here, before any ID is checked.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.widgetLink2Image;
      ImageView widgetLink2Image = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink2Image == null) {
        break missingId;
      }

      id = R.id.widgetLink2ImageBackground;
      ImageView widgetLink2ImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink2ImageBackground == null) {
        break missingId;
      }

      id = R.id.widgetLink2Subtitle;
      TextView widgetLink2Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink2Subtitle == null) {
        break missingId;
      }

      id = R.id.widgetLink2Title;
      TextView widgetLink2Title = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink2Title == null) {
        break missingId;
      }

      // This second cast repeats the first, which already succeeded, so it cannot fail once
      // execution gets here.
      return new FragmentHomeWidgetLink2Binding((MaterialCardView) rootView, cardView,
          widgetLink2Image, widgetLink2ImageBackground, widgetLink2Subtitle, widgetLink2Title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, a layout lacking widgetLink2Subtitle passes both image checks and breaks at the
    // subtitle, so the message ends with that entry's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
