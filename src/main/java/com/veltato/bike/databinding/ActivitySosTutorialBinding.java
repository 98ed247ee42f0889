/*
 * Inflates or wraps the SOS tutorial layout and exposes its pager, tab indicator, skip button and
 * next button as typed fields. Both inflate overloads funnel into bind. bind looks the four views
 * up one after another in a fixed order and builds the instance only when all of them are present.
 * The fields are final and assigned once by the private constructor, and bind is its only caller,
 * so any instance holds all four views.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import androidx.viewpager.widget.ViewPager;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;

import com.veltato.bike.R;

/**
 * Typed handles to the views of activity_sos_tutorial, the SOS onboarding pager.
 */
public final class ActivitySosTutorialBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton tutorialNextButton;

  @NonNull
  public final TabLayout tutorialPagerIndicator;

  @NonNull
  public final MaterialButton tutorialSkipButton;

  @NonNull
  public final ViewPager tutorialViewPager;

  /**
   * Called only from bind, after every lookup has returned a non-null view.
   */
  private ActivitySosTutorialBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton tutorialNextButton, @NonNull TabLayout tutorialPagerIndicator, @NonNull MaterialButton tutorialSkipButton, @NonNull ViewPager tutorialViewPager) {
    this.rootView = rootView;
    this.tutorialNextButton = tutorialNextButton;
    this.tutorialPagerIndicator = tutorialPagerIndicator;
    this.tutorialSkipButton = tutorialSkipButton;
    this.tutorialViewPager = tutorialViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySosTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySosTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the inflater only uses parent for layout params. The addView below
    // does the attaching when asked, and then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_sos_tutorial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySosTutorialBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the error path,
    // with id still set to the view that was not found. For example, a missing skip button breaks
    // after the indicator was found, so the message names the tutorialSkipButton id.
    missingId: {
      id = R.id.tutorialNextButton;
      MaterialButton tutorialNextButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialNextButton == null) {
        break missingId;
      }

      id = R.id.tutorialPagerIndicator;
      TabLayout tutorialPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tutorialPagerIndicator == null) {
        break missingId;
      }

      id = R.id.tutorialSkipButton;
      MaterialButton tutorialSkipButton = ViewBindings.findChildViewById(rootView, id);
      if (tutorialSkipButton == null) {
        break missingId;
      }

      id = R.id.tutorialViewPager;
      ViewPager tutorialViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tutorialViewPager == null) {
        break missingId;
      }

      return new ActivitySosTutorialBinding((LinearLayout) rootView, tutorialNextButton, tutorialPagerIndicator, tutorialSkipButton, tutorialViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
