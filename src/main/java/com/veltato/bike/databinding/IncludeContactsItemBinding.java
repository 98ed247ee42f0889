/*
 * Binds the include_contacts_item layout, a CardView holding an icon, a title, a subtitle and a
 * horizontal Guideline. Both inflate overloads end in bind. bind finds the four children by id and
 * builds the binding, or throws a NullPointerException naming the first one that is absent.
 * Callers reach the card itself through getRoot.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class IncludeContactsItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView contactsItemIcon;

  @NonNull
  public final TextView contactsItemSubitle;

  @NonNull
  public final TextView contactsItemTitle;

  @NonNull
  public final Guideline guidelineHorizontal;

  private IncludeContactsItemBinding(@NonNull CardView rootView,
      @NonNull ImageView contactsItemIcon, @NonNull TextView contactsItemSubitle,
      @NonNull TextView contactsItemTitle, @NonNull Guideline guidelineHorizontal) {
    this.rootView = rootView;
    this.contactsItemIcon = contactsItemIcon;
    this.contactsItemSubitle = contactsItemSubitle;
    this.contactsItemTitle = contactsItemTitle;
    this.guidelineHorizontal = guidelineHorizontal;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeContactsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeContactsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the card layout params for that parent; the
    // optional addView then attaches it, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.include_contacts_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeContactsItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each id is recorded in id just before its lookup, so after a break the message can name
    // exactly the view that was missing.
    missingId: {
      id = R.id.contactsItemIcon;
      ImageView contactsItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactsItemIcon == null) {
        break missingId;
      }

      id = R.id.contactsItemSubitle;
      TextView contactsItemSubitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsItemSubitle == null) {
        break missingId;
      }

      id = R.id.contactsItemTitle;
      TextView contactsItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactsItemTitle == null) {
        break missingId;
      }

      // The Guideline is required like the other views; a layout without it cannot be bound.
      id = R.id.guidelineHorizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (guidelineHorizontal == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type throws ClassCastException.
      return new IncludeContactsItemBinding((CardView) rootView, contactsItemIcon,
          contactsItemSubitle, contactsItemTitle, guidelineHorizontal);
    }
    // For example, a missing guideline leaves id at R.id.guidelineHorizontal, and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
