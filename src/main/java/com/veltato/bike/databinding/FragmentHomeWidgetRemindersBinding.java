/*
 * Binds the reminders widget layout: a MaterialCardView root containing an ImageView, a
 * LinearLayout and two TextViews. Callers get it from inflate or bind, and inflate always routes
 * through bind. bind checks the four children in a fixed order and constructs the holder. The
 * class only holds references, so filling remindersContainer or showing tvEmptyReminder is up to
 * the code that owns the binding.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class FragmentHomeWidgetRemindersBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView reminderAllArrow;

  /**
   * Typed as LinearLayout, so the view with this ID must be a LinearLayout or a subclass of it.
   * Otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final LinearLayout remindersContainer;

  @NonNull
  public final TextView remindersContainerTitle;

  @NonNull
  public final TextView tvEmptyReminder;

  private FragmentHomeWidgetRemindersBinding(
      @NonNull MaterialCardView rootView,
      @NonNull ImageView reminderAllArrow,
      @NonNull LinearLayout remindersContainer,
      @NonNull TextView remindersContainerTitle,
      @NonNull TextView tvEmptyReminder
  ) {
    this.rootView = rootView;
    this.reminderAllArrow = reminderAllArrow;
    this.remindersContainer = remindersContainer;
    this.remindersContainerTitle = remindersContainerTitle;
    this.tvEmptyReminder = tvEmptyReminder;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetRemindersBinding inflate( @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetRemindersBinding inflate(
       @NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,
      boolean attachToParent) {
    final var view = inflater.inflate(R.layout.fragment_home_widget_reminders, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so a caller that asks for attaching must supply
      // a non-null parent.
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentHomeWidgetRemindersBinding bind( @NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.reminderAllArrow;
      ImageView reminderAllArrow = ViewBindings.findChildViewById(rootView, id);
      if (reminderAllArrow == null) {
        break missingId;
      }

      // Checked after the arrow, so if both the arrow and the container are missing, the error
      // names the arrow.
      id = R.id.remindersContainer;
      LinearLayout remindersContainer = ViewBindings.findChildViewById(rootView, id);
      if (remindersContainer == null) {
        break missingId;
      }

      id = R.id.remindersContainerTitle;
      TextView remindersContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (remindersContainerTitle == null) {
        break missingId;
      }

      id = R.id.tvEmptyReminder;
      TextView tvEmptyReminder = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyReminder == null) {
        break missingId;
      }

      // All four children passed their null checks, so the constructor receives only non-null
      // views.
      return new FragmentHomeWidgetRemindersBinding((MaterialCardView) rootView, reminderAllArrow,
          remindersContainer, remindersContainerTitle, tvEmptyReminder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
