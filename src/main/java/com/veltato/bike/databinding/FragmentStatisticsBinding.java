/*
 * Binds the fragment_statistics layout to typed fields: a CoordinatorLayout root holding an app
 * bar, a header container, a tab layout and a view pager. inflate creates the views and passes the
 * root to bind, which looks up the four IDs in order and builds the holder only when all are
 * found. A missing ID ends binding with a NullPointerException carrying its resource name.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.veltato.bike.R;

public final class FragmentStatisticsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Found under the ID app_bar_layout; the field name differs from the ID name.
   */
  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final TabLayout statisticsTabLayout;

  @NonNull
  public final ViewPager statisticsViewpager;

  private FragmentStatisticsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout headerContainer,
      @NonNull TabLayout statisticsTabLayout, @NonNull ViewPager statisticsViewpager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.headerContainer = headerContainer;
    this.statisticsTabLayout = statisticsTabLayout;
    this.statisticsViewpager = statisticsViewpager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the root its layout params without attaching it; attaching is done by
    // addView only when asked.
    View root = inflater.inflate(R.layout.fragment_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStatisticsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it names the view that was not found; checks
    // run app_bar_layout, headerContainer, statisticsTabLayout, statisticsViewpager and stop at
    // the first gap.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.headerContainer;
      FrameLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.statisticsTabLayout;
      TabLayout statisticsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTabLayout == null) {
        break missingId;
      }

      id = R.id.statisticsViewpager;
      ViewPager statisticsViewpager = ViewBindings.findChildViewById(rootView, id);
      if (statisticsViewpager == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a CoordinatorLayout; a different root type
      // throws ClassCastException here.
      return new FragmentStatisticsBinding((CoordinatorLayout) rootView, appBarLayout,
          headerContainer, statisticsTabLayout, statisticsViewpager);
    }
    // The resource name of the ID left in id is put into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
