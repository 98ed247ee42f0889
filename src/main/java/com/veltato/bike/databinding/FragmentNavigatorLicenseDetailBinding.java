/*
 * Wraps a scroll-view-rooted detail screen holding a button, a card and six text views, each kept
 * as a final field. Both inflate overloads end in bind, which checks eight child ids in a fixed
 * order. The first one absent stops the search, and its resource name goes into a
 * NullPointerException message. The root is cast to ScrollView only once every child has been
 * found.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentNavigatorLicenseDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnExtendSubscription;

  @NonNull
  public final CardView cvExpireDays;

  @NonNull
  public final TextView tvCurrentCycle;

  @NonNull
  public final TextView tvDisclaimer;

  @NonNull
  public final TextView tvExpirationDays;

  @NonNull
  public final TextView tvPlanDetail;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWarningExpired;

  /**
   * Private, so instances come only from bind, which passes only non-null arguments.
   */
  private FragmentNavigatorLicenseDetailBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton btnExtendSubscription, @NonNull CardView cvExpireDays,
      @NonNull TextView tvCurrentCycle, @NonNull TextView tvDisclaimer,
      @NonNull TextView tvExpirationDays, @NonNull TextView tvPlanDetail,
      @NonNull TextView tvTitle, @NonNull TextView tvWarningExpired) {
    this.rootView = rootView;
    this.btnExtendSubscription = btnExtendSubscription;
    this.cvExpireDays = cvExpireDays;
    this.tvCurrentCycle = tvCurrentCycle;
    this.tvDisclaimer = tvDisclaimer;
    this.tvExpirationDays = tvExpirationDays;
    this.tvPlanDetail = tvPlanDetail;
    this.tvTitle = tvTitle;
    this.tvWarningExpired = tvWarningExpired;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigatorLicenseDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorLicenseDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false makes inflate return the inflated root, which bind needs. The optional
    // addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_navigator_license_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorLicenseDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If several ids are missing, only the first in this order is reported. For example, with
    // tvCurrentCycle and tv_title both absent, the message names tvCurrentCycle, because id is
    // overwritten before each lookup and the break happens at the first null.
    missingId: {
      id = R.id.btnExtendSubscription;
      MaterialButton btnExtendSubscription = ViewBindings.findChildViewById(rootView, id);
      if (btnExtendSubscription == null) {
        break missingId;
      }

      id = R.id.cvExpireDays;
      CardView cvExpireDays = ViewBindings.findChildViewById(rootView, id);
      if (cvExpireDays == null) {
        break missingId;
      }

      id = R.id.tvCurrentCycle;
      TextView tvCurrentCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentCycle == null) {
        break missingId;
      }

      // The resource id is tv_disclaimer while the field is tvDisclaimer, so renaming one side
      // needs the matching change here; the other snake_case ids below follow the same pattern.
      id = R.id.tv_disclaimer;
      TextView tvDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvExpirationDays;
      TextView tvExpirationDays = ViewBindings.findChildViewById(rootView, id);
      if (tvExpirationDays == null) {
        break missingId;
      }

      id = R.id.tv_plan_detail;
      TextView tvPlanDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDetail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_warning_expired;
      TextView tvWarningExpired = ViewBindings.findChildViewById(rootView, id);
      if (tvWarningExpired == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null; a root that is not a ScrollView
      // throws ClassCastException here.
      return new FragmentNavigatorLicenseDetailBinding((ScrollView) rootView, btnExtendSubscription,
          cvExpireDays, tvCurrentCycle, tvDisclaimer, tvExpirationDays, tvPlanDetail, tvTitle,
          tvWarningExpired);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
