/*
 * Binds fragment_home_menu_item, one row of the overflow menu: label with its icon, badge and chevron.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

/**
 * Gives direct handles to a menu row's two ImageViews and one TextView, so callers need not search
 * the tree themselves.
 */
public final class FragmentHomeMenuItemBinding implements ViewBinding {
  /**
   * The row container itself; getRoot returns it as a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgBadge;

  @NonNull
  public final ImageView menuItemChevron;

  @NonNull
  public final TextView menuItemLabel;

  /**
   * Called only from bind, after all three lookups succeeded.
   */
  private FragmentHomeMenuItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgBadge, @NonNull ImageView menuItemChevron, @NonNull TextView menuItemLabel) {
    this.rootView = rootView;
    this.imgBadge = imgBadge;
    this.menuItemChevron = menuItemChevron;
    this.menuItemLabel = menuItemLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the row itself, not the parent, and bind
    // then casts it.
    View root = inflater.inflate(R.layout.fragment_home_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // The search order is imgBadge, menuItemChevron, menuItemLabel; if imgBadge and menuItemLabel
    // are both missing, the exception names imgBadge.
    missingId: {
      id = R.id.imgBadge;
      ImageView imgBadge = ViewBindings.findChildViewById(rootView, id);
      if (imgBadge == null) {
        break missingId;
      }

      id = R.id.menuItemChevron;
      ImageView menuItemChevron = ViewBindings.findChildViewById(rootView, id);
      if (menuItemChevron == null) {
        break missingId;
      }

      // This is the last lookup; reaching the return below means every required view was found.
      id = R.id.menuItemLabel;
      TextView menuItemLabel = ViewBindings.findChildViewById(rootView, id);
      if (menuItemLabel == null) {
        break missingId;
      }

      return new FragmentHomeMenuItemBinding((LinearLayout) rootView, imgBadge, menuItemChevron, menuItemLabel);
    }
    // Turns the failing id into its resource name, for example one ending in id/menuItemChevron,
    // so the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built with concat: "Missing required view with ID: " followed by that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
