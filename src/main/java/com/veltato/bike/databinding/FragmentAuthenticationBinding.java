/*
 * Gives typed access to the fragment_authentication layout: a LinearLayout root with a TabLayout
 * and a ViewPager. The inflate overloads build the tree and pass it to bind. bind resolves both
 * children by id and throws, naming the first missing one, or returns a binding holding both. The
 * binding does not connect the tab strip to the pager.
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

import com.google.android.material.tabs.TabLayout;
import com.veltato.bike.R;

public final class FragmentAuthenticationBinding implements ViewBinding {
  /**
   * Returned by getRoot as LinearLayout, the type used in the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout loginTabLayout;

  @NonNull
  public final ViewPager loginViewPager;

  private FragmentAuthenticationBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout loginTabLayout, @NonNull ViewPager loginViewPager) {
    this.rootView = rootView;
    this.loginTabLayout = loginTabLayout;
    this.loginViewPager = loginViewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the attach step is the addView below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_authentication, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthenticationBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.login_tab_layout;
      TabLayout loginTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginTabLayout == null) {
        break missingId;
      }

      // Checked after the tab layout; a missing tab layout is reported first even when this view
      // is absent too.
      id = R.id.login_view_pager;
      ViewPager loginViewPager = ViewBindings.findChildViewById(rootView, id);
      if (loginViewPager == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new FragmentAuthenticationBinding((LinearLayout) rootView, loginTabLayout,
          loginViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
