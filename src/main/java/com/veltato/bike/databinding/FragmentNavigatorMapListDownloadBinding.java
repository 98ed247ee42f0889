/*
 * Wraps a constraint-layout-rooted screen with an image, a text view, a linear container and a
 * RecyclerView, plus the root under a second name, activityMain. The inflate overloads create the
 * layout and call bind. bind casts the root, resolves four children in order, and either returns
 * the filled object or throws naming the first absent id.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentNavigatorMapListDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final ImageView mapDownloadBackButton;

  @NonNull
  public final TextView mapDownloadBackLabel;

  @NonNull
  public final LinearLayout mapDownloadContainer;

  @NonNull
  public final RecyclerView mapDownloadRecyclerView;

  private FragmentNavigatorMapListDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull ImageView mapDownloadBackButton,
      @NonNull TextView mapDownloadBackLabel, @NonNull LinearLayout mapDownloadContainer,
      @NonNull RecyclerView mapDownloadRecyclerView) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.mapDownloadBackButton = mapDownloadBackButton;
    this.mapDownloadBackLabel = mapDownloadBackLabel;
    this.mapDownloadContainer = mapDownloadContainer;
    this.mapDownloadRecyclerView = mapDownloadRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigatorMapListDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorMapListDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the inflated root. When attachToParent is true, the
    // root is added afterwards, which throws if parent is null.
    View root = inflater.inflate(R.layout.fragment_navigator_map_list_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorMapListDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // This cast and the one in the return below apply to the same object, so rootView and
      // activityMain end up identical. The first cast also fails before any lookup if the root has
      // another type.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      // id is set before each lookup so a break leaves it on the failing one. For example, a
      // layout lacking mapDownloadBackLabel and mapDownloadContainer reports only
      // mapDownloadBackLabel.
      id = R.id.mapDownloadBackButton;
      ImageView mapDownloadBackButton = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadBackButton == null) {
        break missingId;
      }

      id = R.id.mapDownloadBackLabel;
      TextView mapDownloadBackLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadBackLabel == null) {
        break missingId;
      }

      id = R.id.mapDownloadContainer;
      LinearLayout mapDownloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadContainer == null) {
        break missingId;
      }

      id = R.id.mapDownloadRecyclerView;
      RecyclerView mapDownloadRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadRecyclerView == null) {
        break missingId;
      }

      return new FragmentNavigatorMapListDownloadBinding((ConstraintLayout) rootView, activityMain,
          mapDownloadBackButton, mapDownloadBackLabel, mapDownloadContainer, mapDownloadRecyclerView);
    }
    // Only reached through a break; getResourceName turns the int into a package:type/entry name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
