/*
 * Holds the views of activity_restore_data: the skip label and the container of the restore screen.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

/**
 * Wraps an inflated restore-data layout so callers use typed fields instead of repeated view
 * lookups. Both inflate overloads inflate the layout and hand its root to bind. bind is the one
 * place that finds the two child views and builds an instance, and it can also wrap a view tree
 * inflated elsewhere. The fields are final and set once, so an instance keeps pointing at the same
 * views.
 */
public final class ActivityRestoreDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView tvSkip;

  private ActivityRestoreDataBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout container,
      @NonNull TextView tvSkip) {
    this.rootView = rootView;
    this.container = container;
    this.tvSkip = tvSkip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRestoreDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRestoreDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets a non-null parent supply layout params without attaching. Attaching
    // happens below only on request, so a null parent works unless attachToParent is true, when
    // addView would throw a NullPointerException.
    View root = inflater.inflate(R.layout.activity_restore_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRestoreDataBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.tv_skip;
      TextView tvSkip = ViewBindings.findChildViewById(rootView, id);
      if (tvSkip == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after both lookups have succeeded.
      return new ActivityRestoreDataBinding((LinearLayout) rootView, container, tvSkip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
