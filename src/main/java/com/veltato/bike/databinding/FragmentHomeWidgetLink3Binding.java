/*
 * Gives typed access to the third link widget's views: a MaterialCardView root holding a
 * background ImageView and two TextViews. Both inflate variants end in bind. bind walks the
 * required IDs and builds the final-field holder when all are found. Otherwise it throws, naming
 * the absent ID.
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

public final class FragmentHomeWidgetLink3Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView widgetLink3ImageBackground;

  @NonNull
  public final TextView widgetLink3Subtitle;

  @NonNull
  public final TextView widgetLink3Title;

  /**
   * The constructor is private, so bind is the only way to get an instance, and bind's checks
   * ensure every field is non-null.
   */
  private FragmentHomeWidgetLink3Binding(
      @NonNull MaterialCardView rootView,
      @NonNull ImageView widgetLink3ImageBackground,
      @NonNull TextView widgetLink3Subtitle,
      @NonNull TextView widgetLink3Title
  ) {
    this.rootView = rootView;
    this.widgetLink3ImageBackground = widgetLink3ImageBackground;
    this.widgetLink3Subtitle = widgetLink3Subtitle;
    this.widgetLink3Title = widgetLink3Title;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetLink3Binding inflate( @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetLink3Binding inflate(
       @NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,
      boolean attachToParent) {
    final var view = inflater.inflate(R.layout.fragment_home_widget_link_3, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentHomeWidgetLink3Binding bind( @NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.widgetLink3ImageBackground;
      ImageView widgetLink3ImageBackground = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink3ImageBackground == null) {
        break missingId;
      }

      id = R.id.widgetLink3Subtitle;
      TextView widgetLink3Subtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink3Subtitle == null) {
        break missingId;
      }

      id = R.id.widgetLink3Title;
      TextView widgetLink3Title = ViewBindings.findChildViewById(rootView, id);
      if (widgetLink3Title == null) {
        break missingId;
      }

      return new FragmentHomeWidgetLink3Binding((MaterialCardView) rootView,
          widgetLink3ImageBackground, widgetLink3Subtitle, widgetLink3Title);
    }
    // id still holds the last value assigned before the break, which is the ID that failed. The
    // labeled block exists so control can jump here with that value intact.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
