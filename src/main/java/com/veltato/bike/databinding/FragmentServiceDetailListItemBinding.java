/*
 * Binds the fragment_service_detail_list_item layout: a LinearLayoutCompat root holding a Material
 * checkbox and a notes text view. inflate or bind produce the binding, and bind throws a
 * NullPointerException naming the first of the two IDs not found.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.veltato.bike.R;

public final class FragmentServiceDetailListItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final MaterialCheckBox interventionCheckbox;

  @NonNull
  public final TextView interventionNotes;

  private FragmentServiceDetailListItemBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialCheckBox interventionCheckbox, @NonNull TextView interventionNotes) {
    this.rootView = rootView;
    this.interventionCheckbox = interventionCheckbox;
    this.interventionNotes = interventionNotes;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceDetailListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not applied, and the caller must add the
    // root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceDetailListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView. Otherwise the
    // root is added by hand, so bind gets the layout's own root.
    View root = inflater.inflate(R.layout.fragment_service_detail_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceDetailListItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.interventionCheckbox;
      // A view with this ID that is not a MaterialCheckBox throws ClassCastException at this
      // assignment.
      MaterialCheckBox interventionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (interventionCheckbox == null) {
        break missingId;
      }

      id = R.id.interventionNotes;
      TextView interventionNotes = ViewBindings.findChildViewById(rootView, id);
      if (interventionNotes == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat, or this cast throws ClassCastException after both
      // lookups succeed.
      return new FragmentServiceDetailListItemBinding((LinearLayoutCompat) rootView,
          interventionCheckbox, interventionNotes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
