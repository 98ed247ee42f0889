/*
 * Gives typed, non-null access to the views of the action_bar_cxc layout, whose root is an
 * AppBarLayout. Both inflate overloads build the view tree and hand it to bind. bind can also be
 * called directly on an existing tree, as ActivityCornerByCornerBinding does for its toolbar. bind
 * looks up six children by id and builds the object only when all six are found; otherwise it
 * throws with the first missing id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.veltato.bike.R;

public final class ActionBarCxcBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayoutWithLabel;

  @NonNull
  public final ConstraintLayout clCircuitName;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView toolbarLogo;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final MaterialToolbar toolbarWithLabel;

  @NonNull
  public final TextView tvName;

  private ActionBarCxcBinding(@NonNull AppBarLayout rootView,
      @NonNull AppBarLayout appBarLayoutWithLabel, @NonNull ConstraintLayout clCircuitName,
      @NonNull ImageView ivEdit, @NonNull ImageView toolbarLogo, @NonNull TextView toolbarTitle,
      @NonNull MaterialToolbar toolbarWithLabel, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.appBarLayoutWithLabel = appBarLayoutWithLabel;
    this.clCircuitName = clCircuitName;
    this.ivEdit = ivEdit;
    this.toolbarLogo = toolbarLogo;
    this.toolbarTitle = toolbarTitle;
    this.toolbarWithLabel = toolbarWithLabel;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionBarCxcBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionBarCxcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater: parent only supplies layout params, and the
    // addView below does the attaching. With attachToParent true and parent null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.action_bar_cxc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionBarCxcBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root that is not an AppBarLayout fails with
    // ClassCastException even when every child exists.
    AppBarLayout appBarLayout = (AppBarLayout) rootView;

    int id;
    // Each step sets id before its lookup, so a break leaves id on the first view not found. The
    // checks run in the order below; if ivEdit and tvName are both absent, ivEdit is reported.
    missingId: {
      id = R.id.clCircuitName;
      ConstraintLayout clCircuitName = ViewBindings.findChildViewById(rootView, id);
      if (clCircuitName == null) {
        break missingId;
      }

      id = R.id.ivEdit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.toolbarLogo;
      ImageView toolbarLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarWithLabel;
      MaterialToolbar toolbarWithLabel = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWithLabel == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ActionBarCxcBinding((AppBarLayout) rootView, appBarLayout, clCircuitName, ivEdit,
          toolbarLogo, toolbarTitle, toolbarWithLabel, tvName);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
