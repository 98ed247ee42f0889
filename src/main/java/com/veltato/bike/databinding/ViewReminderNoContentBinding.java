/*
 * Links view_reminder_no_content, whose root is a RelativeLayout, to its title text, description
 * text and image children. Both inflate overloads end in bind. bind checks the three ids in the
 * order description, image, title. It builds the binding only when all three are found. The first
 * missing child makes bind throw a NullPointerException naming that id, and later lookups are not
 * tried.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class ViewReminderNoContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyStateDescription;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final TextView emptyStateTitle;

  private ViewReminderNoContentBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyStateDescription, @NonNull ImageView emptyStateImage,
      @NonNull TextView emptyStateTitle) {
    this.rootView = rootView;
    this.emptyStateDescription = emptyStateDescription;
    this.emptyStateImage = emptyStateImage;
    this.emptyStateTitle = emptyStateTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewReminderNoContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and is left unattached for
    // the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewReminderNoContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root for that container; addView
    // then attaches it only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_reminder_no_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewReminderNoContentBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    // Each lookup sets id before searching; with description and image found but title absent, the
    // break leaves id at R.id.emptyStateTitle and the message names it.
    missingId: {
      id = R.id.emptyStateDescription;
      TextView emptyStateDescription = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateDescription == null) {
        break missingId;
      }

      id = R.id.emptyStateImage;
      ImageView emptyStateImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateImage == null) {
        break missingId;
      }

      id = R.id.emptyStateTitle;
      TextView emptyStateTitle = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTitle == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout makes this cast throw ClassCastException.
      return new ViewReminderNoContentBinding((RelativeLayout) rootView, emptyStateDescription,
          emptyStateImage, emptyStateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
