/*
 * Holds the views of activity_poi, the dealer locator screen: the toolbar and the fragment container.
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

/**
 * Built only through bind, so both public fields refer to views found under the CoordinatorLayout
 * root.
 */
public final class ActivityPoiBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  /**
   * Private, leaving bind as the single entry point.
   */
  private ActivityPoiBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout mainContainer,
      @NonNull ActionBarBinding toolbarLayout) {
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
  public static ActivityPoiBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPoiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached; when attachToParent is true, the addView below attaches it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_poi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPoiBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // This layout names the container R.id.mainContainer, without an underscore.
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
      // The toolbar view is wrapped so callers use its ActionBarBinding fields instead of the raw
      // View.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      // The cast throws ClassCastException if the top view is not a CoordinatorLayout.
      return new ActivityPoiBinding((CoordinatorLayout) rootView, mainContainer, binding_toolbarLayout);
    }
    // id still holds the failed lookup; for a missing toolbar the message ends in
    // "<package>:id/toolbar_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
