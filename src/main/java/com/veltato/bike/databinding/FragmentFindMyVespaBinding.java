/*
 * Binds a layout with a CoordinatorLayout root, a FrameLayout container and a text view for a
 * saved position date. bind looks up both children by id and breaks out on the first one missing,
 * throwing a NullPointerException with its resource name. When both are found, it builds the
 * holder around the root.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentFindMyVespaBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as FrameLayout, so the view with id container must be a FrameLayout or a subclass, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView findMyVespaSavedPositionDate;

  private FragmentFindMyVespaBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView findMyVespaSavedPositionDate) {
    this.rootView = rootView;
    this.container = container;
    this.findMyVespaSavedPositionDate = findMyVespaSavedPositionDate;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFindMyVespaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFindMyVespaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attached to the parent below only when attachToParent is true, which then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_find_my_vespa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFindMyVespaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // container is looked up first, so when both children are missing the message names
      // container.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.findMyVespaSavedPositionDate;
      TextView findMyVespaSavedPositionDate = ViewBindings.findChildViewById(rootView, id);
      if (findMyVespaSavedPositionDate == null) {
        break missingId;
      }

      // Requires the root to be a CoordinatorLayout; any other root throws ClassCastException
      // after both lookups pass.
      return new FragmentFindMyVespaBinding((CoordinatorLayout) rootView, container,
          findMyVespaSavedPositionDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
