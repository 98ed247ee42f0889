/*
 * Holds typed references to the seven child views of the item_sos_contact row, whose root must be
 * a LinearLayout. Both inflate overloads end in bind, and bind can also be handed a row that was
 * already inflated. bind looks up each child id in a fixed order and builds the binding only when
 * every lookup succeeds. Otherwise it throws, naming the first id that was not found. The fields
 * are final, so a binding stays tied to the one row it was built from.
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

/**
 * Typed handles to the views of item_sos_contact, a row of the SOS contact list.
 */
public final class ItemSosContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imbOption;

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
  public final TextView tvPrimaryContact;

  private ItemSosContactBinding(@NonNull LinearLayout rootView, @NonNull ImageButton imbOption, @NonNull ImageView imvStatus, @NonNull TextView tvDivider, @NonNull TextView tvEmail, @NonNull TextView tvName, @NonNull TextView tvPhoneNumber, @NonNull TextView tvPrimaryContact) {
    this.rootView = rootView;
    this.imbOption = imbOption;
    this.imvStatus = imvStatus;
    this.tvDivider = tvDivider;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvPrimaryContact = tvPrimaryContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSosContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the row's root layout params from XML are not resolved against
    // any container and the row is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSosContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the view by hand afterwards, so the root
    // returned is the row itself rather than the parent. The parent is still passed so the row
    // gets layout params for that container. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_sos_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSosContactBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup leaves this block with id still holding the view that was missing. For
    // example, if tv_email is absent, imb_option, imv_status and tv_divider are found, then id
    // stays R.id.tv_email. The message ends with its full resource name in package:id/tv_email
    // form.
    missingId: {
      id = R.id.imb_option;
      ImageButton imbOption = ViewBindings.findChildViewById(rootView, id);
      if (imbOption == null) {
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

      id = R.id.tv_primary_contact;
      TextView tvPrimaryContact = ViewBindings.findChildViewById(rootView, id);
      if (tvPrimaryContact == null) {
        break missingId;
      }

      // The cast requires rootView to be a LinearLayout. Any other root type fails here with
      // ClassCastException instead of the missing-view message.
      return new ItemSosContactBinding((LinearLayout) rootView, imbOption, imvStatus, tvDivider, tvEmail, tvName, tvPhoneNumber, tvPrimaryContact);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
