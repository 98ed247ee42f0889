/*
 * Wraps a layout made of a single ImageView root with no looked-up children, so bind only checks
 * for null and casts, and getRoot returns that ImageView.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltato.bike.R;

public final class FragmentNavigatorSettingsSelectedLanguageIndicatorBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private FragmentNavigatorSettingsSelectedLanguageIndicatorBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigatorSettingsSelectedLanguageIndicatorBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorSettingsSelectedLanguageIndicatorBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigator_settings_selected_language_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorSettingsSelectedLanguageIndicatorBinding bind(
      @NonNull View rootView) {
    // With no child lookups to report a missing id, this null check on rootView itself is the only
    // guard, and its message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other class throws ClassCastException.
    return new FragmentNavigatorSettingsSelectedLanguageIndicatorBinding((ImageView) rootView);
  }
}
