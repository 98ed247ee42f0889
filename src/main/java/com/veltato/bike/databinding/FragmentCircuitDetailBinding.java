/*
 * Gives typed access to the fragment_circuit_detail layout: a TabLayout plus three subtrees, each
 * wrapped in its own nested binding for history, settings and upload. inflate creates the tree and
 * passes it to bind. bind finds each subtree's root by id and immediately hands it to that
 * binding's bind. The outer object is constructed only after all four lookups and nested binds
 * succeed.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.veltato.bike.R;

public final class FragmentCircuitDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field and the next two hold nested binding objects, not Views. Their views are reached
   * through the fields of those bindings.
   */
  @NonNull
  public final ViewCircuitDetailHistoryBinding layoutHistory;

  @NonNull
  public final ViewCircuitDetailSettingsBinding layoutSettings;

  @NonNull
  public final ViewCircuitDetailUploadBinding layoutUpload;

  @NonNull
  public final TabLayout tabLayout;

  private FragmentCircuitDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewCircuitDetailHistoryBinding layoutHistory,
      @NonNull ViewCircuitDetailSettingsBinding layoutSettings,
      @NonNull ViewCircuitDetailUploadBinding layoutUpload, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.layoutHistory = layoutHistory;
    this.layoutSettings = layoutSettings;
    this.layoutUpload = layoutUpload;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCircuitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCircuitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. addView attaches only when asked and throws a
    // NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.fragment_circuit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCircuitDetailBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it naming the first missing view. Lookups
    // run in the order history, settings, upload, tabLayout.
    missingId: {
      id = R.id.layoutHistory;
      // The subtree is fetched as a plain View so that the nested binding's bind can resolve its
      // own children.
      View layoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistory == null) {
        break missingId;
      }
      // Any exception from ViewCircuitDetailHistoryBinding.bind propagates out of this method
      // before layoutSettings is looked up. Such a failure does not pass through the missingId
      // path below.
      ViewCircuitDetailHistoryBinding binding_layoutHistory = ViewCircuitDetailHistoryBinding.bind(layoutHistory);

      id = R.id.layoutSettings;
      View layoutSettings = ViewBindings.findChildViewById(rootView, id);
      if (layoutSettings == null) {
        break missingId;
      }
      // As with history, a failure inside the nested bind stops the method before layoutUpload is
      // checked.
      ViewCircuitDetailSettingsBinding binding_layoutSettings = ViewCircuitDetailSettingsBinding.bind(layoutSettings);

      id = R.id.layoutUpload;
      View layoutUpload = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpload == null) {
        break missingId;
      }
      ViewCircuitDetailUploadBinding binding_layoutUpload = ViewCircuitDetailUploadBinding.bind(layoutUpload);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only after every lookup and nested bind has succeeded.
      return new FragmentCircuitDetailBinding((ConstraintLayout) rootView, binding_layoutHistory,
          binding_layoutSettings, binding_layoutUpload, tabLayout);
    }
    // Reached only by a break. id holds the outer view that was missing, for example
    // R.id.tabLayout when the three subtrees bound but the tabs were absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
