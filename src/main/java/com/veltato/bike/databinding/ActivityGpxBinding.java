/*
 * Maps activity_gpx onto typed fields. inflate produces the view tree and defers to bind. bind
 * looks up three required ids in a fixed order: the button, the container, then the toolbar. It
 * breaks out at the first miss and throws with that id's resource name. If all are found, the
 * toolbar view is wrapped in an ActionBarBinding and everything is stored in a new instance whose
 * root is the ConstraintLayout passed in.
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
import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

/**
 * Binds activity_gpx, rooted at a ConstraintLayout: the included action bar, the right toolbar button and the fragment container.
 */
public final class ActivityGpxBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnRightToolbar;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  /**
   * Private, so a binding only exists after bind has found every required view.
   */
  private ActivityGpxBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialButton btnRightToolbar, @NonNull FrameLayout container, @NonNull ActionBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.btnRightToolbar = btnRightToolbar;
    this.container = container;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGpxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False prevents automatic attachment; parent only lends layout params, and a true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_gpx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpxBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The button is checked first, so if it and the container are both missing the message names
      // btnRightToolbar.
      id = R.id.btnRightToolbar;
      MaterialButton btnRightToolbar = ViewBindings.findChildViewById(rootView, id);
      if (btnRightToolbar == null) {
        break missingId;
      }

      // This id is R.id.container, not main_container or mainContainer as in other layouts.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's View is replaced by its ActionBarBinding, which the toolbarLayout field
      // holds.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      return new ActivityGpxBinding((ConstraintLayout) rootView, btnRightToolbar, container, binding_toolbarLayout);
    }
    // id is whichever lookup failed; getResourceName gives the "package:type/entry" form shown in
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
