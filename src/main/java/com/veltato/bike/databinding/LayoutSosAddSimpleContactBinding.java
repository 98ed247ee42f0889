/*
 * Binds a contact-entry section with full name, phone number, email and relationship fields, a
 * header, a message text, an add-contact image button and a send button. inflate places the
 * layout's views directly into a caller-supplied parent. bind then looks up twelve child views by
 * id beneath that parent and fails on the first one that is missing. The parent becomes the
 * binding's root, and callers use the typed fields instead of repeated lookups.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class LayoutSosAddSimpleContactBinding implements ViewBinding {
  /**
   * The view that bind was given. After inflate this is the caller's parent group, because inflate
   * binds the parent rather than a separately inflated view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final MaterialButton btnSendRequest;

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

  /**
   * Each TextInputLayout wrapper is bound separately from the edit text inside it, so hints or
   * errors can be set on the wrapper while text is read from the field.
   */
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
  public final TextView tvMessage;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the public fields
   * is null.
   */
  private LayoutSosAddSimpleContactBinding(@NonNull View rootView,
      @NonNull MaterialButton btnSendRequest, @NonNull TextInputEditText etEmail,
      @NonNull TextInputEditText etFullName, @NonNull TextInputEditText etPhoneNumber,
      @NonNull TextInputEditText etRelationship, @NonNull ImageButton imbAddContact,
      @NonNull TextInputLayout layoutEmail, @NonNull TextInputLayout layoutFullName,
      @NonNull LinearLayout layoutHeader, @NonNull TextInputLayout layoutPhoneNumber,
      @NonNull TextInputLayout layoutRelationship, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnSendRequest = btnSendRequest;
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
    this.tvMessage = tvMessage;
  }

  /**
   * Returns the view handed to bind. For an instance made by inflate, that is the caller's own
   * parent, not a new child view.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * This class offers only this inflate, which needs a real parent; the layout's views are added
   * straight into it.
   */
  @NonNull
  public static LayoutSosAddSimpleContactBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here, so the failure carries the message parent instead of
    // surfacing inside the inflater or the lookups.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root, LayoutInflater.inflate(int, ViewGroup) attaches the inflated views to
    // that root, so they are already in the hierarchy when bind searches.
    inflater.inflate(R.layout.layout_sos_add_simple_contact, parent);
    // The parent is passed as the root, so getRoot later returns the caller's own group.
    return bind(parent);
  }

  @NonNull
  public static LayoutSosAddSimpleContactBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each lookup below breaks out of this block on null. The return inside runs only when all
    // twelve are found; otherwise control falls through to the throw after the block.
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that was
      // not found.
      id = R.id.btn_send_request;
      MaterialButton btnSendRequest = ViewBindings.findChildViewById(rootView, id);
      if (btnSendRequest == null) {
        break missingId;
      }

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

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. rootView stays a plain View
      // here, so no cast is needed and any root type is accepted.
      return new LayoutSosAddSimpleContactBinding(rootView, btnSendRequest, etEmail, etFullName,
          etPhoneNumber, etRelationship, imbAddContact, layoutEmail, layoutFullName, layoutHeader,
          layoutPhoneNumber, layoutRelationship, tvMessage);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/et_email. The message therefore names the view instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
