/*
 * Binds the fragment_sos_fall_event layout, whose root is a RelativeLayout, to fourteen typed
 * child references. Either inflate overload ends in bind, which checks each child id in a fixed
 * order. At the first absent child it stops with a NullPointerException that names it. When every
 * lookup succeeds, the private constructor stores the references, and the root is exposed only
 * through getRoot.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentSosFallEventBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with the narrower RelativeLayout type, so callers get the
   * layout type without casting.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final ImageView ivLoader;

  @NonNull
  public final LinearLayout layoutTime;

  @NonNull
  public final FrameLayout layoutTimeProgress;

  @NonNull
  public final LinearLayout llEC;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Only the RecyclerView itself is bound here; nothing in this class sets an adapter or layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvEC;

  @NonNull
  public final TextView tvErrorCode;

  @NonNull
  public final TextView tvNotify;

  @NonNull
  public final TextView tvTimeRemaining;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUnit;

  private FragmentSosFallEventBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton btnClose, @NonNull ImageView ivLoader,
      @NonNull LinearLayout layoutTime, @NonNull FrameLayout layoutTimeProgress,
      @NonNull LinearLayout llEC, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView rvContacts, @NonNull TextView tvCancel, @NonNull TextView tvEC,
      @NonNull TextView tvErrorCode, @NonNull TextView tvNotify, @NonNull TextView tvTimeRemaining,
      @NonNull TextView tvTitle, @NonNull TextView tvUnit) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.ivLoader = ivLoader;
    this.layoutTime = layoutTime;
    this.layoutTimeProgress = layoutTimeProgress;
    this.llEC = llEC;
    this.progressBar = progressBar;
    this.rvContacts = rvContacts;
    this.tvCancel = tvCancel;
    this.tvEC = tvEC;
    this.tvErrorCode = tvErrorCode;
    this.tvNotify = tvNotify;
    this.tvTimeRemaining = tvTimeRemaining;
    this.tvTitle = tvTitle;
    this.tvUnit = tvUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached tree: with a null parent, the root's own layout_ attributes are not turned
   * into layout parameters.
   */
  @NonNull
  public static FragmentSosFallEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosFallEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. The parent, if any, only supplies layout parameters,
    // and addView attaches the view afterwards, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_sos_fall_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosFallEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Each step stores the id before looking it up, so whichever check breaks leaves id set to the
    // view that failed.
    missingId: {
      id = R.id.btnClose;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.ivLoader;
      ImageView ivLoader = ViewBindings.findChildViewById(rootView, id);
      if (ivLoader == null) {
        break missingId;
      }

      id = R.id.layout_time;
      LinearLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.layout_time_progress;
      FrameLayout layoutTimeProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeProgress == null) {
        break missingId;
      }

      id = R.id.llEC;
      // Lookups run in declaration order, so when llEC and tv_unit are both absent, the error
      // names llEC and tv_unit is never searched.
      LinearLayout llEC = ViewBindings.findChildViewById(rootView, id);
      if (llEC == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvEC;
      TextView tvEC = ViewBindings.findChildViewById(rootView, id);
      if (tvEC == null) {
        break missingId;
      }

      id = R.id.tvErrorCode;
      TextView tvErrorCode = ViewBindings.findChildViewById(rootView, id);
      if (tvErrorCode == null) {
        break missingId;
      }

      id = R.id.tv_notify;
      TextView tvNotify = ViewBindings.findChildViewById(rootView, id);
      if (tvNotify == null) {
        break missingId;
      }

      id = R.id.tv_time_remaining;
      TextView tvTimeRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRemaining == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_unit;
      TextView tvUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvUnit == null) {
        break missingId;
      }

      // The root is not checked until here. A root that is not a RelativeLayout passes every
      // lookup and then throws ClassCastException.
      return new FragmentSosFallEventBinding((RelativeLayout) rootView, btnClose, ivLoader,
          layoutTime, layoutTimeProgress, llEC, progressBar, rvContacts, tvCancel, tvEC,
          tvErrorCode, tvNotify, tvTimeRemaining, tvTitle, tvUnit);
    }
    // Only reached through break. getResourceName turns the int id into a readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
