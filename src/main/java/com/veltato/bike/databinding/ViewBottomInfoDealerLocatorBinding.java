/*
 * Binds a layout whose root is a LinearLayout and that exposes no child views, so the binding only
 * hands back the typed root. inflate may attach that root to a parent, and bind null-checks and
 * casts it.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltato.bike.R;

public final class ViewBottomInfoDealerLocatorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ViewBottomInfoDealerLocatorBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewBottomInfoDealerLocatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewBottomInfoDealerLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the returned view is the layout root, not the parent.
    // Attaching, if wanted, happens explicitly below and then requires a non-null parent.
    View root = inflater.inflate(R.layout.view_bottom_info_dealer_locator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewBottomInfoDealerLocatorBinding bind(@NonNull View rootView) {
    // A null view fails here with the message rootView, before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException for any root that is not a LinearLayout.
    return new ViewBottomInfoDealerLocatorBinding((LinearLayout) rootView);
  }
}
