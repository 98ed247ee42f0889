/*
 * Holds typed references to the home bottom sheet's views: three TextViews found by id, plus the
 * LinearLayout root, which is exposed both through getRoot and as navigatorBottomSheet. The
 * inflate overloads build the tree and pass it to bind, which throws on the first missing child.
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

public final class BottomSheetHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView firstButton;

  @NonNull
  public final LinearLayout navigatorBottomSheet;

  @NonNull
  public final TextView secondButton;

  @NonNull
  public final TextView thirdButton;

  private BottomSheetHomeBinding(@NonNull LinearLayout rootView, @NonNull TextView firstButton,
      @NonNull LinearLayout navigatorBottomSheet, @NonNull TextView secondButton,
      @NonNull TextView thirdButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.navigatorBottomSheet = navigatorBottomSheet;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view. With attachToParent true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.bottom_sheet_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This is checked first, so a missing firstButton is the one reported even when other
      // buttons are also missing.
      id = R.id.firstButton;
      TextView firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      // This view is the root itself, so it is taken by cast rather than by lookup and cannot be
      // null. id is left unchanged, and a non-LinearLayout root throws ClassCastException here.
      LinearLayout navigatorBottomSheet = (LinearLayout) rootView;

      id = R.id.secondButton;
      TextView secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = R.id.thirdButton;
      TextView thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      // The first two arguments are the same object, so changing navigatorBottomSheet's properties
      // changes the root.
      return new BottomSheetHomeBinding((LinearLayout) rootView, firstButton, navigatorBottomSheet,
          secondButton, thirdButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
