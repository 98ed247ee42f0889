/*
 * Binds a layout that is inflated directly into a caller-supplied parent, exposing its
 * RecyclerView and a text view. The parent itself becomes the binding's root.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class LayoutSosAcceptedRequestBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvAcceptedRequest;

  @NonNull
  public final TextView tvEmptyAcceptedRequest;

  private LayoutSosAcceptedRequestBinding(@NonNull View rootView,
      @NonNull RecyclerView rvAcceptedRequest, @NonNull TextView tvEmptyAcceptedRequest) {
    this.rootView = rootView;
    this.rvAcceptedRequest = rvAcceptedRequest;
    this.tvEmptyAcceptedRequest = tvEmptyAcceptedRequest;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSosAcceptedRequestBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so a null parent is rejected here with
    // a NullPointerException carrying the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, this two-argument inflate attaches the layout's views to parent.
    // bind is given parent, so both children are found beneath it and getRoot returns the parent
    // rather than a new view.
    inflater.inflate(R.layout.layout_sos_accepted_request, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSosAcceptedRequestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Only two lookups occur, and no cast is made because rootView is kept as a plain View.
    missingId: {
      id = R.id.rv_accepted_request;
      RecyclerView rvAcceptedRequest = ViewBindings.findChildViewById(rootView, id);
      if (rvAcceptedRequest == null) {
        break missingId;
      }

      id = R.id.tv_empty_accepted_request;
      TextView tvEmptyAcceptedRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAcceptedRequest == null) {
        break missingId;
      }

      return new LayoutSosAcceptedRequestBinding(rootView, rvAcceptedRequest,
          tvEmptyAcceptedRequest);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
