/*
 * Collects the views of the user profile layout, including nine reusable text-field includes and
 * one switch include, each wrapped in its own nested binding. inflate builds the tree and calls
 * bind, which walks the ids in a fixed order. Plain views are looked up and null-checked. Each
 * include root is looked up, null-checked, then passed to ViewUserProfileTextFieldBinding.bind or
 * FormSwitchBinding.bind to bind its own children. All results go to the private constructor, so a
 * returned binding has every field non-null; a missing view ends in a NullPointerException naming
 * the failing id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentUserProfileBinding implements ViewBinding {
  /**
   * Scrollable root of the profile screen, returned unchanged by getRoot.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageButton btnBack;

  /**
   * Each ViewUserProfileTextFieldBinding member is a nested binding rather than a view, so the
   * widgets inside an included field are reached through it.
   */
  @NonNull
  public final ViewUserProfileTextFieldBinding fieldBirthday;

  @NonNull
  public final ViewUserProfileTextFieldBinding fieldCountry;

  @NonNull
  public final ViewUserProfileTextFieldBinding fieldDrivingLicense;

  @NonNull
  public final ViewUserProfileTextFieldBinding fieldMail;

  /**
   * Unlike the other field members, the marketing agreement include is bound with
   * FormSwitchBinding, so its inner views differ from those of the text fields.
   */
  @NonNull
  public final FormSwitchBinding fieldMarketingAgreement;

  @NonNull
  public final ViewUserProfileTextFieldBinding fieldName;

  @NonNull
  public final ViewUserProfileTextFieldBinding fieldNickname;

  @NonNull
  public final ViewUserProfileTextFieldBinding fieldPhone;

  @NonNull
  public final ViewUserProfileTextFieldBinding fieldSurname;

  @NonNull
  public final ViewUserProfileTextFieldBinding fieldZipcode;

  @NonNull
  public final ImageView imvProfileTrash;

  @NonNull
  public final TextView userProfileAddPhotoLabel;

  @NonNull
  public final ImageView userProfilePhoto;

  @NonNull
  public final ImageView userProfilePhotoBackground;

  @NonNull
  public final MaterialButton userProfilePhotoUpdateButton;

  @NonNull
  public final MaterialButton userProfileSaveButton;

  @NonNull
  public final TextView username;

  /**
   * Private: instances come only from bind, after every lookup and every nested bind has
   * succeeded.
   */
  private FragmentUserProfileBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageButton btnBack, @NonNull ViewUserProfileTextFieldBinding fieldBirthday,
      @NonNull ViewUserProfileTextFieldBinding fieldCountry,
      @NonNull ViewUserProfileTextFieldBinding fieldDrivingLicense,
      @NonNull ViewUserProfileTextFieldBinding fieldMail,
      @NonNull FormSwitchBinding fieldMarketingAgreement,
      @NonNull ViewUserProfileTextFieldBinding fieldName,
      @NonNull ViewUserProfileTextFieldBinding fieldNickname,
      @NonNull ViewUserProfileTextFieldBinding fieldPhone,
      @NonNull ViewUserProfileTextFieldBinding fieldSurname,
      @NonNull ViewUserProfileTextFieldBinding fieldZipcode, @NonNull ImageView imvProfileTrash,
      @NonNull TextView userProfileAddPhotoLabel, @NonNull ImageView userProfilePhoto,
      @NonNull ImageView userProfilePhotoBackground,
      @NonNull MaterialButton userProfilePhotoUpdateButton,
      @NonNull MaterialButton userProfileSaveButton, @NonNull TextView username) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.fieldBirthday = fieldBirthday;
    this.fieldCountry = fieldCountry;
    this.fieldDrivingLicense = fieldDrivingLicense;
    this.fieldMail = fieldMail;
    this.fieldMarketingAgreement = fieldMarketingAgreement;
    this.fieldName = fieldName;
    this.fieldNickname = fieldNickname;
    this.fieldPhone = fieldPhone;
    this.fieldSurname = fieldSurname;
    this.fieldZipcode = fieldZipcode;
    this.imvProfileTrash = imvProfileTrash;
    this.userProfileAddPhotoLabel = userProfileAddPhotoLabel;
    this.userProfilePhoto = userProfilePhoto;
    this.userProfilePhotoBackground = userProfilePhotoBackground;
    this.userProfilePhotoUpdateButton = userProfilePhotoUpdateButton;
    this.userProfileSaveButton = userProfileSaveButton;
    this.username = username;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, leaving the caller to place getRoot() in the view
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is attached by addView instead, so a
    // true value requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    // Every failed lookup breaks to the throw after this block, so the return at its end is
    // reached only when all eighteen lookups succeed.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.field_birthday;
      // The include is fetched as a plain View because its root type belongs to the nested layout;
      // the nested binding then gives its children their types.
      View fieldBirthday = ViewBindings.findChildViewById(rootView, id);
      if (fieldBirthday == null) {
        break missingId;
      }
      // This runs before the next id is looked up. Any exception raised inside the nested bind
      // therefore surfaces before the lookups for later fields and does not pass through the throw
      // below.
      ViewUserProfileTextFieldBinding binding_fieldBirthday = ViewUserProfileTextFieldBinding.bind(fieldBirthday);

      id = R.id.field_country;
      View fieldCountry = ViewBindings.findChildViewById(rootView, id);
      if (fieldCountry == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_fieldCountry = ViewUserProfileTextFieldBinding.bind(fieldCountry);

      id = R.id.field_driving_license;
      View fieldDrivingLicense = ViewBindings.findChildViewById(rootView, id);
      if (fieldDrivingLicense == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_fieldDrivingLicense = ViewUserProfileTextFieldBinding.bind(fieldDrivingLicense);

      id = R.id.field_mail;
      View fieldMail = ViewBindings.findChildViewById(rootView, id);
      if (fieldMail == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_fieldMail = ViewUserProfileTextFieldBinding.bind(fieldMail);

      id = R.id.field_marketing_agreement;
      View fieldMarketingAgreement = ViewBindings.findChildViewById(rootView, id);
      if (fieldMarketingAgreement == null) {
        break missingId;
      }
      // Same lookup as the text fields, but the nested binding is FormSwitchBinding, which matches
      // the marketing agreement member's type.
      FormSwitchBinding binding_fieldMarketingAgreement = FormSwitchBinding.bind(fieldMarketingAgreement);

      id = R.id.field_name;
      View fieldName = ViewBindings.findChildViewById(rootView, id);
      if (fieldName == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_fieldName = ViewUserProfileTextFieldBinding.bind(fieldName);

      id = R.id.field_nickname;
      View fieldNickname = ViewBindings.findChildViewById(rootView, id);
      if (fieldNickname == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_fieldNickname = ViewUserProfileTextFieldBinding.bind(fieldNickname);

      id = R.id.field_phone;
      View fieldPhone = ViewBindings.findChildViewById(rootView, id);
      if (fieldPhone == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_fieldPhone = ViewUserProfileTextFieldBinding.bind(fieldPhone);

      id = R.id.field_surname;
      View fieldSurname = ViewBindings.findChildViewById(rootView, id);
      if (fieldSurname == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_fieldSurname = ViewUserProfileTextFieldBinding.bind(fieldSurname);

      id = R.id.field_zipcode;
      View fieldZipcode = ViewBindings.findChildViewById(rootView, id);
      if (fieldZipcode == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_fieldZipcode = ViewUserProfileTextFieldBinding.bind(fieldZipcode);

      // From here on the lookups are plain views again. The generic result is assigned to the
      // declared type, so a view of another class under this id would throw ClassCastException.
      id = R.id.imv_profile_trash;
      ImageView imvProfileTrash = ViewBindings.findChildViewById(rootView, id);
      if (imvProfileTrash == null) {
        break missingId;
      }

      id = R.id.user_profile_add_photo_label;
      TextView userProfileAddPhotoLabel = ViewBindings.findChildViewById(rootView, id);
      if (userProfileAddPhotoLabel == null) {
        break missingId;
      }

      id = R.id.user_profile_photo;
      ImageView userProfilePhoto = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePhoto == null) {
        break missingId;
      }

      id = R.id.user_profile_photo_background;
      ImageView userProfilePhotoBackground = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePhotoBackground == null) {
        break missingId;
      }

      id = R.id.user_profile_photo_update_button;
      MaterialButton userProfilePhotoUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (userProfilePhotoUpdateButton == null) {
        break missingId;
      }

      id = R.id.user_profile_save_button;
      MaterialButton userProfileSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (userProfileSaveButton == null) {
        break missingId;
      }

      id = R.id.username;
      // username is the last lookup, so its absence is reported only after every earlier id was
      // found.
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order. Several neighbouring
      // arguments share the ViewUserProfileTextFieldBinding type, so a swap would still compile
      // but bind the wrong field.
      return new FragmentUserProfileBinding((NestedScrollView) rootView, btnBack,
          binding_fieldBirthday, binding_fieldCountry, binding_fieldDrivingLicense,
          binding_fieldMail, binding_fieldMarketingAgreement, binding_fieldName,
          binding_fieldNickname, binding_fieldPhone, binding_fieldSurname, binding_fieldZipcode,
          imvProfileTrash, userProfileAddPhotoLabel, userProfilePhoto, userProfilePhotoBackground,
          userProfilePhotoUpdateButton, userProfileSaveButton, username);
    }
    // id still holds the last id assigned before the break, which is the missing one; the nested
    // bind calls never change it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
