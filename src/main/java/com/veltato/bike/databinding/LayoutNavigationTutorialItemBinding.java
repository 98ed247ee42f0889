/*
 * Keeps direct references to the layout_navigation_tutorial_item layout: an image inside a
 * LinearLayoutCompat container, plus a label and a text view, all under a ConstraintLayout root.
 * Both inflate overloads build the layout detached, optionally add it to a parent, and then call
 * bind. bind resolves the four children once and stores them in the immutable holder.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class LayoutNavigationTutorialItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView introImage;

  @NonNull
  public final LinearLayoutCompat introImageContainer;

  @NonNull
  public final AppCompatTextView introLabel;

  @NonNull
  public final AppCompatTextView introText;

  private LayoutNavigationTutorialItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView introImage, @NonNull LinearLayoutCompat introImageContainer,
      @NonNull AppCompatTextView introLabel, @NonNull AppCompatTextView introText) {
    this.rootView = rootView;
    this.introImage = introImage;
    this.introImageContainer = introImageContainer;
    this.introLabel = introLabel;
    this.introText = introText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavigationTutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavigationTutorialItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the returned view as the item root even when attachToParent is
    // true. In that case parent must be non-null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.layout_navigation_tutorial_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavigationTutorialItemBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups go image, container, label, text. If introLabel is missing, for example, id equals
    // R.id.introLabel when the block is left, and only that name appears in the exception.
    missingId: {
      id = R.id.introImage;
      ImageView introImage = ViewBindings.findChildViewById(rootView, id);
      if (introImage == null) {
        break missingId;
      }

      id = R.id.introImageContainer;
      LinearLayoutCompat introImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (introImageContainer == null) {
        break missingId;
      }

      id = R.id.introLabel;
      AppCompatTextView introLabel = ViewBindings.findChildViewById(rootView, id);
      if (introLabel == null) {
        break missingId;
      }

      id = R.id.introText;
      AppCompatTextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view of any other type throws a
      // ClassCastException even when all four children exist.
      return new LayoutNavigationTutorialItemBinding((ConstraintLayout) rootView, introImage,
          introImageContainer, introLabel, introText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
