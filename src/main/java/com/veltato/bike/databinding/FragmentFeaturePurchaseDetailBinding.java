/*
 * Binds the feature purchase detail layout, with one action button, one card and eight text views
 * under a ConstraintLayout root. Either inflate overload builds the tree and passes the root to
 * bind, which finds the ten children in declaration order. The holder is created only when each
 * child is found. On the first lookup that returns null, bind throws a NullPointerException naming
 * that id, so no holder is ever returned with a missing view. Ids such as btnAction and tvAdvise
 * also occur in another binding here, but each lookup searches only under this root.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class FragmentFeaturePurchaseDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  /**
   * The card is found by its own id like any other child; the lookups search below the root, not
   * only its direct children, so the text views may sit inside the card or elsewhere.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final TextView textView1;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView tvAdvise;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvFeature;

  @NonNull
  public final TextView tvFeaturePurchaseStatus;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvPurchasedDate;

  /**
   * Ten views plus the root, all checked by bind before this private constructor runs.
   */
  private FragmentFeaturePurchaseDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAction, @NonNull MaterialCardView cardView,
      @NonNull TextView textView1, @NonNull TextView textView2, @NonNull TextView tvAdvise,
      @NonNull TextView tvDescription, @NonNull TextView tvFeature,
      @NonNull TextView tvFeaturePurchaseStatus, @NonNull TextView tvPrice,
      @NonNull TextView tvPurchasedDate) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.cardView = cardView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.tvAdvise = tvAdvise;
    this.tvDescription = tvDescription;
    this.tvFeature = tvFeature;
    this.tvFeaturePurchaseStatus = tvFeaturePurchaseStatus;
    this.tvPrice = tvPrice;
    this.tvPurchasedDate = tvPurchasedDate;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeaturePurchaseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeaturePurchaseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds to the parent only on request, so a caller can pass a parent for
    // layout parameters with false and attach later.
    View root = inflater.inflate(R.layout.fragment_feature_purchase_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeaturePurchaseDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // Each step stores the id first so the exception can name it. For example, if only tvPrice
      // is missing, eight lookups succeed, the ninth breaks with id set to R.id.tvPrice, and
      // tvPurchasedDate is never searched.
      id = R.id.btnAction;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.tvAdvise;
      TextView tvAdvise = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvise == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvFeature;
      TextView tvFeature = ViewBindings.findChildViewById(rootView, id);
      if (tvFeature == null) {
        break missingId;
      }

      id = R.id.tvFeaturePurchaseStatus;
      TextView tvFeaturePurchaseStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvFeaturePurchaseStatus == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvPurchasedDate;
      TextView tvPurchasedDate = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchasedDate == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all ten lookups pass; a different root type
      // throws ClassCastException.
      return new FragmentFeaturePurchaseDetailBinding((ConstraintLayout) rootView, btnAction,
          cardView, textView1, textView2, tvAdvise, tvDescription, tvFeature,
          tvFeaturePurchaseStatus, tvPrice, tvPurchasedDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
