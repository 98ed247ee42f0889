/*
 * Binds the dealer-locator screen: a CoordinatorLayout root holding a FrameLayout, two
 * AppCompatToggleButtons, a LinearLayout and an ImageView. inflate builds the views from the
 * layout resource and delegates to bind. bind resolves the five children by id in a fixed order
 * and passes them to the private constructor. Any absent child stops binding with an exception
 * that names its id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatToggleButton;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentDealerLocatorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Looked up under the generic id container, which FragmentDealerLocatorDetailBinding also uses;
   * each lookup searches only its own rootView, so the two bindings do not mix up their views.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final AppCompatToggleButton dealerAssistanceButton;

  @NonNull
  public final LinearLayout dealerFilterContainer;

  @NonNull
  public final ImageView dealerInfo;

  @NonNull
  public final AppCompatToggleButton dealerStoresButton;

  private FragmentDealerLocatorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout container, @NonNull AppCompatToggleButton dealerAssistanceButton,
      @NonNull LinearLayout dealerFilterContainer, @NonNull ImageView dealerInfo,
      @NonNull AppCompatToggleButton dealerStoresButton) {
    this.rootView = rootView;
    this.container = container;
    this.dealerAssistanceButton = dealerAssistanceButton;
    this.dealerFilterContainer = dealerFilterContainer;
    this.dealerInfo = dealerInfo;
    this.dealerStoresButton = dealerStoresButton;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealerLocatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealerLocatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dealer_locator, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealerLocatorBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup can be reported by name.
    int id;
    // Lookup order is container, dealerAssistanceButton, dealerFilterContainer, dealerInfo,
    // dealerStoresButton; a layout missing both toggle buttons fails on dealerAssistanceButton,
    // and dealerStoresButton is never checked.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dealerAssistanceButton;
      AppCompatToggleButton dealerAssistanceButton = ViewBindings.findChildViewById(rootView, id);
      if (dealerAssistanceButton == null) {
        break missingId;
      }

      id = R.id.dealerFilterContainer;
      LinearLayout dealerFilterContainer = ViewBindings.findChildViewById(rootView, id);
      if (dealerFilterContainer == null) {
        break missingId;
      }

      id = R.id.dealerInfo;
      ImageView dealerInfo = ViewBindings.findChildViewById(rootView, id);
      if (dealerInfo == null) {
        break missingId;
      }

      id = R.id.dealerStoresButton;
      AppCompatToggleButton dealerStoresButton = ViewBindings.findChildViewById(rootView, id);
      if (dealerStoresButton == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentDealerLocatorBinding((CoordinatorLayout) rootView, container,
          dealerAssistanceButton, dealerFilterContainer, dealerInfo, dealerStoresButton);
    }
    // Turns the integer id into its package:type/entry name, so the message shows which layout
    // element is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
