/*
 * Gives typed access to the fragment_backup_data layout: a NestedScrollView root holding three
 * LinearLayout rows, three ImageViews tied to those rows by name, and a TextView. Both inflate
 * overloads end in bind, which resolves all seven children in a fixed order. The first missing id
 * stops the lookups and is reported in a NullPointerException, so fixing one missing view can
 * reveal the next on the following run. On success, each view is held in a final field for the
 * life of the binding.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentBackupDataBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The three image fields are separate from the three layout fields; each is looked up by its own
   * id.
   */
  @NonNull
  public final ImageView imvAllChecked;

  @NonNull
  public final ImageView imvGarageChecked;

  @NonNull
  public final ImageView imvHistoryTripsChecked;

  @NonNull
  public final LinearLayout layoutAll;

  @NonNull
  public final LinearLayout layoutGarage;

  @NonNull
  public final LinearLayout layoutHistoryTrips;

  @NonNull
  public final TextView tvBackup;

  private FragmentBackupDataBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView imvAllChecked, @NonNull ImageView imvGarageChecked,
      @NonNull ImageView imvHistoryTripsChecked, @NonNull LinearLayout layoutAll,
      @NonNull LinearLayout layoutGarage, @NonNull LinearLayout layoutHistoryTrips,
      @NonNull TextView tvBackup) {
    this.rootView = rootView;
    this.imvAllChecked = imvAllChecked;
    this.imvGarageChecked = imvGarageChecked;
    this.imvHistoryTripsChecked = imvHistoryTripsChecked;
    this.layoutAll = layoutAll;
    this.layoutGarage = layoutGarage;
    this.layoutHistoryTrips = layoutHistoryTrips;
    this.tvBackup = tvBackup;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBackupDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach off, leaving the caller to place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackupDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false in this call, so the view is not added yet; the addView that follows
    // does that and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_backup_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackupDataBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      // The images are checked before the layouts, so with both imv_all_checked and layout_all
      // missing, only imv_all_checked is reported.
      id = R.id.imv_all_checked;
      ImageView imvAllChecked = ViewBindings.findChildViewById(rootView, id);
      if (imvAllChecked == null) {
        break missingId;
      }

      id = R.id.imv_garage_checked;
      ImageView imvGarageChecked = ViewBindings.findChildViewById(rootView, id);
      if (imvGarageChecked == null) {
        break missingId;
      }

      id = R.id.imv_history_trips_checked;
      ImageView imvHistoryTripsChecked = ViewBindings.findChildViewById(rootView, id);
      if (imvHistoryTripsChecked == null) {
        break missingId;
      }

      id = R.id.layout_all;
      LinearLayout layoutAll = ViewBindings.findChildViewById(rootView, id);
      if (layoutAll == null) {
        break missingId;
      }

      id = R.id.layout_garage;
      LinearLayout layoutGarage = ViewBindings.findChildViewById(rootView, id);
      if (layoutGarage == null) {
        break missingId;
      }

      id = R.id.layout_history_trips;
      LinearLayout layoutHistoryTrips = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistoryTrips == null) {
        break missingId;
      }

      // Last lookup: reaching it means all six earlier views were found.
      id = R.id.tvBackup;
      TextView tvBackup = ViewBindings.findChildViewById(rootView, id);
      if (tvBackup == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a NestedScrollView, even though all
      // seven lookups succeeded.
      return new FragmentBackupDataBinding((NestedScrollView) rootView, imvAllChecked,
          imvGarageChecked, imvHistoryTripsChecked, layoutAll, layoutGarage, layoutHistoryTrips,
          tvBackup);
    }
    // Entered only by break; id is the value set just before the null lookup, so the message names
    // exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
