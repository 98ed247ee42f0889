/*
 * Gives typed access to the views of the fragment_vehicle_pairing_save layout: text fields with
 * their TextInputLayout wrappers, labels, images, a save button and a nested switch row. Either
 * inflate overload builds the view tree and passes its root to bind, which looks up the nineteen
 * required IDs one by one and throws naming the first that is absent. The switch row is not kept
 * as a raw view: bind hands it to FormSwitchBinding.bind and stores that nested binding. Only a
 * complete lookup reaches the private constructor, and getRoot returns the CoordinatorLayout root.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class FragmentVehiclePairingSaveBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as CoordinatorLayout, so this layout's root must be that
   * type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton vehiclePairingSaveButtonSave;

  /**
   * Each input on this form appears as a pair: the TextInputEditText holding the text and the
   * TextInputLayout around it, which, as a Material component, is where hints and error messages
   * are shown. bind requires both halves of every pair.
   */
  @NonNull
  public final TextInputEditText vehiclePairingSaveEngineSizeField;

  @NonNull
  public final TextInputLayout vehiclePairingSaveEngineSizeFieldLayout;

  @NonNull
  public final TextView vehiclePairingSaveFormHeader;

  @NonNull
  public final TextInputEditText vehiclePairingSaveLastServiceCheckField;

  @NonNull
  public final TextInputLayout vehiclePairingSaveLastServiceCheckFieldLayout;

  @NonNull
  public final TextView vehiclePairingSaveModelLabel;

  @NonNull
  public final TextView vehiclePairingSaveModelValue;

  /**
   * Unlike the other fields this is a nested binding, not a view; its views are reached through
   * it, and it is built from the view found under
   * R.id.vehicle_pairing_save_navigator_terms_switch.
   */
  @NonNull
  public final FormSwitchBinding vehiclePairingSaveNavigatorTermsSwitch;

  @NonNull
  public final ImageView vehiclePairingSaveVehicleAddPhotoIcon;

  @NonNull
  public final TextView vehiclePairingSaveVehicleAddPhotoLabel;

  @NonNull
  public final ImageView vehiclePairingSaveVehicleImage;

  @NonNull
  public final RelativeLayout vehiclePairingSaveVehicleImageHeader;

  @NonNull
  public final TextInputEditText vehiclePairingSaveVehicleNameField;

  @NonNull
  public final TextInputLayout vehiclePairingSaveVehicleNameFieldLayout;

  @NonNull
  public final TextInputEditText vehiclePairingSaveVinField;

  @NonNull
  public final TextInputLayout vehiclePairingSaveVinFieldLayout;

  @NonNull
  public final TextInputEditText vehiclePairingSaveYearField;

  @NonNull
  public final TextInputLayout vehiclePairingSaveYearFieldLayout;

  /**
   * Private so instances come only from bind after every lookup has succeeded; arguments are
   * stored as given, with no checks of their own.
   */
  private FragmentVehiclePairingSaveBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton vehiclePairingSaveButtonSave,
      @NonNull TextInputEditText vehiclePairingSaveEngineSizeField,
      @NonNull TextInputLayout vehiclePairingSaveEngineSizeFieldLayout,
      @NonNull TextView vehiclePairingSaveFormHeader,
      @NonNull TextInputEditText vehiclePairingSaveLastServiceCheckField,
      @NonNull TextInputLayout vehiclePairingSaveLastServiceCheckFieldLayout,
      @NonNull TextView vehiclePairingSaveModelLabel, @NonNull TextView vehiclePairingSaveModelValue,
      @NonNull FormSwitchBinding vehiclePairingSaveNavigatorTermsSwitch,
      @NonNull ImageView vehiclePairingSaveVehicleAddPhotoIcon,
      @NonNull TextView vehiclePairingSaveVehicleAddPhotoLabel,
      @NonNull ImageView vehiclePairingSaveVehicleImage,
      @NonNull RelativeLayout vehiclePairingSaveVehicleImageHeader,
      @NonNull TextInputEditText vehiclePairingSaveVehicleNameField,
      @NonNull TextInputLayout vehiclePairingSaveVehicleNameFieldLayout,
      @NonNull TextInputEditText vehiclePairingSaveVinField,
      @NonNull TextInputLayout vehiclePairingSaveVinFieldLayout,
      @NonNull TextInputEditText vehiclePairingSaveYearField,
      @NonNull TextInputLayout vehiclePairingSaveYearFieldLayout) {
    this.rootView = rootView;
    this.vehiclePairingSaveButtonSave = vehiclePairingSaveButtonSave;
    this.vehiclePairingSaveEngineSizeField = vehiclePairingSaveEngineSizeField;
    this.vehiclePairingSaveEngineSizeFieldLayout = vehiclePairingSaveEngineSizeFieldLayout;
    this.vehiclePairingSaveFormHeader = vehiclePairingSaveFormHeader;
    this.vehiclePairingSaveLastServiceCheckField = vehiclePairingSaveLastServiceCheckField;
    this.vehiclePairingSaveLastServiceCheckFieldLayout = vehiclePairingSaveLastServiceCheckFieldLayout;
    this.vehiclePairingSaveModelLabel = vehiclePairingSaveModelLabel;
    this.vehiclePairingSaveModelValue = vehiclePairingSaveModelValue;
    this.vehiclePairingSaveNavigatorTermsSwitch = vehiclePairingSaveNavigatorTermsSwitch;
    this.vehiclePairingSaveVehicleAddPhotoIcon = vehiclePairingSaveVehicleAddPhotoIcon;
    this.vehiclePairingSaveVehicleAddPhotoLabel = vehiclePairingSaveVehicleAddPhotoLabel;
    this.vehiclePairingSaveVehicleImage = vehiclePairingSaveVehicleImage;
    this.vehiclePairingSaveVehicleImageHeader = vehiclePairingSaveVehicleImageHeader;
    this.vehiclePairingSaveVehicleNameField = vehiclePairingSaveVehicleNameField;
    this.vehiclePairingSaveVehicleNameFieldLayout = vehiclePairingSaveVehicleNameFieldLayout;
    this.vehiclePairingSaveVinField = vehiclePairingSaveVinField;
    this.vehiclePairingSaveVinFieldLayout = vehiclePairingSaveVinFieldLayout;
    this.vehiclePairingSaveYearField = vehiclePairingSaveYearField;
    this.vehiclePairingSaveYearFieldLayout = vehiclePairingSaveYearFieldLayout;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    // Covariant override of ViewBinding.getRoot, so callers get the CoordinatorLayout without a
    // cast.
    return rootView;
  }

  @NonNull
  public static FragmentVehiclePairingSaveBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no container to be resolved
    // against and are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehiclePairingSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching is done by the addView below, which needs
    // a non-null parent whenever attachToParent is true. Either way the new root then goes through
    // bind.
    View root = inflater.inflate(R.layout.fragment_vehicle_pairing_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehiclePairingSaveBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block to the error path below. Because id is
    // assigned right before each lookup, it holds the ID that was not found when the break
    // happens.
    missingId: {
      id = R.id.vehicle_pairing_save_button_save;
      // Lookups run in this fixed order and stop at the first miss, so with several views absent
      // only the earliest, here the save button, is reported.
      MaterialButton vehiclePairingSaveButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveButtonSave == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_engine_size_field;
      // A field and its wrapping layout are checked as separate IDs, so a form missing only the
      // wrapper still fails, at the layout's ID.
      TextInputEditText vehiclePairingSaveEngineSizeField = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveEngineSizeField == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_engine_size_field_layout;
      TextInputLayout vehiclePairingSaveEngineSizeFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveEngineSizeFieldLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_form_header;
      TextView vehiclePairingSaveFormHeader = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveFormHeader == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_last_service_check_field;
      TextInputEditText vehiclePairingSaveLastServiceCheckField = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveLastServiceCheckField == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_last_service_check_field_layout;
      TextInputLayout vehiclePairingSaveLastServiceCheckFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveLastServiceCheckFieldLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_model_label;
      TextView vehiclePairingSaveModelLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveModelLabel == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_model_value;
      TextView vehiclePairingSaveModelValue = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveModelValue == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_navigator_terms_switch;
      // Kept as a plain View since only FormSwitchBinding.bind consumes it.
      View vehiclePairingSaveNavigatorTermsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveNavigatorTermsSwitch == null) {
        break missingId;
      }
      // The null check runs before this call, so a missing switch row is reported with its own ID
      // instead of reaching FormSwitchBinding.bind. The nested binding, not the view, goes to the
      // constructor.
      FormSwitchBinding binding_vehiclePairingSaveNavigatorTermsSwitch = FormSwitchBinding.bind(vehiclePairingSaveNavigatorTermsSwitch);

      // Checks continue after the nested bind; the remaining ten IDs follow the same assign, look
      // up, break-on-null pattern.
      id = R.id.vehicle_pairing_save_vehicle_add_photo_icon;
      ImageView vehiclePairingSaveVehicleAddPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveVehicleAddPhotoIcon == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_vehicle_add_photo_label;
      TextView vehiclePairingSaveVehicleAddPhotoLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveVehicleAddPhotoLabel == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_vehicle_image;
      ImageView vehiclePairingSaveVehicleImage = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveVehicleImage == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_vehicle_image_header;
      RelativeLayout vehiclePairingSaveVehicleImageHeader = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveVehicleImageHeader == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_vehicle_name_field;
      TextInputEditText vehiclePairingSaveVehicleNameField = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveVehicleNameField == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_vehicle_name_field_layout;
      TextInputLayout vehiclePairingSaveVehicleNameFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveVehicleNameFieldLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_vin_field;
      TextInputEditText vehiclePairingSaveVinField = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveVinField == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_vin_field_layout;
      TextInputLayout vehiclePairingSaveVinFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveVinFieldLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_year_field;
      TextInputEditText vehiclePairingSaveYearField = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveYearField == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_save_year_field_layout;
      TextInputLayout vehiclePairingSaveYearFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingSaveYearFieldLayout == null) {
        break missingId;
      }

      // Reached only after all nineteen lookups succeed; the cast requires the root to be a
      // CoordinatorLayout, otherwise ClassCastException is thrown.
      return new FragmentVehiclePairingSaveBinding((CoordinatorLayout) rootView,
          vehiclePairingSaveButtonSave, vehiclePairingSaveEngineSizeField,
          vehiclePairingSaveEngineSizeFieldLayout, vehiclePairingSaveFormHeader,
          vehiclePairingSaveLastServiceCheckField, vehiclePairingSaveLastServiceCheckFieldLayout,
          vehiclePairingSaveModelLabel, vehiclePairingSaveModelValue,
          binding_vehiclePairingSaveNavigatorTermsSwitch, vehiclePairingSaveVehicleAddPhotoIcon,
          vehiclePairingSaveVehicleAddPhotoLabel, vehiclePairingSaveVehicleImage,
          vehiclePairingSaveVehicleImageHeader, vehiclePairingSaveVehicleNameField,
          vehiclePairingSaveVehicleNameFieldLayout, vehiclePairingSaveVinField,
          vehiclePairingSaveVinFieldLayout, vehiclePairingSaveYearField,
          vehiclePairingSaveYearFieldLayout);
    }
    // Worked case: if the layout lacks the VIN field, the break at its check leaves id equal to
    // R.id.vehicle_pairing_save_vin_field. getResourceName turns it into
    // package:id/vehicle_pairing_save_vin_field, so the exception reads Missing required view with
    // ID: followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound instance.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
