/*
 * Binds activity_post_notification_permission_explain: the toolbar, the explanation and the accept and deny buttons.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

/**
 * Holds both buttons and the toolbar wrapper over a LinearLayout root; bind creates instances only
 * after all three are found.
 */
public final class ActivityPostNotificationPermissionExplainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAccept;

  @NonNull
  public final MaterialButton btnDeny;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  /**
   * Private, so callers go through inflate or bind.
   */
  private ActivityPostNotificationPermissionExplainBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnAccept, @NonNull MaterialButton btnDeny, @NonNull ActionBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnDeny = btnDeny;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPostNotificationPermissionExplainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPostNotificationPermissionExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params; the attach is the addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_post_notification_permission_explain, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPostNotificationPermissionExplainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run accept, deny, toolbar; if several are absent, the earliest one is named.
      id = R.id.btnAccept;
      MaterialButton btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnDeny;
      // When btnAccept is present but btnDeny is missing, id is R.id.btnDeny at the break, so the
      // message ends in "<package>:id/btnDeny".
      MaterialButton btnDeny = ViewBindings.findChildViewById(rootView, id);
      if (btnDeny == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The raw toolbar View is wrapped into its ActionBarBinding, which is what the field stores.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      // The cast throws ClassCastException unless the top view is a LinearLayout.
      return new ActivityPostNotificationPermissionExplainBinding((LinearLayout) rootView, btnAccept, btnDeny, binding_toolbarLayout);
    }
    // Runs only after a break, turning the stored int id into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
