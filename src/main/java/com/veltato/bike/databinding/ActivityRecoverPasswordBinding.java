/*
 * Binds activity_recover_password: the toolbar and the form container.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

/**
 * Pairs the LinearLayout root with the form container and the toolbar wrapper; bind is the only
 * caller of the private constructor.
 */
public final class ActivityRecoverPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout mainContainer;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  private ActivityRecoverPasswordBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout mainContainer, @NonNull ActionBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Unattached, with no parent to provide layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching; attaching, when asked, is done by addView, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recover_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecoverPasswordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up by main_container, with an underscore, so the layout must use that exact id.
      id = R.id.main_container;
      FrameLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // findChildViewById searches below rootView, not rootView itself, so the include must sit
      // inside the root.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Stores the ActionBarBinding, not the raw View, so toolbar children are reached through it.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      return new ActivityRecoverPasswordBinding((LinearLayout) rootView, mainContainer, binding_toolbarLayout);
    }
    // id names the first lookup that failed, e.g. "<package>:id/toolbar_layout" when the container
    // was found but the toolbar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
