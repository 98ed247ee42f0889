/*
 * Connects the find-my-bike widget layout to typed references for its ConstraintLayout root, a
 * MaterialCardView and one Button. Both inflate methods end in bind. A caller can also pass an
 * already inflated view straight to bind. bind resolves each child by ID and builds the holder
 * only when every one is present. The fields are final, so a holder never swaps its views
 * afterwards.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class FragmentHomeWidgetFindmybikeBinding implements ViewBinding {
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final Button widgetFindMyBikeAction;

  private FragmentHomeWidgetFindmybikeBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cardView,
      @NonNull Button widgetFindMyBikeAction
  ) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.widgetFindMyBikeAction = widgetFindMyBikeAction;
  }

  @NonNull
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetFindmybikeBinding inflate( @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetFindmybikeBinding inflate(
       @NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters suited to it. Attaching is left
    // to the explicit addView below, which runs only when attachToParent is true.
    final var view = inflater.inflate(R.layout.fragment_home_widget_findmybike, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentHomeWidgetFindmybikeBinding bind( @NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.cardView;
      MaterialCardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.widgetFindMyBikeAction;
      Button widgetFindMyBikeAction = ViewBindings.findChildViewById(rootView, id);
      if (widgetFindMyBikeAction == null) {
        break missingId;
      }

      // The root is cast only after both children were found, so a root of another type with both
      // children fails here with a ClassCastException rather than with the missing-ID message.
      return new FragmentHomeWidgetFindmybikeBinding((ConstraintLayout) rootView, cardView,
          widgetFindMyBikeAction);
    }
    // getResourceName turns the int ID into its package:type/entry name, so a missing button is
    // reported by the name widgetFindMyBikeAction instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
