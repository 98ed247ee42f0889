/*
 * Binds fragment_home_header_registered, the home header shown to signed-in users without a vehicle.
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
 * Typed holder for the registered header: the root LinearLayout and one title view, both fixed at
 * construction.
 */
public final class FragmentHomeHeaderRegisteredBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This view is non-null for the object's life, because bind throws before construction if it is
   * absent.
   */
  @NonNull
  public final TextView homeHeaderRegisteredTitle;

  private FragmentHomeHeaderRegisteredBinding(@NonNull LinearLayout rootView, @NonNull TextView homeHeaderRegisteredTitle) {
    this.rootView = rootView;
    this.homeHeaderRegisteredTitle = homeHeaderRegisteredTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeHeaderRegisteredBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent is involved, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeHeaderRegisteredBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that the inflater can create layout params of the parent's type
    // for the root.
    View root = inflater.inflate(R.layout.fragment_home_header_registered, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so the view may already be attached when it is searched.
    return bind(root);
  }

  @NonNull
  public static FragmentHomeHeaderRegisteredBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.homeHeaderRegisteredTitle;
      TextView homeHeaderRegisteredTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeHeaderRegisteredTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the inflated or supplied root is not a
      // LinearLayout.
      return new FragmentHomeHeaderRegisteredBinding((LinearLayout) rootView, homeHeaderRegisteredTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
