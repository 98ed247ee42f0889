/*
 * Gives typed, non-null access to the views of the activity_corner_by_corner layout, including a
 * nested ActionBarCxcBinding for the toolbar subtree. inflate creates the tree and passes it to
 * bind. bind finds thirteen children by id, binds the toolbar subtree through
 * ActionBarCxcBinding.bind as soon as it is found, and constructs the object only after every
 * lookup has succeeded. Any missing view aborts with a NullPointerException naming its id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class ActivityCornerByCornerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView container;

  @NonNull
  public final FrameLayout googleMapContainer;

  @NonNull
  public final ImageView ivTrophy;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final LinearLayout llBestLapTime;

  @NonNull
  public final LinearLayout llUpload;

  @NonNull
  public final FrameLayout tabInfoContainer;

  /**
   * This is a binding object, not a View; the toolbar's AppBarLayout is reached through
   * toolbarLayout.getRoot().
   */
  @NonNull
  public final ActionBarCxcBinding toolbarLayout;

  @NonNull
  public final TextView tvBestTime;

  @NonNull
  public final TextView tvBestTimeTitle;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUploadDes;

  @NonNull
  public final TextView tvUploadTitle;

  private ActivityCornerByCornerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView container, @NonNull FrameLayout googleMapContainer,
      @NonNull ImageView ivTrophy, @NonNull ImageView ivUpload,
      @NonNull LinearLayout llBestLapTime, @NonNull LinearLayout llUpload,
      @NonNull FrameLayout tabInfoContainer, @NonNull ActionBarCxcBinding toolbarLayout,
      @NonNull TextView tvBestTime, @NonNull TextView tvBestTimeTitle, @NonNull TextView tvTime,
      @NonNull TextView tvUploadDes, @NonNull TextView tvUploadTitle) {
    this.rootView = rootView;
    this.container = container;
    this.googleMapContainer = googleMapContainer;
    this.ivTrophy = ivTrophy;
    this.ivUpload = ivUpload;
    this.llBestLapTime = llBestLapTime;
    this.llUpload = llUpload;
    this.tabInfoContainer = tabInfoContainer;
    this.toolbarLayout = toolbarLayout;
    this.tvBestTime = tvBestTime;
    this.tvBestTimeTitle = tvBestTimeTitle;
    this.tvTime = tvTime;
    this.tvUploadDes = tvUploadDes;
    this.tvUploadTitle = tvUploadTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCornerByCornerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCornerByCornerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. Attachment happens through addView
    // only when attachToParent is true, and that step needs a non-null parent or it throws.
    View root = inflater.inflate(R.layout.activity_corner_by_corner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCornerByCornerBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break out of missingId it names the view
    // that was not found. Lookups run in the order below, and the first failure is the one
    // reported.
    int id;
    missingId: {
      id = R.id.container;
      FragmentContainerView container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.googleMapContainer;
      FrameLayout googleMapContainer = ViewBindings.findChildViewById(rootView, id);
      if (googleMapContainer == null) {
        break missingId;
      }

      id = R.id.ivTrophy;
      ImageView ivTrophy = ViewBindings.findChildViewById(rootView, id);
      if (ivTrophy == null) {
        break missingId;
      }

      id = R.id.ivUpload;
      ImageView ivUpload = ViewBindings.findChildViewById(rootView, id);
      if (ivUpload == null) {
        break missingId;
      }

      id = R.id.llBestLapTime;
      LinearLayout llBestLapTime = ViewBindings.findChildViewById(rootView, id);
      if (llBestLapTime == null) {
        break missingId;
      }

      id = R.id.llUpload;
      LinearLayout llUpload = ViewBindings.findChildViewById(rootView, id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.tabInfoContainer;
      FrameLayout tabInfoContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabInfoContainer == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // The toolbar is fetched as a plain View because its own children are resolved by
      // ActionBarCxcBinding, not here. The resource id is toolbar_layout, while the field is named
      // toolbarLayout.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // If the toolbar subtree lacks one of its views, ActionBarCxcBinding.bind throws its own
      // NullPointerException with that inner id, before tvBestTime and later views are checked. It
      // also throws ClassCastException if this view is not an AppBarLayout.
      ActionBarCxcBinding binding_toolbarLayout = ActionBarCxcBinding.bind(toolbarLayout);

      id = R.id.tvBestTime;
      TextView tvBestTime = ViewBindings.findChildViewById(rootView, id);
      if (tvBestTime == null) {
        break missingId;
      }

      id = R.id.tvBestTimeTitle;
      TextView tvBestTimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvBestTimeTitle == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvUploadDes;
      TextView tvUploadDes = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadDes == null) {
        break missingId;
      }

      id = R.id.tvUploadTitle;
      TextView tvUploadTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvUploadTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here. A wrong root type therefore surfaces as
      // ClassCastException only when no view is missing.
      return new ActivityCornerByCornerBinding((ConstraintLayout) rootView, container,
          googleMapContainer, ivTrophy, ivUpload, llBestLapTime, llUpload, tabInfoContainer,
          binding_toolbarLayout, tvBestTime, tvBestTimeTitle, tvTime, tvUploadDes, tvUploadTitle);
    }
    // Reached only through a break. If every view up to tvBestTimeTitle was found but tvTime was
    // not, id holds R.id.tvTime and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
