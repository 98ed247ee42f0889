/*
 * Binds a section holding one RecyclerView for pending requests. inflate adds the layout's views
 * straight into a caller-supplied parent, and that parent becomes the root. bind finds the list by
 * id beneath the given view and throws, naming the id, if it is absent.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class LayoutSosPendingRequestBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvPendingRequest;

  private LayoutSosPendingRequestBinding(@NonNull View rootView,
      @NonNull RecyclerView rvPendingRequest) {
    this.rootView = rootView;
    this.rvPendingRequest = rvPendingRequest;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSosPendingRequestBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected before inflating, because the views must land in an existing group
    // for bind to find them there.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent and returns that parent, so the list
    // ends up among parent's descendants.
    inflater.inflate(R.layout.layout_sos_pending_request, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSosPendingRequestBinding bind(@NonNull View rootView) {
    int id;
    // On a missing list, the break jumps past the return, and rv_pending_request is reported by
    // its resource name.
    missingId: {
      id = R.id.rv_pending_request;
      RecyclerView rvPendingRequest = ViewBindings.findChildViewById(rootView, id);
      if (rvPendingRequest == null) {
        break missingId;
      }

      return new LayoutSosPendingRequestBinding(rootView, rvPendingRequest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
