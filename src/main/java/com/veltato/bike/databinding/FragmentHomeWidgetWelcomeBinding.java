/*
 * Attaches typed fields to the welcome widget layout: a MaterialCardView root, a LinearLayout
 * container and four TextViews. inflate builds the view without attaching it, attaches only on
 * request, and calls bind. bind looks up the five children and, when all exist, returns a set of
 * final references; otherwise it throws. widgetWelcomeAction is a TextView, not a Button, so any
 * click handling on it is whatever the caller sets.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class FragmentHomeWidgetWelcomeBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView widgetWelcomeAction;

  @NonNull
  public final TextView widgetWelcomeHeader;

  @NonNull
  public final TextView widgetWelcomeSubtitle;

  @NonNull
  public final TextView widgetWelcomeTitle;

  private FragmentHomeWidgetWelcomeBinding(
      @NonNull MaterialCardView rootView,
      @NonNull LinearLayout container,
      @NonNull TextView widgetWelcomeAction,
      @NonNull TextView widgetWelcomeHeader,
      @NonNull TextView widgetWelcomeSubtitle,
      @NonNull TextView widgetWelcomeTitle
  ) {
    // These assignments only store references that bind has already checked; the constructor
    // itself checks nothing.
    this.rootView = rootView;
    this.container = container;
    this.widgetWelcomeAction = widgetWelcomeAction;
    this.widgetWelcomeHeader = widgetWelcomeHeader;
    this.widgetWelcomeSubtitle = widgetWelcomeSubtitle;
    this.widgetWelcomeTitle = widgetWelcomeTitle;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetWelcomeBinding inflate( @NonNull LayoutInflater inflater) {
    // Suited to callers that add the view themselves. No parent is used, so the root's layout
    // attributes are not turned into layout parameters at this point.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetWelcomeBinding inflate(
       @NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,
      boolean attachToParent) {
    final var view = inflater.inflate(R.layout.fragment_home_widget_welcome, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentHomeWidgetWelcomeBinding bind( @NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // The container is looked up first, so when a layout lacks it and any of the text views, the
      // exception names container.
      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.widgetWelcomeAction;
      TextView widgetWelcomeAction = ViewBindings.findChildViewById(rootView, id);
      if (widgetWelcomeAction == null) {
        break missingId;
      }

      id = R.id.widgetWelcomeHeader;
      TextView widgetWelcomeHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetWelcomeHeader == null) {
        break missingId;
      }

      id = R.id.widgetWelcomeSubtitle;
      TextView widgetWelcomeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetWelcomeSubtitle == null) {
        break missingId;
      }

      id = R.id.widgetWelcomeTitle;
      TextView widgetWelcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetWelcomeTitle == null) {
        break missingId;
      }

      return new FragmentHomeWidgetWelcomeBinding((MaterialCardView) rootView, container,
          widgetWelcomeAction, widgetWelcomeHeader, widgetWelcomeSubtitle, widgetWelcomeTitle);
    }
    // For a missing widgetWelcomeTitle, all four earlier checks pass and id is left at
    // R.id.widgetWelcomeTitle. That ID is then resolved here to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
