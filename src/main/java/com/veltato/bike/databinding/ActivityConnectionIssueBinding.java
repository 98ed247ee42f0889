/*
 * Binds activity_connection_issue: the toolbar and the help text.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

/**
 * Only bind creates instances, handing the private constructor a LinearLayout root, the help
 * TextView and the toolbar wrapper.
 */
public final class ActivityConnectionIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectionIssueText;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  private ActivityConnectionIssueBinding(@NonNull LinearLayout rootView, @NonNull TextView connectionIssueText, @NonNull ActionBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.connectionIssueText = connectionIssueText;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityConnectionIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConnectionIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so parent only lends layout params; attaching, when asked, is the
    // explicit addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_connection_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConnectionIssueBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order, text then toolbar, each setting id first; if both are missing, the
    // error names connectionIssueText because the first failed check breaks out.
    missingId: {
      id = R.id.connectionIssueText;
      TextView connectionIssueText = ViewBindings.findChildViewById(rootView, id);
      if (connectionIssueText == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The raw toolbar view is wrapped by ActionBarBinding.bind so its children are reached
      // through toolbarLayout.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      // The cast requires the layout's top view to be a LinearLayout, else ClassCastException.
      return new ActivityConnectionIssueBinding((LinearLayout) rootView, connectionIssueText, binding_toolbarLayout);
    }
    // Runs only after a break, never after the return above; for a missing toolbar the name reads
    // "<package>:id/toolbar_layout".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
