/*
 * Binds a layout inflated straight into a caller-supplied parent. The layout holds four
 * TextInputLayout wrappers with their TextInputEditText fields, a checkbox with a description
 * text, two LinearLayouts, an image button, a send button and a message text. inflate attaches the
 * layout to the parent and passes the parent to bind, so the parent becomes the root. bind
 * resolves all fifteen children by id in a fixed order and fails on the first one missing.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class LayoutSosAddContactBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnSendRequest;

  @NonNull
  public final TextView cbDescription;

  @NonNull
  public final CheckBox cbSetAsPrimary;

  @NonNull
  public final TextInputEditText etEmail;

  @NonNull
  public final TextInputEditText etFullName;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  @NonNull
  public final TextInputEditText etRelationship;

  @NonNull
  public final ImageButton imbAddContact;

  @NonNull
  public final TextInputLayout layoutEmail;

  @NonNull
  public final TextInputLayout layoutFullName;

  @NonNull
  public final LinearLayout layoutHeader;

  @NonNull
  public final TextInputLayout layoutPhoneNumber;

  @NonNull
  public final TextInputLayout layoutRelationship;

  @NonNull
  public final LinearLayout llSetPrimary;

  @NonNull
  public final TextView tvMessage;

  /**
   * Private, so bind is the only way to obtain an instance, and each field is set from a
   * successful lookup.
   */
  private LayoutSosAddContactBinding(@NonNull View rootView, @NonNull MaterialButton btnSendRequest,
      @NonNull TextView cbDescription, @NonNull CheckBox cbSetAsPrimary,
      @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etFullName,
      @NonNull TextInputEditText etPhoneNumber, @NonNull TextInputEditText etRelationship,
      @NonNull ImageButton imbAddContact, @NonNull TextInputLayout layoutEmail,
      @NonNull TextInputLayout layoutFullName, @NonNull LinearLayout layoutHeader,
      @NonNull TextInputLayout layoutPhoneNumber, @NonNull TextInputLayout layoutRelationship,
      @NonNull LinearLayout llSetPrimary, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnSendRequest = btnSendRequest;
    this.cbDescription = cbDescription;
    this.cbSetAsPrimary = cbSetAsPrimary;
    this.etEmail = etEmail;
    this.etFullName = etFullName;
    this.etPhoneNumber = etPhoneNumber;
    this.etRelationship = etRelationship;
    this.imbAddContact = imbAddContact;
    this.layoutEmail = layoutEmail;
    this.layoutFullName = layoutFullName;
    this.layoutHeader = layoutHeader;
    this.layoutPhoneNumber = layoutPhoneNumber;
    this.layoutRelationship = layoutRelationship;
    this.llSetPrimary = llSetPrimary;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSosAddContactBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is annotated @NonNull, but the check still runs at run time and throws a
    // NullPointerException with the message parent before inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null. bind then searches
    // beneath parent, so getRoot returns that same parent.
    inflater.inflate(R.layout.layout_sos_add_contact, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSosAddContactBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // The fifteen lookups run in declaration order, from btn_send_request to tv_message. For
    // example, if layout_header and tv_message were both missing, id would be R.id.layout_header
    // at the break and only that name would be reported.
    missingId: {
      id = R.id.btn_send_request;
      MaterialButton btnSendRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSendRequest == null) {
        break missingId;
      }

      id = R.id.cbDescription;
      TextView cbDescription = ViewBindings.findChildViewById(rootView, id);
      if (cbDescription == null) {
        break missingId;
      }

      id = R.id.cbSetAsPrimary;
      CheckBox cbSetAsPrimary = ViewBindings.findChildViewById(rootView, id);
      if (cbSetAsPrimary == null) {
        break missingId;
      }

      // Each of the four text fields is fetched separately from its TextInputLayout wrapper by its
      // own id, so both the field and its wrapper must carry ids in the layout.
      id = R.id.et_email;
      TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.et_full_name;
      TextInputEditText etFullName = ViewBindings.findChildViewById(rootView, id);
      if (etFullName == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      TextInputEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.et_relationship;
      TextInputEditText etRelationship = ViewBindings.findChildViewById(rootView, id);
      if (etRelationship == null) {
        break missingId;
      }

      id = R.id.imb_add_contact;
      ImageButton imbAddContact = ViewBindings.findChildViewById(rootView, id);
      if (imbAddContact == null) {
        break missingId;
      }

      id = R.id.layout_email;
      TextInputLayout layoutEmail = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmail == null) {
        break missingId;
      }

      id = R.id.layout_full_name;
      TextInputLayout layoutFullName = ViewBindings.findChildViewById(rootView, id);
      if (layoutFullName == null) {
        break missingId;
      }

      // layout_header is typed as a LinearLayout, so a view with this id of another type fails at
      // this assignment with a ClassCastException.
      id = R.id.layout_header;
      LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }

      id = R.id.layout_phone_number;
      TextInputLayout layoutPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneNumber == null) {
        break missingId;
      }

      id = R.id.layout_relationship;
      TextInputLayout layoutRelationship = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelationship == null) {
        break missingId;
      }

      id = R.id.llSetPrimary;
      LinearLayout llSetPrimary = ViewBindings.findChildViewById(rootView, id);
      if (llSetPrimary == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // No cast is needed here, since rootView stays a plain View, matching the View returned by
      // getRoot.
      return new LayoutSosAddContactBinding(rootView, btnSendRequest, cbDescription, cbSetAsPrimary,
          etEmail, etFullName, etPhoneNumber, etRelationship, imbAddContact, layoutEmail,
          layoutFullName, layoutHeader, layoutPhoneNumber, layoutRelationship, llSetPrimary,
          tvMessage);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, for example
    // ending in id/tv_message when only the last lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
