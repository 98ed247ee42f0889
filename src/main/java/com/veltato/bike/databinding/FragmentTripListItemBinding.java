/*
 * Binds one trip list row: a ConstraintLayout root with a title text, a description text and an
 * icon. inflate builds the row and passes it to bind. bind finds the three children by ID and
 * returns them in an immutable holder, or throws naming the first absent ID.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentTripListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tripItemDescription;

  @NonNull
  public final ImageView tripItemIcon;

  @NonNull
  public final TextView tripItemTitle;

  private FragmentTripListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tripItemDescription, @NonNull ImageView tripItemIcon,
      @NonNull TextView tripItemTitle) {
    this.rootView = rootView;
    this.tripItemDescription = tripItemDescription;
    this.tripItemIcon = tripItemIcon;
    this.tripItemTitle = tripItemTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTripListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTripListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by inflate, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_trip_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTripListItemBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it on the missing view, e.g.
    // R.id.tripItemIcon when only the icon is absent.
    missingId: {
      id = R.id.tripItemDescription;
      TextView tripItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (tripItemDescription == null) {
        break missingId;
      }

      id = R.id.tripItemIcon;
      ImageView tripItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (tripItemIcon == null) {
        break missingId;
      }

      id = R.id.tripItemTitle;
      TextView tripItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tripItemTitle == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentTripListItemBinding((ConstraintLayout) rootView, tripItemDescription,
          tripItemIcon, tripItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
