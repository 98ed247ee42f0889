/*
 * Binds a layout made of a single ImageView root with no named children, so getRoot is the only
 * handle callers get. inflate optionally attaches the view to a parent, and bind null-checks and
 * casts it.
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

public final class ViewChartMarkerViewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private ViewChartMarkerViewBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewChartMarkerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the ImageView itself. The parent only supplies
    // layout params, and attachToParent true requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_chart_marker_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewChartMarkerViewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not an ImageView throws ClassCastException here.
    return new ViewChartMarkerViewBinding((ImageView) rootView);
  }
}
