/*
 * Binds the fragment_sos_request layout to typed fields: inflate builds the view tree and passes
 * its root to bind, which finds the accepted and pending request views by ID and stores them with
 * the root in a holder whose fields never change. bind is where a mismatch between this class and
 * the layout shows up, as a NullPointerException naming the first ID it could not find.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;
import com.veltato.bike.ui.sos.view.SosAcceptedRequestView;
import com.veltato.bike.ui.sos.view.SosPendingRequestView;

public final class FragmentSosRequestBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final SosAcceptedRequestView acceptedRequestView;

  @NonNull
  public final SosPendingRequestView pendingRequestView;

  private FragmentSosRequestBinding(@NonNull NestedScrollView rootView,
      @NonNull SosAcceptedRequestView acceptedRequestView,
      @NonNull SosPendingRequestView pendingRequestView) {
    this.rootView = rootView;
    this.acceptedRequestView = acceptedRequestView;
    this.pendingRequestView = pendingRequestView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached, so
    // the caller must add it to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attaching is
    // left to addView below, so root is the layout's own top view rather than the parent.
    View root = inflater.inflate(R.layout.fragment_sos_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosRequestBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID into id before the lookup, so a break leaves id holding the ID that
    // was not found; lookups run in the order written, so only the first missing view is reported.
    missingId: {
      id = R.id.accepted_request_view;
      SosAcceptedRequestView acceptedRequestView = ViewBindings.findChildViewById(rootView, id);
      if (acceptedRequestView == null) {
        break missingId;
      }

      id = R.id.pending_request_view;
      SosPendingRequestView pendingRequestView = ViewBindings.findChildViewById(rootView, id);
      if (pendingRequestView == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a NestedScrollView; any other root type
      // makes this line throw ClassCastException.
      return new FragmentSosRequestBinding((NestedScrollView) rootView, acceptedRequestView,
          pendingRequestView);
    }
    // getResourceName turns the int ID back into its resource name for the message, so a missing
    // pending view is reported by the name behind R.id.pending_request_view rather than by a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
