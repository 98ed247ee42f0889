/*
 * Binds the dealer detail layout: a ConstraintLayout root with a CardView, a FrameLayout, seven
 * TextViews and MaterialButtons. inflate builds the views from the layout resource and hands the
 * root to bind. bind resolves all nine children by id before constructing the binding, so a caller
 * never receives a partly filled instance. On the first miss it throws, naming that id's resource
 * name.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentDealerLocatorDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Resolved from the id bottom_sheet_detail; if that id is renamed in the layout, this lookup
   * fails at bind time rather than at compile time only if the R constant still exists.
   */
  @NonNull
  public final CardView bottomSheetDetail;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView dealerDetailAddress;

  @NonNull
  public final MaterialButton dealerDetailCallButton;

  @NonNull
  public final MaterialButton dealerDetailDirectionsButton;

  @NonNull
  public final TextView dealerDetailEmail;

  @NonNull
  public final TextView dealerDetailPhone;

  @NonNull
  public final TextView dealerDetailSetAsFavourite;

  @NonNull
  public final TextView dealerDetailTitle;

  /**
   * Stores the views exactly as bind found them and performs no checks of its own, so the non-null
   * guarantee rests entirely on bind.
   */
  private FragmentDealerLocatorDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView bottomSheetDetail, @NonNull FrameLayout container,
      @NonNull TextView dealerDetailAddress, @NonNull MaterialButton dealerDetailCallButton,
      @NonNull MaterialButton dealerDetailDirectionsButton, @NonNull TextView dealerDetailEmail,
      @NonNull TextView dealerDetailPhone, @NonNull TextView dealerDetailSetAsFavourite,
      @NonNull TextView dealerDetailTitle) {
    this.rootView = rootView;
    this.bottomSheetDetail = bottomSheetDetail;
    this.container = container;
    this.dealerDetailAddress = dealerDetailAddress;
    this.dealerDetailCallButton = dealerDetailCallButton;
    this.dealerDetailDirectionsButton = dealerDetailDirectionsButton;
    this.dealerDetailEmail = dealerDetailEmail;
    this.dealerDetailPhone = dealerDetailPhone;
    this.dealerDetailSetAsFavourite = dealerDetailSetAsFavourite;
    this.dealerDetailTitle = dealerDetailTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDealerLocatorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the views with no parent, so the root has no container-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDealerLocatorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is a separate step that needs parent
    // to be non-null.
    View root = inflater.inflate(R.layout.fragment_dealer_locator_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDealerLocatorDetailBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup can be reported by name.
    int id;
    // Nine lookups in field order; for example, if dealerDetailEmail and dealerDetailTitle are
    // both absent, the message names dealerDetailEmail, because it is checked sixth and the title
    // ninth.
    missingId: {
      id = R.id.bottom_sheet_detail;
      CardView bottomSheetDetail = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetDetail == null) {
        break missingId;
      }

      // Same id name as in FragmentDealerLocatorBinding; the search is limited to this rootView,
      // so it finds only this layout's container.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dealerDetailAddress;
      TextView dealerDetailAddress = ViewBindings.findChildViewById(rootView, id);
      if (dealerDetailAddress == null) {
        break missingId;
      }

      id = R.id.dealerDetailCallButton;
      MaterialButton dealerDetailCallButton = ViewBindings.findChildViewById(rootView, id);
      if (dealerDetailCallButton == null) {
        break missingId;
      }

      id = R.id.dealerDetailDirectionsButton;
      MaterialButton dealerDetailDirectionsButton = ViewBindings.findChildViewById(rootView, id);
      if (dealerDetailDirectionsButton == null) {
        break missingId;
      }

      id = R.id.dealerDetailEmail;
      TextView dealerDetailEmail = ViewBindings.findChildViewById(rootView, id);
      if (dealerDetailEmail == null) {
        break missingId;
      }

      id = R.id.dealerDetailPhone;
      TextView dealerDetailPhone = ViewBindings.findChildViewById(rootView, id);
      if (dealerDetailPhone == null) {
        break missingId;
      }

      id = R.id.dealerDetailSetAsFavourite;
      TextView dealerDetailSetAsFavourite = ViewBindings.findChildViewById(rootView, id);
      if (dealerDetailSetAsFavourite == null) {
        break missingId;
      }

      id = R.id.dealerDetailTitle;
      TextView dealerDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (dealerDetailTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentDealerLocatorDetailBinding((ConstraintLayout) rootView, bottomSheetDetail,
          container, dealerDetailAddress, dealerDetailCallButton, dealerDetailDirectionsButton,
          dealerDetailEmail, dealerDetailPhone, dealerDetailSetAsFavourite, dealerDetailTitle);
    }
    // getResourceName converts the id into package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
