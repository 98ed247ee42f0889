/*
 * Gives typed access to activity_photo, a CoordinatorLayout root holding a FrameLayout named
 * mainContainer and an included action bar. Both inflate overloads pass the new tree to bind,
 * which requires mainContainer and then toolbar_layout, wraps the latter in ActionBarBinding, and
 * builds the object.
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

import com.veltato.bike.R;

public final class ActivityPhotoBinding implements ViewBinding {
  /**
   * Unlike its sibling bindings this root is a CoordinatorLayout, and getRoot returns it with that
   * type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  private ActivityPhotoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout mainContainer, @NonNull ActionBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false and adding the view afterwards keeps the returned view the layout root;
    // passing true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotoBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The lookup uses the id mainContainer, not container; a missing mainContainer ends the
      // search here and the message names it.
      id = R.id.mainContainer;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionBarBinding bindingToolbarLayout = ActionBarBinding.bind(toolbarLayout);

      // Throws ClassCastException if the given root is not a CoordinatorLayout.
      return new ActivityPhotoBinding((CoordinatorLayout) rootView, mainContainer,
          bindingToolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
