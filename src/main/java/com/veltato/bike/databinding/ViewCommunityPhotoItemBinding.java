/*
 * Binds an item layout rooted at a CardView with an action image button, a date text and a photo
 * image. inflate builds the card, optionally adds it to a parent, and hands the card to bind. bind
 * finds the three children by id in that order and throws, naming the first missing id. Callers
 * then fill the date and photo and attach a click handler through the fields.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

/**
 * Typed as CardView so getRoot can be used as a card without a cast; bind's cast at the end
 * enforces this.
 */
public final class ViewCommunityPhotoItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageButton feedAction;

  @NonNull
  public final TextView feedDate;

  @NonNull
  public final ImageView feedPhoto;

  /**
   * Private, so every instance comes from bind with all three views found.
   */
  private ViewCommunityPhotoItemBinding(@NonNull CardView rootView,
      @NonNull ImageButton feedAction, @NonNull TextView feedDate, @NonNull ImageView feedPhoto) {
    this.rootView = rootView;
    this.feedAction = feedAction;
    this.feedDate = feedDate;
    this.feedPhoto = feedPhoto;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommunityPhotoItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommunityPhotoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the card itself. A parent passed here only supplies
    // layout params, and attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_community_photo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommunityPhotoItemBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Any null lookup breaks to the throw below. The order feedAction, feedDate, feedPhoto decides
    // which id is reported when more than one is missing.
    missingId: {
      // id is set before the lookup so that a break leaves it holding the missing id.
      id = R.id.feedAction;
      ImageButton feedAction = ViewBindings.findChildViewById(rootView, id);
      if (feedAction == null) {
        break missingId;
      }

      id = R.id.feedDate;
      TextView feedDate = ViewBindings.findChildViewById(rootView, id);
      if (feedDate == null) {
        break missingId;
      }

      id = R.id.feedPhoto;
      ImageView feedPhoto = ViewBindings.findChildViewById(rootView, id);
      if (feedPhoto == null) {
        break missingId;
      }

      // The CardView cast happens only after all children are found, so a wrong root type shows up
      // as ClassCastException, not as a missing-view error.
      return new ViewCommunityPhotoItemBinding((CardView) rootView, feedAction, feedDate,
          feedPhoto);
    }
    // For example, a layout lacking feedDate yields a message ending in id/feedDate, because id
    // was last set to R.id.feedDate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
