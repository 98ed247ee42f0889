/*
 * Binds fragment_home_widget_dealer_locator, the home card that opens the dealer locator.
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

import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

/**
 * Typed access to a MaterialCardView root and its one title TextView; instances exist only through
 * bind.
 */
public final class FragmentHomeWidgetDealerLocatorBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This view is guaranteed present, since bind throws before construction when it is absent.
   */
  @NonNull
  public final TextView widgetDealerLocatorTitle;

  private FragmentHomeWidgetDealerLocatorBinding(@NonNull MaterialCardView rootView, @NonNull TextView widgetDealerLocatorTitle) {
    this.rootView = rootView;
    this.widgetDealerLocatorTitle = widgetDealerLocatorTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetDealerLocatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no attach step runs and the card's layout_ attributes cannot be
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetDealerLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the card itself; if attaching is requested, addView below
    // does it.
    View root = inflater.inflate(R.layout.fragment_home_widget_dealer_locator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWidgetDealerLocatorBinding bind(@NonNull View rootView) {
    int id;
    // Only one view is required, so a failure always names widgetDealerLocatorTitle.
    missingId: {
      id = R.id.widgetDealerLocatorTitle;
      TextView widgetDealerLocatorTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetDealerLocatorTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root handed to bind is not a MaterialCardView.
      return new FragmentHomeWidgetDealerLocatorBinding((MaterialCardView) rootView, widgetDealerLocatorTitle);
    }
    // Resolves the id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
