/*
 * Binds activity_navigator_map_download, a ConstraintLayout root with a FrameLayout container and
 * an included action bar. Both inflate overloads end in bind, which requires both views, wraps the
 * included one in ActionBarBinding, and then calls the private constructor.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class ActivityNavigatorMapDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  /**
   * Holds the action bar's own binding rather than its root view, so its children are used through
   * its fields.
   */
  @NonNull
  public final ActionBarBinding toolbarLayout;

  private ActivityNavigatorMapDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull ActionBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.container = container;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNavigatorMapDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNavigatorMapDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view by hand keeps the returned view the layout root,
    // which is what bind expects; attachToParent set to true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_navigator_map_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNavigatorMapDownloadBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // The id is reassigned before this search, so a failure here reports toolbar_layout and not
      // container.
      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionBarBinding bindingToolbarLayout = ActionBarBinding.bind(toolbarLayout);

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ActivityNavigatorMapDownloadBinding((ConstraintLayout) rootView, container,
          bindingToolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
