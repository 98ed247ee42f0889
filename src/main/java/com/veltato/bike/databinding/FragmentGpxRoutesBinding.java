/*
 * Inflates or wraps fragment_gpx_routes and exposes its RecyclerView and TextView as typed fields,
 * with getRoot returning the FrameLayout itself. Both inflate overloads end in bind, which looks
 * up each view by id. bind then either returns a complete object or throws, naming the first id
 * that is absent.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.veltato.bike.R;

/**
 * Binds fragment_gpx_routes, rooted at a FrameLayout: the route list and its empty message.
 */
public final class FragmentGpxRoutesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvRoutes;

  @NonNull
  public final TextView tvEmpty;

  /**
   * The constructor is private, so the only way to get an instance is through bind, which has
   * already checked every argument.
   */
  private FragmentGpxRoutesBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView rvRoutes, @NonNull TextView tvEmpty) {
    this.rootView = rootView;
    this.rvRoutes = rvRoutes;
    this.tvEmpty = tvEmpty;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGpxRoutesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGpxRoutesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the root's layout params here; attaching happens
    // below so that inflate returns the FrameLayout.
    View root = inflater.inflate(R.layout.fragment_gpx_routes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGpxRoutesBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvRoutes;
      RecyclerView rvRoutes = ViewBindings.findChildViewById(rootView, id);
      if (rvRoutes == null) {
        break missingId;
      }

      // This lookup is reached only after rvRoutes was found; a missing tvEmpty leaves id at
      // R.id.tvEmpty for the message.
      id = R.id.tvEmpty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      return new FragmentGpxRoutesBinding((FrameLayout) rootView, rvRoutes, tvEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
