/*
 * Keeps direct references to the views of the layout_navigation_tutorial layout: a ViewPager, its
 * page indicator, a next button and two close buttons, all under a ConstraintLayout root. The
 * inflate overloads create the layout and hand its root to bind, which looks up the five children
 * by id and assembles the immutable holder. The root container field is not looked up like the
 * children but is taken from the view passed to bind. So getRoot and rootPagerFrameContainer
 * return the same object.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elnobex.utils.view.viewpager.ViewPagerIndicator;
import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class LayoutNavigationTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton navigationTutorialCloseButton;

  @NonNull
  public final MaterialButton navigationTutorialCloseButton2;

  @NonNull
  public final MaterialButton navigationTutorialNextButton;

  @NonNull
  public final ViewPager navigationTutorialPager;

  @NonNull
  public final ViewPagerIndicator navigationTutorialPagerIndicator;

  /**
   * Same object as rootView: bind assigns it from the root itself rather than from a child lookup.
   */
  @NonNull
  public final ConstraintLayout rootPagerFrameContainer;

  private LayoutNavigationTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton navigationTutorialCloseButton,
      @NonNull MaterialButton navigationTutorialCloseButton2,
      @NonNull MaterialButton navigationTutorialNextButton,
      @NonNull ViewPager navigationTutorialPager,
      @NonNull ViewPagerIndicator navigationTutorialPagerIndicator,
      @NonNull ConstraintLayout rootPagerFrameContainer) {
    this.rootView = rootView;
    this.navigationTutorialCloseButton = navigationTutorialCloseButton;
    this.navigationTutorialCloseButton2 = navigationTutorialCloseButton2;
    this.navigationTutorialNextButton = navigationTutorialNextButton;
    this.navigationTutorialPager = navigationTutorialPager;
    this.navigationTutorialPagerIndicator = navigationTutorialPagerIndicator;
    this.rootPagerFrameContainer = rootPagerFrameContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's own layout_ attributes from the layout file are not turned into
    // layout parameters, and the view comes back unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is forced to false so inflate returns the new ConstraintLayout instead of the
    // parent, and bind then receives the tutorial root. When attachToParent is true, parent must
    // be non-null for the addView call.
    View root = inflater.inflate(R.layout.layout_navigation_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationTutorialBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Buttons, pager and indicator are checked in this fixed order. The first one not found ends
    // the block with id naming it, and none of the later ones are inspected.
    missingId: {
      id = R.id.navigationTutorialCloseButton;
      MaterialButton navigationTutorialCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationTutorialCloseButton == null) {
        break missingId;
      }

      id = R.id.navigationTutorialCloseButton2;
      MaterialButton navigationTutorialCloseButton2 = ViewBindings.findChildViewById(rootView, id);
      if (navigationTutorialCloseButton2 == null) {
        break missingId;
      }

      id = R.id.navigationTutorialNextButton;
      MaterialButton navigationTutorialNextButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationTutorialNextButton == null) {
        break missingId;
      }

      id = R.id.navigationTutorialPager;
      ViewPager navigationTutorialPager = ViewBindings.findChildViewById(rootView, id);
      if (navigationTutorialPager == null) {
        break missingId;
      }

      id = R.id.navigationTutorialPagerIndicator;
      ViewPagerIndicator navigationTutorialPagerIndicator =
          ViewBindings.findChildViewById(rootView, id);
      if (navigationTutorialPagerIndicator == null) {
        break missingId;
      }

      // No lookup is made for this field. The same root view is cast here and again for the
      // constructor, so a root that is not a ConstraintLayout throws a ClassCastException before
      // any instance exists.
      ConstraintLayout rootPagerFrameContainer = (ConstraintLayout) rootView;

      return new LayoutNavigationTutorialBinding((ConstraintLayout) rootView,
          navigationTutorialCloseButton, navigationTutorialCloseButton2,
          navigationTutorialNextButton, navigationTutorialPager,
          navigationTutorialPagerIndicator, rootPagerFrameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
