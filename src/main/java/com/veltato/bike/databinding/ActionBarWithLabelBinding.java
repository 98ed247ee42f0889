/*
 * Holds the views of action_bar_with_label: an AppBarLayout with a toolbar that shows its title in its own label.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.veltato.bike.R;

public final class ActionBarWithLabelBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Looked up by the id toolbarWithLabel, unlike the plain toolbar id of the other action bar
   * layouts.
   */
  @NonNull
  public final MaterialToolbar toolbarWithLabel;

  /**
   * Label looked up by the id toolbar_title under the root.
   */
  @NonNull
  public final TextView toolbarTitle;

  private ActionBarWithLabelBinding(@NonNull AppBarLayout rootView,
      @NonNull MaterialToolbar toolbarWithLabel,
      @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarWithLabel = toolbarWithLabel;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarWithLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarWithLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by inflate, so the view given to
    // bind() is the layout root; a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.action_bar_with_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarWithLabelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      // Lookups run toolbarWithLabel first, then toolbar_title, and id holds the one being
      // searched, so the error below names it.
      id = R.id.toolbarWithLabel;
      MaterialToolbar toolbarWithLabel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWithLabel == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The AppBarLayout cast holds only when rootView is this layout's root.
      return new ActionBarWithLabelBinding((AppBarLayout) rootView, toolbarWithLabel, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
