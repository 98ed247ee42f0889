/*
 * Gives typed, non-null access to the views of the fragment_circuit_section_setting layout, under
 * a ConstraintLayout root. These are two ImageViews, ivNext and ivPrevious; two LinearLayouts,
 * linearLayout and llSectionSettings; and the tvSectionName text view. inflate builds the tree and
 * delegates to bind. bind looks up each view by id in that order and constructs the object only
 * when all five are found.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentCircuitSectionSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  /**
   * This and llSectionSettings are both LinearLayouts with separate ids. Swapping them compiles
   * without error, so the field name is the only guard.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final LinearLayout llSectionSettings;

  @NonNull
  public final TextView tvSectionName;

  private FragmentCircuitSectionSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivNext, @NonNull ImageView ivPrevious,
      @NonNull LinearLayout linearLayout, @NonNull LinearLayout llSectionSettings,
      @NonNull TextView tvSectionName) {
    this.rootView = rootView;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.linearLayout = linearLayout;
    this.llSectionSettings = llSectionSettings;
    this.tvSectionName = tvSectionName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCircuitSectionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCircuitSectionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root; parent only shapes its layout params. addView attaches
    // it when requested and throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_circuit_section_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCircuitSectionSettingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores id before its lookup, so a break leaves id naming the first view not found.
    // If ivPrevious is missing, for instance, the remaining three lookups never run.
    missingId: {
      id = R.id.ivNext;
      ImageView ivNext = ViewBindings.findChildViewById(rootView, id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPrevious;
      ImageView ivPrevious = ViewBindings.findChildViewById(rootView, id);
      if (ivPrevious == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.llSectionSettings;
      LinearLayout llSectionSettings = ViewBindings.findChildViewById(rootView, id);
      if (llSectionSettings == null) {
        break missingId;
      }

      id = R.id.tvSectionName;
      TextView tvSectionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionName == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed, so a wrong root
      // type appears only when no view is missing.
      return new FragmentCircuitSectionSettingBinding((ConstraintLayout) rootView, ivNext,
          ivPrevious, linearLayout, llSectionSettings, tvSectionName);
    }
    // The resource name of the missing id, in package:type/entry form, is appended to the fixed
    // prefix of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
