/*
 * Binds activity_home: the section container, the bottom navigation bar and the main button.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.veltato.bike.R;

/**
 * Wraps a CoordinatorLayout root with three required children; bind is the only place instances
 * are made.
 */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final BottomNavigationView bottomNavigation;

  @NonNull
  public final FloatingActionButton fab;

  /**
   * Found by R.id.home_content, so the layout must use that id.
   */
  @NonNull
  public final FrameLayout homeContent;

  private ActivityHomeBinding(@NonNull CoordinatorLayout rootView, @NonNull BottomNavigationView bottomNavigation, @NonNull FloatingActionButton fab, @NonNull FrameLayout homeContent) {
    this.rootView = rootView;
    this.bottomNavigation = bottomNavigation;
    this.fab = fab;
    this.homeContent = homeContent;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if given, only supplies layout params here; attaching is a separate addView that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each of the three lookups sets id before searching, so a break leaves it on the first child
    // absent; with the navigation bar present and fab missing, the message ends in
    // "<package>:id/fab".
    missingId: {
      id = R.id.bottomNavigation;
      BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigation == null) {
        break missingId;
      }

      id = R.id.fab;
      // Checked after bottomNavigation, so a layout lacking both reports bottomNavigation.
      FloatingActionButton fab = ViewBindings.findChildViewById(rootView, id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.home_content;
      FrameLayout homeContent = ViewBindings.findChildViewById(rootView, id);
      if (homeContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the layout's top view is a CoordinatorLayout.
      return new ActivityHomeBinding((CoordinatorLayout) rootView, bottomNavigation, fab, homeContent);
    }
    // Reached only from a break; the return above skips it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
