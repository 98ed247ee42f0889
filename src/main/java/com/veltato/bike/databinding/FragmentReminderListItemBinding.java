/*
 * Binds one reminder list row under a ConstraintLayout root. The row has a card frame, an anchor
 * container, three text views for title, description and due text, and three images for the type,
 * status and arrow icons. Both inflate overloads create the root view and call bind. bind looks up
 * all eight children in a fixed order and returns only when every one is present. Because lookup
 * stops at the first null, a layout missing several views reports only the earliest in that order.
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
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentReminderListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout lnAnchor;

  @NonNull
  public final ImageView reminderArrowIcon;

  @NonNull
  public final TextView reminderDescription;

  @NonNull
  public final TextView reminderDueDescription;

  /**
   * bind only requires this CardView to be found below the root by id; getRoot still returns the
   * ConstraintLayout, not this frame.
   */
  @NonNull
  public final CardView reminderFrame;

  @NonNull
  public final ImageView reminderIcon;

  @NonNull
  public final ImageView reminderStatusIcon;

  @NonNull
  public final TextView reminderTitle;

  private FragmentReminderListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout lnAnchor, @NonNull ImageView reminderArrowIcon,
      @NonNull TextView reminderDescription, @NonNull TextView reminderDueDescription,
      @NonNull CardView reminderFrame, @NonNull ImageView reminderIcon,
      @NonNull ImageView reminderStatusIcon, @NonNull TextView reminderTitle) {
    this.rootView = rootView;
    this.lnAnchor = lnAnchor;
    this.reminderArrowIcon = reminderArrowIcon;
    this.reminderDescription = reminderDescription;
    this.reminderDueDescription = reminderDueDescription;
    this.reminderFrame = reminderFrame;
    this.reminderIcon = reminderIcon;
    this.reminderStatusIcon = reminderStatusIcon;
    this.reminderTitle = reminderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the row detached and without parent-derived layout params until it is
    // added elsewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when parent is given. The row gets params sized for parent but is
    // attached only through the addView below when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_reminder_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderListItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Each of the eight checks breaks to the throw below, and their order decides which missing
    // view is named. For example, with both reminderIcon and reminderTitle absent, the message
    // names the reminderIcon id.
    missingId: {
      id = R.id.lnAnchor;
      LinearLayout lnAnchor = ViewBindings.findChildViewById(rootView, id);
      if (lnAnchor == null) {
        break missingId;
      }

      id = R.id.reminderArrowIcon;
      ImageView reminderArrowIcon = ViewBindings.findChildViewById(rootView, id);
      if (reminderArrowIcon == null) {
        break missingId;
      }

      id = R.id.reminderDescription;
      TextView reminderDescription = ViewBindings.findChildViewById(rootView, id);
      if (reminderDescription == null) {
        break missingId;
      }

      id = R.id.reminderDueDescription;
      TextView reminderDueDescription = ViewBindings.findChildViewById(rootView, id);
      if (reminderDueDescription == null) {
        break missingId;
      }

      id = R.id.reminderFrame;
      CardView reminderFrame = ViewBindings.findChildViewById(rootView, id);
      if (reminderFrame == null) {
        break missingId;
      }

      id = R.id.reminderIcon;
      ImageView reminderIcon = ViewBindings.findChildViewById(rootView, id);
      if (reminderIcon == null) {
        break missingId;
      }

      id = R.id.reminderStatusIcon;
      ImageView reminderStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (reminderStatusIcon == null) {
        break missingId;
      }

      id = R.id.reminderTitle;
      TextView reminderTitle = ViewBindings.findChildViewById(rootView, id);
      if (reminderTitle == null) {
        break missingId;
      }

      // The cast needs the passed view to be the row's ConstraintLayout root; binding an inner
      // view instead throws ClassCastException.
      return new FragmentReminderListItemBinding((ConstraintLayout) rootView, lnAnchor,
          reminderArrowIcon, reminderDescription, reminderDueDescription, reminderFrame,
          reminderIcon, reminderStatusIcon, reminderTitle);
    }
    // id is whatever the last assignment before the break set, resolved to its resource name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
