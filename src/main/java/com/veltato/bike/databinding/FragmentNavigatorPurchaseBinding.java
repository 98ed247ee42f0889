/*
 * Binds the purchase screen layout, whose root is a ScrollView, to typed references for its twenty
 * child views. Callers either inflate the layout through one of the two inflate overloads or hand
 * an already inflated tree to bind; both routes end in bind, which looks up each required child by
 * id and builds the binding through the private constructor. The resulting object holds only final
 * view references, and getRoot returns the same ScrollView each time, so it carries no other
 * state.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentNavigatorPurchaseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field below is final and set once by the constructor; bind checks that none is
   * null, which matches the NonNull annotations.
   */
  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDone;

  @NonNull
  public final TextView btnPayment;

  @NonNull
  public final CardView cvContent;

  @NonNull
  public final FrameLayout imgCheck;

  @NonNull
  public final LinearLayout lnBottomPurchase;

  @NonNull
  public final LinearLayout lnHeaderPurchase;

  @NonNull
  public final LinearLayout lnHeaderPurchaseCompleted;

  @NonNull
  public final TextView textViewCurrentCycle;

  @NonNull
  public final TextView tvExpirationTime;

  @NonNull
  public final TextView tvExpirationTimeTitle;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPlanDetail;

  @NonNull
  public final TextView tvPlanDuration;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvProcessingTransaction;

  @NonNull
  public final TextView tvPurchaseDetailTitle;

  @NonNull
  public final TextView tvSubsName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleSubscription;

  /**
   * Private, so instances come only from bind, which has already checked every argument; the
   * constructor itself just stores them.
   */
  private FragmentNavigatorPurchaseBinding(@NonNull ScrollView rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnDone, @NonNull TextView btnPayment, @NonNull CardView cvContent,
      @NonNull FrameLayout imgCheck, @NonNull LinearLayout lnBottomPurchase,
      @NonNull LinearLayout lnHeaderPurchase, @NonNull LinearLayout lnHeaderPurchaseCompleted,
      @NonNull TextView textViewCurrentCycle, @NonNull TextView tvExpirationTime,
      @NonNull TextView tvExpirationTimeTitle, @NonNull TextView tvMessage,
      @NonNull TextView tvPlanDetail, @NonNull TextView tvPlanDuration, @NonNull TextView tvPrice,
      @NonNull TextView tvProcessingTransaction, @NonNull TextView tvPurchaseDetailTitle,
      @NonNull TextView tvSubsName, @NonNull TextView tvTitle, @NonNull TextView tvTitleSubscription) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDone = btnDone;
    this.btnPayment = btnPayment;
    this.cvContent = cvContent;
    this.imgCheck = imgCheck;
    this.lnBottomPurchase = lnBottomPurchase;
    this.lnHeaderPurchase = lnHeaderPurchase;
    this.lnHeaderPurchaseCompleted = lnHeaderPurchaseCompleted;
    this.textViewCurrentCycle = textViewCurrentCycle;
    this.tvExpirationTime = tvExpirationTime;
    this.tvExpirationTimeTitle = tvExpirationTimeTitle;
    this.tvMessage = tvMessage;
    this.tvPlanDetail = tvPlanDetail;
    this.tvPlanDuration = tvPlanDuration;
    this.tvPrice = tvPrice;
    this.tvProcessingTransaction = tvProcessingTransaction;
    this.tvPurchaseDetailTitle = tvPurchaseDetailTitle;
    this.tvSubsName = tvSubsName;
    this.tvTitle = tvTitle;
    this.tvTitleSubscription = tvTitleSubscription;
  }

  /**
   * Returns the root passed to the constructor, the same view bind received.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container until the caller
   * adds it to one.
   */
  @NonNull
  public static FragmentNavigatorPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout's own root rather than
    // parent; when attachment is asked for, the next lines do it by hand.
    View root = inflater.inflate(R.layout.fragment_navigator_purchase, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorPurchaseBinding bind(@NonNull View rootView) {
    // Set before each lookup so that, after a break out of the labeled block, it still names the
    // view that was not found.
    int id;
    // Each required child is looked up in turn, and the first null result breaks out of this block
    // to the error path below, skipping the remaining lookups. The block returns only if all
    // twenty are found.
    missingId: {
      id = R.id.btnCancel;
      // The lookup searches below rootView, and its generic return type lets the result be
      // assigned as a TextView without a written cast, so a view with this id but an unrelated
      // class fails at runtime with ClassCastException.
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnDone;
      TextView btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.btnPayment;
      TextView btnPayment = ViewBindings.findChildViewById(rootView, id);
      if (btnPayment == null) {
        break missingId;
      }

      id = R.id.cvContent;
      CardView cvContent = ViewBindings.findChildViewById(rootView, id);
      if (cvContent == null) {
        break missingId;
      }

      id = R.id.imgCheck;
      FrameLayout imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.lnBottomPurchase;
      LinearLayout lnBottomPurchase = ViewBindings.findChildViewById(rootView, id);
      if (lnBottomPurchase == null) {
        break missingId;
      }

      id = R.id.lnHeaderPurchase;
      LinearLayout lnHeaderPurchase = ViewBindings.findChildViewById(rootView, id);
      if (lnHeaderPurchase == null) {
        break missingId;
      }

      id = R.id.lnHeaderPurchaseCompleted;
      LinearLayout lnHeaderPurchaseCompleted = ViewBindings.findChildViewById(rootView, id);
      if (lnHeaderPurchaseCompleted == null) {
        break missingId;
      }

      id = R.id.textViewCurrentCycle;
      TextView textViewCurrentCycle = ViewBindings.findChildViewById(rootView, id);
      if (textViewCurrentCycle == null) {
        break missingId;
      }

      // From here the ids switch between camelCase and snake_case resource names, while the fields
      // use camelCase throughout; for example the view with id tv_expiration_time is stored in
      // tvExpirationTime.
      id = R.id.tv_expiration_time;
      TextView tvExpirationTime = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationTime == null) {
        break missingId;
      }

      id = R.id.tv_expiration_time_title;
      TextView tvExpirationTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_plan_detail;
      TextView tvPlanDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDetail == null) {
        break missingId;
      }

      id = R.id.tv_plan_duration;
      TextView tvPlanDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDuration == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tv_processing_transaction;
      TextView tvProcessingTransaction = ViewBindings.findChildViewById(rootView, id);
      if (tvProcessingTransaction == null) {
        break missingId;
      }

      id = R.id.tv_purchase_detail_title;
      TextView tvPurchaseDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvSubsName;
      TextView tvSubsName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubsName == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_title_subscription;
      TextView tvTitleSubscription = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleSubscription == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ScrollView; any other root type throws
      // ClassCastException here, after all children were found.
      return new FragmentNavigatorPurchaseBinding((ScrollView) rootView, btnCancel, btnDone,
          btnPayment, cvContent, imgCheck, lnBottomPurchase, lnHeaderPurchase,
          lnHeaderPurchaseCompleted, textViewCurrentCycle, tvExpirationTime,
          tvExpirationTimeTitle, tvMessage, tvPlanDetail, tvPlanDuration, tvPrice,
          tvProcessingTransaction, tvPurchaseDetailTitle, tvSubsName, tvTitle,
          tvTitleSubscription);
    }
    // The message carries the full resource name, for example "Missing required view with ID:
    // com.veltato.bike:id/btnCancel". The exception type is NullPointerException even though
    // nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
