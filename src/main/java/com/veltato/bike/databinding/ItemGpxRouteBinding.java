/*
 * Exposes the ImageView and two TextViews of item_gpx_route as final fields next to the
 * LinearLayout root. Each inflate overload produces the tree and ends in bind. bind checks
 * ivThumbnail, tvInfo and tvTitle in that order and throws on the first one absent, naming its id.
 * Otherwise it casts the root and constructs the binding.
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
import com.veltato.bike.R;

/**
 * Binds item_gpx_route, rooted at a LinearLayout: thumbnail, title and length of one stored route.
 */
public final class ItemGpxRouteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after all three lookups succeeded, so no field holds null.
   */
  private ItemGpxRouteBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivThumbnail, @NonNull TextView tvInfo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGpxRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGpxRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so root is the row itself; when a parent is given, it only
    // decides the type of the layout params.
    View root = inflater.inflate(R.layout.item_gpx_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGpxRouteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivThumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      // For example, if ivThumbnail exists but tvInfo does not, the break below leaves id at
      // R.id.tvInfo.
      id = R.id.tvInfo;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout.
      return new ItemGpxRouteBinding((LinearLayout) rootView, ivThumbnail, tvInfo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
