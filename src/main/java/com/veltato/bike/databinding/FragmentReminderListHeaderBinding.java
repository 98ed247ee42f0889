/*
 * Binds the header row of the reminder list, exposing its title text view under a LinearLayout
 * root. Inflation goes through bind, which looks up reminderHeaderTitle below the root. When that
 * view is absent, bind throws NullPointerException naming the id, so a returned binding always has
 * a title.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentReminderListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView reminderHeaderTitle;

  private FragmentReminderListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView reminderHeaderTitle) {
    this.rootView = rootView;
    this.reminderHeaderTitle = reminderHeaderTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means LayoutInflater drops the root's XML layout params; use the
    // three-argument form with a parent to keep them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reminder_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderListHeaderBinding bind(@NonNull View rootView) {
    TextView reminderHeaderTitle = ViewBindings.findChildViewById(rootView, R.id.reminderHeaderTitle);
    if (reminderHeaderTitle == null) {
      String missingId = rootView.getResources().getResourceName(R.id.reminderHeaderTitle);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast fails with ClassCastException if bind is given a view that is not a LinearLayout.
    return new FragmentReminderListHeaderBinding((LinearLayout) rootView, reminderHeaderTitle);
  }
}
