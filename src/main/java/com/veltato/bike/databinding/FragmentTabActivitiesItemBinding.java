/*
 * Binds one activities list row. inflate builds the view tree from its layout resource, and bind
 * finds the seven required child views by ID and stores them with the root in an immutable holder.
 * Callers use inflate for a new row, or bind for a view inflated elsewhere. Either way, a missing
 * child aborts with an exception naming its ID.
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

public final class FragmentTabActivitiesItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chevron;

  @NonNull
  public final TextView date;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView gpsIndicator;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView title;

  private FragmentTabActivitiesItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView chevron, @NonNull TextView date, @NonNull TextView description,
      @NonNull TextView gpsIndicator, @NonNull ImageView icon, @NonNull TextView time,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.chevron = chevron;
    this.date = date;
    this.description = description;
    this.gpsIndicator = gpsIndicator;
    this.icon = icon;
    this.time = time;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabActivitiesItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabActivitiesItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the parent only supplies layout parameters and addView
    // attaches below; attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.fragment_tab_activities_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabActivitiesItemBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID of the
    // failed lookup.
    int id;
    missingId: {
      id = R.id.chevron;
      ImageView chevron = ViewBindings.findChildViewById(rootView, id);
      if (chevron == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.gpsIndicator;
      TextView gpsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (gpsIndicator == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentTabActivitiesItemBinding((ConstraintLayout) rootView, chevron, date,
          description, gpsIndicator, icon, time, title);
    }
    // Reached only by a break. For example, with the date view absent, the chevron lookup
    // succeeds, id is left at R.id.date, and that ID's resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
