/*
 * Binds a grid item layout whose root is a single ImageView, exposed both as the root and as
 * stickerImage. inflate optionally attaches the view to a parent, and bind null-checks and casts
 * it.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltato.bike.R;

public final class ViewCommunityStickerGridItemBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  /**
   * The same object as rootView, not a child of it, so an image set here is the image of getRoot.
   */
  @NonNull
  public final ImageView stickerImage;

  private ViewCommunityStickerGridItemBinding(@NonNull ImageView rootView,
      @NonNull ImageView stickerImage) {
    this.rootView = rootView;
    this.stickerImage = stickerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommunityStickerGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommunityStickerGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the ImageView is returned rather than the parent. attachToParent
    // true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.view_community_sticker_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommunityStickerGridItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not an ImageView throws ClassCastException here, before the binding is built.
    ImageView stickerImage = (ImageView) rootView;

    return new ViewCommunityStickerGridItemBinding((ImageView) rootView, stickerImage);
  }
}
