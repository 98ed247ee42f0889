/*
 * Binds the empty state layout, with an action button, a description, an image and a title under a
 * RelativeLayout root. The inflate overloads produce the tree and call bind, which finds the four
 * children by id in a fixed order and constructs the holder once all are found. The first missing
 * child ends the search with a NullPointerException naming its id. Nothing here sets text, images
 * or listeners; the fields only hold the views.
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

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentEmptyStateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MaterialButton emptyStateAction;

  @NonNull
  public final TextView emptyStateDescription;

  @NonNull
  public final ImageView emptyStateImage;

  @NonNull
  public final TextView emptyStateTitle;

  /**
   * Private, so every holder comes from bind and carries four non-null views.
   */
  private FragmentEmptyStateBinding(@NonNull RelativeLayout rootView,
      @NonNull MaterialButton emptyStateAction, @NonNull TextView emptyStateDescription,
      @NonNull ImageView emptyStateImage, @NonNull TextView emptyStateTitle) {
    this.rootView = rootView;
    this.emptyStateAction = emptyStateAction;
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
  public static FragmentEmptyStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmptyStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then attaches by hand when asked; setting attachToParent to true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_empty_state, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmptyStateBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    missingId: {
      // The lookup order decides which id is reported when several are missing. With both image
      // and title absent, the break happens at emptyStateImage, so only that id appears in the
      // message.
      id = R.id.emptyStateAction;
      MaterialButton emptyStateAction = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateAction == null) {
        break missingId;
      }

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

      // Requires a RelativeLayout root; any other type throws ClassCastException here.
      return new FragmentEmptyStateBinding((RelativeLayout) rootView, emptyStateAction,
          emptyStateDescription, emptyStateImage, emptyStateTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
