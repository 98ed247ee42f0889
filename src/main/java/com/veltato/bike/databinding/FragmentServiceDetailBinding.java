/*
 * Binds the fragment_service_detail layout, a ConstraintLayout root holding several groups of
 * views. It has five header and container pairs (adjustment, cleaning, inspection, lubrication,
 * replace), a garage box with its value text, a title and a continue button. Callers either
 * inflate it or pass an existing root to bind, which looks up each child by ID in the order of the
 * fields. bind fails with a NullPointerException naming the first absent child. Only after all
 * fourteen lookups succeed is the root cast and the private constructor called, so no instance is
 * ever partly filled.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

/**
 * Fields are public and final, so views are read straight from the instance and the set is fixed
 * at construction.
 */
public final class FragmentServiceDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each container is typed as LinearLayout, a ViewGroup, so views can be added to it directly;
   * its header is a separate TextView.
   */
  @NonNull
  public final LinearLayout serviceDetailAdjustmentContainer;

  @NonNull
  public final TextView serviceDetailAdjustmentHeader;

  @NonNull
  public final LinearLayout serviceDetailCleaningContainer;

  @NonNull
  public final TextView serviceDetailCleaningHeader;

  @NonNull
  public final MaterialButton serviceDetailContinueButton;

  /**
   * Typed as LinearLayoutCompat, unlike the plain LinearLayout containers, so the view under this
   * ID must be that class or its lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final LinearLayoutCompat serviceDetailGarageBox;

  @NonNull
  public final TextView serviceDetailGarageValue;

  @NonNull
  public final LinearLayout serviceDetailInspectionContainer;

  @NonNull
  public final TextView serviceDetailInspectionHeader;

  @NonNull
  public final LinearLayout serviceDetailLubricationContainer;

  @NonNull
  public final TextView serviceDetailLubricationHeader;

  @NonNull
  public final LinearLayout serviceDetailReplaceContainer;

  @NonNull
  public final TextView serviceDetailReplaceHeader;

  @NonNull
  public final TextView serviceDetailTitle;

  private FragmentServiceDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout serviceDetailAdjustmentContainer,
      @NonNull TextView serviceDetailAdjustmentHeader,
      @NonNull LinearLayout serviceDetailCleaningContainer,
      @NonNull TextView serviceDetailCleaningHeader,
      @NonNull MaterialButton serviceDetailContinueButton,
      @NonNull LinearLayoutCompat serviceDetailGarageBox,
      @NonNull TextView serviceDetailGarageValue,
      @NonNull LinearLayout serviceDetailInspectionContainer,
      @NonNull TextView serviceDetailInspectionHeader,
      @NonNull LinearLayout serviceDetailLubricationContainer,
      @NonNull TextView serviceDetailLubricationHeader,
      @NonNull LinearLayout serviceDetailReplaceContainer,
      @NonNull TextView serviceDetailReplaceHeader, @NonNull TextView serviceDetailTitle) {
    this.rootView = rootView;
    this.serviceDetailAdjustmentContainer = serviceDetailAdjustmentContainer;
    this.serviceDetailAdjustmentHeader = serviceDetailAdjustmentHeader;
    this.serviceDetailCleaningContainer = serviceDetailCleaningContainer;
    this.serviceDetailCleaningHeader = serviceDetailCleaningHeader;
    this.serviceDetailContinueButton = serviceDetailContinueButton;
    this.serviceDetailGarageBox = serviceDetailGarageBox;
    this.serviceDetailGarageValue = serviceDetailGarageValue;
    this.serviceDetailInspectionContainer = serviceDetailInspectionContainer;
    this.serviceDetailInspectionHeader = serviceDetailInspectionHeader;
    this.serviceDetailLubricationContainer = serviceDetailLubricationContainer;
    this.serviceDetailLubricationHeader = serviceDetailLubricationHeader;
    this.serviceDetailReplaceContainer = serviceDetailReplaceContainer;
    this.serviceDetailReplaceHeader = serviceDetailReplaceHeader;
    this.serviceDetailTitle = serviceDetailTitle;
  }

  /**
   * Returns the ConstraintLayout root fixed in bind, narrowing ViewBinding's View return type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached; with no parent, the root's layout_ attributes cannot be turned into
   * LayoutParams.
   */
  @NonNull
  public static FragmentServiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams for parent while still
    // returning the layout root. Attaching happens afterwards by hand, and a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_service_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // The label lets any failed lookup jump straight to the error code below and skip the
    // constructor. id, declared before the block, keeps the last ID tried.
    missingId: {
      id = R.id.serviceDetailAdjustmentContainer;
      LinearLayout serviceDetailAdjustmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailAdjustmentContainer == null) {
        break missingId;
      }

      id = R.id.serviceDetailAdjustmentHeader;
      TextView serviceDetailAdjustmentHeader = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailAdjustmentHeader == null) {
        break missingId;
      }

      id = R.id.serviceDetailCleaningContainer;
      LinearLayout serviceDetailCleaningContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailCleaningContainer == null) {
        break missingId;
      }

      id = R.id.serviceDetailCleaningHeader;
      TextView serviceDetailCleaningHeader = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailCleaningHeader == null) {
        break missingId;
      }

      id = R.id.serviceDetailContinueButton;
      // A view of another type under this ID throws ClassCastException at this assignment rather
      // than the missing-view error.
      MaterialButton serviceDetailContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailContinueButton == null) {
        break missingId;
      }

      id = R.id.serviceDetailGarageBox;
      LinearLayoutCompat serviceDetailGarageBox = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailGarageBox == null) {
        break missingId;
      }

      id = R.id.serviceDetailGarageValue;
      TextView serviceDetailGarageValue = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailGarageValue == null) {
        break missingId;
      }

      id = R.id.serviceDetailInspectionContainer;
      LinearLayout serviceDetailInspectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailInspectionContainer == null) {
        break missingId;
      }

      id = R.id.serviceDetailInspectionHeader;
      TextView serviceDetailInspectionHeader = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailInspectionHeader == null) {
        break missingId;
      }

      id = R.id.serviceDetailLubricationContainer;
      LinearLayout serviceDetailLubricationContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailLubricationContainer == null) {
        break missingId;
      }

      id = R.id.serviceDetailLubricationHeader;
      TextView serviceDetailLubricationHeader = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailLubricationHeader == null) {
        break missingId;
      }

      id = R.id.serviceDetailReplaceContainer;
      LinearLayout serviceDetailReplaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailReplaceContainer == null) {
        break missingId;
      }

      id = R.id.serviceDetailReplaceHeader;
      TextView serviceDetailReplaceHeader = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailReplaceHeader == null) {
        break missingId;
      }

      id = R.id.serviceDetailTitle;
      TextView serviceDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailTitle == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; a root other than a ConstraintLayout
      // throws ClassCastException here.
      return new FragmentServiceDetailBinding((ConstraintLayout) rootView,
          serviceDetailAdjustmentContainer, serviceDetailAdjustmentHeader,
          serviceDetailCleaningContainer, serviceDetailCleaningHeader, serviceDetailContinueButton,
          serviceDetailGarageBox, serviceDetailGarageValue, serviceDetailInspectionContainer,
          serviceDetailInspectionHeader, serviceDetailLubricationContainer,
          serviceDetailLubricationHeader, serviceDetailReplaceContainer,
          serviceDetailReplaceHeader, serviceDetailTitle);
    }
    // For example, if serviceDetailGarageValue is absent, id still holds
    // R.id.serviceDetailGarageValue. The message then ends in :id/serviceDetailGarageValue, the
    // package:type/entry form that getResourceName returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
