/*
 * Holds the views of activity_reminder_detail: the toolbar and the container of the edit screen.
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
 * Instances exist only after bind has found both the container and the toolbar under the
 * CoordinatorLayout root.
 */
public final class ActivityReminderDetailBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  /**
   * Private, so a binding can't be built from views that were never checked.
   */
  private ActivityReminderDetailBinding(@NonNull CoordinatorLayout rootView,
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
  public static ActivityReminderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReminderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the addView below does it when asked, and needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.activity_reminder_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReminderDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // The container is checked before the toolbar, so if both are missing the message names
      // mainContainer.
      id = R.id.mainContainer;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // findChildViewById searches below rootView, not rootView itself, so the toolbar must be a
      // descendant.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The raw view is wrapped so the field exposes ActionBarBinding's typed children.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      // The cast throws ClassCastException if the top view is not a CoordinatorLayout.
      return new ActivityReminderDetailBinding((CoordinatorLayout) rootView, mainContainer, binding_toolbarLayout);
    }
    // getResourceName turns the stored id into a "package:type/entry" string, e.g.
    // "<package>:id/mainContainer".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
