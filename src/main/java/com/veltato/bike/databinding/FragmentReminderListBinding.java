/*
 * Binds the reminder list screen: a ConstraintLayout root holding the list, a progress bar and a
 * nested binding for the no-content view. The inflate overloads produce the root view and delegate
 * to bind. bind either returns a binding with all three children or throws an exception naming the
 * first id it could not find.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentReminderListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed binding for the included no-content layout, made by ViewReminderNoContentBinding.bind
   * from the view with id containerNoContent; callers reach that layout's children through it.
   */
  @NonNull
  public final ViewReminderNoContentBinding containerNoContent;

  @NonNull
  public final ProgressBar reminderListProgress;

  @NonNull
  public final RecyclerView reminderRecyclerView;

  private FragmentReminderListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewReminderNoContentBinding containerNoContent,
      @NonNull ProgressBar reminderListProgress, @NonNull RecyclerView reminderRecyclerView) {
    this.rootView = rootView;
    this.containerNoContent = containerNoContent;
    this.reminderListProgress = reminderListProgress;
    this.reminderRecyclerView = reminderRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reminder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    missingId: {
      id = R.id.containerNoContent;
      View containerNoContent = ViewBindings.findChildViewById(rootView, id);
      if (containerNoContent == null) {
        break missingId;
      }
      // This is built right after its lookup, so anything ViewReminderNoContentBinding.bind throws
      // ends this method before the progress bar and list ids are checked.
      ViewReminderNoContentBinding binding_containerNoContent = ViewReminderNoContentBinding.bind(containerNoContent);

      id = R.id.reminderListProgress;
      ProgressBar reminderListProgress = ViewBindings.findChildViewById(rootView, id);
      if (reminderListProgress == null) {
        break missingId;
      }

      id = R.id.reminderRecyclerView;
      RecyclerView reminderRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reminderRecyclerView == null) {
        break missingId;
      }

      // The cast needs the bound view to be this layout's ConstraintLayout root; any other view
      // type throws ClassCastException.
      return new FragmentReminderListBinding((ConstraintLayout) rootView,
          binding_containerNoContent, reminderListProgress, reminderRecyclerView);
    }
    // Only a break reaches here, and id names the lookup that failed. For example, it names
    // reminderListProgress when the progress bar is absent but the no-content view was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
