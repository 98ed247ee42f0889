/*
 * Binds the feature purchase process layout to fields. These are an action button, a text view
 * named as a sub-action, an icon, a linear layout and three more text views, all under a
 * ConstraintLayout root. inflate hands the new tree to bind, which finds the seven children by id
 * in order. It builds the holder when all are found, or throws a NullPointerException with the
 * name of the first id not found.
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

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentFeaturePurchaseProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAction;

  /**
   * Typed as TextView rather than a button class; the view with this id must be a TextView or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnSubAction;

  @NonNull
  public final ImageView ivIcon;

  /**
   * Bound as a view of its own; bind does not check which of the other bound views, if any, it
   * contains.
   */
  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView tvAdvise;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvPurchaseSuccessful;

  private FragmentFeaturePurchaseProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAction, @NonNull TextView btnSubAction, @NonNull ImageView ivIcon,
      @NonNull LinearLayout linearLayout, @NonNull TextView tvAdvise, @NonNull TextView tvContent,
      @NonNull TextView tvPurchaseSuccessful) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnSubAction = btnSubAction;
    this.ivIcon = ivIcon;
    this.linearLayout = linearLayout;
    this.tvAdvise = tvAdvise;
    this.tvContent = tvContent;
    this.tvPurchaseSuccessful = tvPurchaseSuccessful;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeaturePurchaseProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeaturePurchaseProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the inflater never attaches, and the parent only shapes the root's
    // layout parameters; addView below attaches when attachToParent is true, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_feature_purchase_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeaturePurchaseProcessBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // A missing btnAction ends the search at once, so for a root with none of these children the
      // message names btnAction.
      id = R.id.btnAction;
      MaterialButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnSubAction;
      TextView btnSubAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSubAction == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tvAdvise;
      TextView tvAdvise = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvise == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvPurchaseSuccessful;
      TextView tvPurchaseSuccessful = ViewBindings.findChildViewById(rootView, id);
      if (tvPurchaseSuccessful == null) {
        break missingId;
      }

      return new FragmentFeaturePurchaseProcessBinding((ConstraintLayout) rootView, btnAction,
          btnSubAction, ivIcon, linearLayout, tvAdvise, tvContent, tvPurchaseSuccessful);
    }
    // id always holds a value here, because the first lookup assigns it before any break can
    // happen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
