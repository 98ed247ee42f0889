/*
 * Wraps an inflated contact row whose root is a LinearLayout, keeping direct references to its
 * delete button, status image and five text views so callers avoid repeated view lookups. Both
 * inflate overloads lead into bind, which resolves each child by id once and builds the immutable
 * holder. A caller can also inflate the layout by other means and pass its root straight to bind.
 * The constructor is private, so each instance comes from a bind call in which all seven children
 * were found.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class ItemSosSimpleContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imbDelete;

  @NonNull
  public final ImageView imvStatus;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvRelationship;

  private ItemSosSimpleContactBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton imbDelete, @NonNull ImageView imvStatus,
      @NonNull TextView tvDivider, @NonNull TextView tvEmail, @NonNull TextView tvName,
      @NonNull TextView tvPhoneNumber, @NonNull TextView tvRelationship) {
    this.rootView = rootView;
    this.imbDelete = imbDelete;
    this.imvStatus = imvStatus;
    this.tvDivider = tvDivider;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRelationship = tvRelationship;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSosSimpleContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSosSimpleContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout parameters from it. Attaching stays false
    // so inflate returns the new row rather than the parent. Attaching is then done by hand, which
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_sos_simple_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSosSimpleContactBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run in the listed order, and the first absent view leaves the block with id still
    // naming it. Only that view is reported, even if later ones are also missing.
    missingId: {
      id = R.id.imb_delete;
      ImageButton imbDelete = ViewBindings.findChildViewById(rootView, id);
      if (imbDelete == null) {
        break missingId;
      }

      id = R.id.imv_status;
      ImageView imvStatus = ViewBindings.findChildViewById(rootView, id);
      if (imvStatus == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_relationship;
      TextView tvRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationship == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // a ClassCastException.
      return new ItemSosSimpleContactBinding((LinearLayout) rootView, imbDelete, imvStatus,
          tvDivider, tvEmail, tvName, tvPhoneNumber, tvRelationship);
    }
    // For example, if tv_email is absent after the three earlier views were found, id is
    // R.id.tv_email and the message ends with its full resource name in package:id/tv_email form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
