/*
 * Binds a section that holds a single contacts RecyclerView. inflate places the layout into a
 * caller-supplied parent, which then serves as the binding's root. bind finds the list by id
 * beneath the given view and throws if it is absent.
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

public final class LayoutSosContactsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView rvContacts;

  private LayoutSosContactsBinding(@NonNull View rootView,
      @NonNull RecyclerView rvContacts) {
    this.rootView = rootView;
    this.rvContacts = rvContacts;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSosContactsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the inflated views are attached to it, so bind(parent) can find
    // the list among its descendants.
    inflater.inflate(R.layout.layout_sos_contacts, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSosContactsBinding bind(@NonNull View rootView) {
    int id;
    // If the list is missing, the break skips the return. The id set just above is then turned
    // into a resource name for the exception message.
    missingId: {
      id = R.id.rv_contacts;
      RecyclerView rvContacts = ViewBindings.findChildViewById(rootView, id);
      if (rvContacts == null) {
        break missingId;
      }

      return new LayoutSosContactsBinding(rootView, rvContacts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
