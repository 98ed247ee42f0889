/*
 * Wraps a constraint-layout-rooted screen with a container, a button, two text views, a
 * RecyclerView and an image view, all as final fields. bind takes the root itself as activityMain
 * before any lookup, then resolves the six children in order. The first one missing ends the
 * search, and its resource name is thrown in a NullPointerException. The returned object stores
 * the same root twice.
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

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentNavigatorMapDownloadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout activityMain;

  @NonNull
  public final LinearLayout mapDownloadContainer;

  @NonNull
  public final MaterialButton mapDownloadedDownloadMaps;

  @NonNull
  public final TextView mapDownloadedLabel;

  @NonNull
  public final TextView mapDownloadedNoMapsDownloaded;

  @NonNull
  public final RecyclerView mapDownloadedRecyclerView;

  @NonNull
  public final ImageView mapDownloadedUpdateButton;

  private FragmentNavigatorMapDownloadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout activityMain, @NonNull LinearLayout mapDownloadContainer,
      @NonNull MaterialButton mapDownloadedDownloadMaps, @NonNull TextView mapDownloadedLabel,
      @NonNull TextView mapDownloadedNoMapsDownloaded,
      @NonNull RecyclerView mapDownloadedRecyclerView,
      @NonNull ImageView mapDownloadedUpdateButton) {
    this.rootView = rootView;
    this.activityMain = activityMain;
    this.mapDownloadContainer = mapDownloadContainer;
    this.mapDownloadedDownloadMaps = mapDownloadedDownloadMaps;
    this.mapDownloadedLabel = mapDownloadedLabel;
    this.mapDownloadedNoMapsDownloaded = mapDownloadedNoMapsDownloaded;
    this.mapDownloadedRecyclerView = mapDownloadedRecyclerView;
    this.mapDownloadedUpdateButton = mapDownloadedUpdateButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigatorMapDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorMapDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_navigator_map_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorMapDownloadBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast runs before any child lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when children are missing as well.
      ConstraintLayout activityMain = (ConstraintLayout) rootView;

      // From here, id is set before each lookup, so the labeled block's break always leaves with
      // id naming the child that came back null.
      id = R.id.mapDownloadContainer;
      LinearLayout mapDownloadContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadContainer == null) {
        break missingId;
      }

      id = R.id.mapDownloadedDownloadMaps;
      MaterialButton mapDownloadedDownloadMaps = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadedDownloadMaps == null) {
        break missingId;
      }

      id = R.id.mapDownloadedLabel;
      TextView mapDownloadedLabel = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadedLabel == null) {
        break missingId;
      }

      id = R.id.mapDownloadedNoMapsDownloaded;
      TextView mapDownloadedNoMapsDownloaded = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadedNoMapsDownloaded == null) {
        break missingId;
      }

      id = R.id.mapDownloadedRecyclerView;
      // As with the other lookups, the generic result is cast at assignment, so a view with this
      // id that is not a RecyclerView throws ClassCastException instead of reaching the error
      // message below.
      RecyclerView mapDownloadedRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadedRecyclerView == null) {
        break missingId;
      }

      id = R.id.mapDownloadedUpdateButton;
      ImageView mapDownloadedUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (mapDownloadedUpdateButton == null) {
        break missingId;
      }

      // activityMain is passed for both rootView and activityMain, so the two fields share one
      // reference.
      return new FragmentNavigatorMapDownloadBinding(activityMain, activityMain,
          mapDownloadContainer, mapDownloadedDownloadMaps, mapDownloadedLabel,
          mapDownloadedNoMapsDownloaded, mapDownloadedRecyclerView, mapDownloadedUpdateButton);
    }
    // For example, if only mapDownloadedLabel is absent, the first two lookups pass, id is left at
    // R.id.mapDownloadedLabel, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
