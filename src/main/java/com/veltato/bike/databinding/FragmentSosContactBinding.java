/*
 * Holds typed references to the views of the fragment_sos_contact layout, so callers avoid
 * repeated id lookups. Both inflate overloads build the view tree and pass it to bind, which looks
 * up each required child by id and stops with the first id it cannot find. If every lookup
 * succeeds, bind builds an object whose fields never change. The root is itself the
 * SwipeRefreshLayout, and one child subtree is exposed as its own nested binding rather than as a
 * raw view.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;
import com.veltato.bike.ui.sos.view.SosAddContactView;
import com.veltato.bike.ui.sos.view.SosContactsView;

public final class FragmentSosContactBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SosAddContactView addContactView;

  @NonNull
  public final SosContactsView contactView;

  @NonNull
  public final LinearLayoutCompat llContainer;

  /**
   * Points to the same object as rootView, because bind passes the root for both; the swipe
   * container is the root, not a child.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvContactDisabled;

  @NonNull
  public final TextView tvContactMessage;

  /**
   * A nested binding built from the included message subtree, not a view, so its inner views are
   * reached through this object.
   */
  @NonNull
  public final ViewRs440SosContactMessageBinding viewRs440Message;

  private FragmentSosContactBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SosAddContactView addContactView, @NonNull SosContactsView contactView,
      @NonNull LinearLayoutCompat llContainer, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull TextView tvContactDisabled, @NonNull TextView tvContactMessage,
      @NonNull ViewRs440SosContactMessageBinding viewRs440Message) {
    this.rootView = rootView;
    this.addContactView = addContactView;
    this.contactView = contactView;
    this.llContainer = llContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvContactDisabled = tvContactDisabled;
    this.tvContactMessage = tvContactMessage;
    this.viewRs440Message = viewRs440Message;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without adding
    // the view, so the view is added at most once, below. When attachToParent is true, parent must
    // be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_sos_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.add_contact_view;
      // findChildViewById searches the root's descendants but not the root itself, which is why
      // the root is taken by cast instead of by id.
      SosAddContactView addContactView = ViewBindings.findChildViewById(rootView, id);
      if (addContactView == null) {
        break missingId;
      }

      id = R.id.contact_view;
      SosContactsView contactView = ViewBindings.findChildViewById(rootView, id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayoutCompat llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // If the root is not a SwipeRefreshLayout, this cast throws ClassCastException instead of
      // the missing-view error.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.tvContactDisabled;
      TextView tvContactDisabled = ViewBindings.findChildViewById(rootView, id);
      if (tvContactDisabled == null) {
        break missingId;
      }

      id = R.id.tvContactMessage;
      TextView tvContactMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvContactMessage == null) {
        break missingId;
      }

      id = R.id.viewRs440Message;
      View viewRs440Message = ViewBindings.findChildViewById(rootView, id);
      if (viewRs440Message == null) {
        break missingId;
      }
      ViewRs440SosContactMessageBinding binding_viewRs440Message = ViewRs440SosContactMessageBinding.bind(viewRs440Message);

      return new FragmentSosContactBinding((SwipeRefreshLayout) rootView, addContactView,
          contactView, llContainer, swipeRefreshLayout, tvContactDisabled, tvContactMessage,
          binding_viewRs440Message);
    }
    // Reached only by break, with id naming the lookup that failed. If both contact_view and
    // tvContactMessage were absent, the message would name contact_view, since it is checked
    // first. getResourceName gives a package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
