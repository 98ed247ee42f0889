/*
 * Binds fragment_home_header_guest, the home header shown to guests.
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
 * Pairs the root LinearLayout with its single title TextView; bind is the only path that
 * constructs it.
 */
public final class FragmentHomeHeaderGuestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView homeHeaderGuestTitle;

  /**
   * Both arguments arrive already checked for null by bind.
   */
  private FragmentHomeHeaderGuestBinding(@NonNull LinearLayout rootView, @NonNull TextView homeHeaderGuestTitle) {
    this.rootView = rootView;
    this.homeHeaderGuestTitle = homeHeaderGuestTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeHeaderGuestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes cannot become layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeHeaderGuestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root, which bind casts; the manual
    // addView below covers the attached case.
    View root = inflater.inflate(R.layout.fragment_home_header_guest, parent, false);
    // If the flag is true, the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeHeaderGuestBinding bind(@NonNull View rootView) {
    int id;
    // Only one view is required here, so any failure reports homeHeaderGuestTitle.
    missingId: {
      id = R.id.homeHeaderGuestTitle;
      TextView homeHeaderGuestTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeHeaderGuestTitle == null) {
        break missingId;
      }

      return new FragmentHomeHeaderGuestBinding((LinearLayout) rootView, homeHeaderGuestTitle);
    }
    // getResourceName turns the int id into package:id/homeHeaderGuestTitle for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
