/*
 * Turns the activity_configuration layout into typed references. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id and either returns a binding
 * holding them or throws, naming the first id it could not find. The included toolbar is wrapped
 * in its own ActionBarBinding, so its views are reached through toolbarLayout.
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

/**
 * Holds the views of activity_configuration. Both fields are non-null once bind() returns.
 */
public final class ActivityConfigurationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  private ActivityConfigurationBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout mainContainer, @NonNull ActionBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps parent to supplying layout params; attaching is a separate addView, so bind gets
    // the same root in both cases.
    View root = inflater.inflate(R.layout.activity_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConfigurationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up by R.id.mainContainer, so the layout must give the container that exact id, not
      // main_container.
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
      // The found view goes to ActionBarBinding.bind, and the field holds the wrapper it returns,
      // not the raw view.
      ActionBarBinding bindingToolbarLayout = ActionBarBinding.bind(toolbarLayout);

      return new ActivityConfigurationBinding((ConstraintLayout) rootView, mainContainer, bindingToolbarLayout);
    }
    // Reached only through a break; getResourceName turns the int id into a "package:type/entry"
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
