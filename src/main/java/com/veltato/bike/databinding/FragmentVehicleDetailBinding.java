/*
 * Wraps the inflated vehicle detail screen, whose root is a NestedScrollView, in an object that
 * holds a typed reference to each of its eighteen child views and nested field bindings. The
 * one-argument inflate delegates to the three-argument one, which reads the
 * fragment_vehicle_detail layout and hands the root to bind, so every path to an instance ends in
 * bind. Seven of the references are ViewUserProfileTextFieldBinding objects built from included
 * sub-views rather than plain views. Once built, an instance never changes; callers read the
 * public final fields and getRoot.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentVehicleDetailBinding implements ViewBinding {
  /**
   * The root is kept private and reached only through getRoot. bind casts the view it is given to
   * NestedScrollView, so a layout with any other root type fails there with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final View vehicleDetailBoxSeparator;

  @NonNull
  public final MaterialButton vehicleDetailDeleteButton;

  /**
   * Each of the seven ViewUserProfileTextFieldBinding fields wraps one included sub-view. bind
   * finds that view by id and passes it to ViewUserProfileTextFieldBinding.bind. Reach the inner
   * views through these objects rather than through findViewById on the root.
   */
  @NonNull
  public final ViewUserProfileTextFieldBinding vehicleDetailFieldEngine;

  @NonNull
  public final ViewUserProfileTextFieldBinding vehicleDetailFieldLastServiceCheckDate;

  @NonNull
  public final ViewUserProfileTextFieldBinding vehicleDetailFieldModel;

  @NonNull
  public final ViewUserProfileTextFieldBinding vehicleDetailFieldName;

  @NonNull
  public final ViewUserProfileTextFieldBinding vehicleDetailFieldTotalMileage;

  @NonNull
  public final ViewUserProfileTextFieldBinding vehicleDetailFieldVin;

  @NonNull
  public final ViewUserProfileTextFieldBinding vehicleDetailFieldYear;

  @NonNull
  public final TextView vehicleDetailGoToService;

  @NonNull
  public final TextView vehicleDetailKmToNextService;

  @NonNull
  public final TextView vehicleDetailKmToNextServiceLabel;

  @NonNull
  public final ImageView vehicleDetailPhoto;

  @NonNull
  public final ImageView vehicleDetailPhotoPlaceholder;

  @NonNull
  public final MaterialButton vehicleDetailPhotoUpdateButton;

  @NonNull
  public final MaterialButton vehicleDetailSaveButton;

  @NonNull
  public final LinearLayout vehicleDetailServiceBoxLayout;

  @NonNull
  public final TextView vehicleDetailVehicleModelName;

  /**
   * The constructor is private, so instances come only from bind, which has already checked that
   * every argument is non-null.
   */
  private FragmentVehicleDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull View vehicleDetailBoxSeparator, @NonNull MaterialButton vehicleDetailDeleteButton,
      @NonNull ViewUserProfileTextFieldBinding vehicleDetailFieldEngine,
      @NonNull ViewUserProfileTextFieldBinding vehicleDetailFieldLastServiceCheckDate,
      @NonNull ViewUserProfileTextFieldBinding vehicleDetailFieldModel,
      @NonNull ViewUserProfileTextFieldBinding vehicleDetailFieldName,
      @NonNull ViewUserProfileTextFieldBinding vehicleDetailFieldTotalMileage,
      @NonNull ViewUserProfileTextFieldBinding vehicleDetailFieldVin,
      @NonNull ViewUserProfileTextFieldBinding vehicleDetailFieldYear,
      @NonNull TextView vehicleDetailGoToService, @NonNull TextView vehicleDetailKmToNextService,
      @NonNull TextView vehicleDetailKmToNextServiceLabel, @NonNull ImageView vehicleDetailPhoto,
      @NonNull ImageView vehicleDetailPhotoPlaceholder,
      @NonNull MaterialButton vehicleDetailPhotoUpdateButton,
      @NonNull MaterialButton vehicleDetailSaveButton,
      @NonNull LinearLayout vehicleDetailServiceBoxLayout,
      @NonNull TextView vehicleDetailVehicleModelName) {
    this.rootView = rootView;
    this.vehicleDetailBoxSeparator = vehicleDetailBoxSeparator;
    this.vehicleDetailDeleteButton = vehicleDetailDeleteButton;
    this.vehicleDetailFieldEngine = vehicleDetailFieldEngine;
    this.vehicleDetailFieldLastServiceCheckDate = vehicleDetailFieldLastServiceCheckDate;
    this.vehicleDetailFieldModel = vehicleDetailFieldModel;
    this.vehicleDetailFieldName = vehicleDetailFieldName;
    this.vehicleDetailFieldTotalMileage = vehicleDetailFieldTotalMileage;
    this.vehicleDetailFieldVin = vehicleDetailFieldVin;
    this.vehicleDetailFieldYear = vehicleDetailFieldYear;
    this.vehicleDetailGoToService = vehicleDetailGoToService;
    this.vehicleDetailKmToNextService = vehicleDetailKmToNextService;
    this.vehicleDetailKmToNextServiceLabel = vehicleDetailKmToNextServiceLabel;
    this.vehicleDetailPhoto = vehicleDetailPhoto;
    this.vehicleDetailPhotoPlaceholder = vehicleDetailPhotoPlaceholder;
    this.vehicleDetailPhotoUpdateButton = vehicleDetailPhotoUpdateButton;
    this.vehicleDetailSaveButton = vehicleDetailSaveButton;
    this.vehicleDetailServiceBoxLayout = vehicleDetailServiceBoxLayout;
    this.vehicleDetailVehicleModelName = vehicleDetailVehicleModelName;
  }

  /**
   * Narrows the ViewBinding return type to NestedScrollView, so callers can use scroll-specific
   * methods without a cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere. Use the three-argument form with the real container when those params
   * matter.
   */
  @NonNull
  public static FragmentVehicleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attachToParent is true and adds the view afterward. A
    // non-null parent still lets the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.fragment_vehicle_detail, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly. With false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach. If a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the id of the first missing one is reported below.
    int id;
    // Every successful lookup falls through to the return at the end of this labeled block. Any
    // break skips that return and lands on the throw, with id still holding the value that failed.
    missingId: {
      // The order of these lookups decides which id is reported when several views are missing.
      // For example, if both the separator and the delete button are absent, only the separator's
      // id appears in the message.
      id = R.id.vehicleDetailBoxSeparator;
      View vehicleDetailBoxSeparator = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailBoxSeparator == null) {
        break missingId;
      }

      // Layout ids here mix camelCase and snake_case, but every field takes a camelCase name; for
      // example, R.id.vehicle_detail_delete_button becomes vehicleDetailDeleteButton.
      id = R.id.vehicle_detail_delete_button;
      MaterialButton vehicleDetailDeleteButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailDeleteButton == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_field_engine;
      View vehicleDetailFieldEngine = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailFieldEngine == null) {
        break missingId;
      }
      // The included view is checked for null first and only then wrapped by
      // ViewUserProfileTextFieldBinding.bind. Any failure inside that call comes from that class,
      // not from the throw at the end of this method.
      ViewUserProfileTextFieldBinding binding_vehicleDetailFieldEngine = ViewUserProfileTextFieldBinding.bind(vehicleDetailFieldEngine);

      id = R.id.vehicle_detail_field_last_service_check_date;
      View vehicleDetailFieldLastServiceCheckDate = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailFieldLastServiceCheckDate == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_vehicleDetailFieldLastServiceCheckDate = ViewUserProfileTextFieldBinding.bind(vehicleDetailFieldLastServiceCheckDate);

      id = R.id.vehicle_detail_field_model;
      View vehicleDetailFieldModel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailFieldModel == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_vehicleDetailFieldModel = ViewUserProfileTextFieldBinding.bind(vehicleDetailFieldModel);

      id = R.id.vehicle_detail_field_name;
      View vehicleDetailFieldName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailFieldName == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_vehicleDetailFieldName = ViewUserProfileTextFieldBinding.bind(vehicleDetailFieldName);

      id = R.id.vehicle_detail_field_total_mileage;
      View vehicleDetailFieldTotalMileage = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailFieldTotalMileage == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_vehicleDetailFieldTotalMileage = ViewUserProfileTextFieldBinding.bind(vehicleDetailFieldTotalMileage);

      // If the layout has no view with id vehicle_detail_field_vin, the break here leaves id at
      // R.id.vehicle_detail_field_vin and the message ends with id/vehicle_detail_field_vin. The
      // year field and every later view are then never looked up.
      id = R.id.vehicle_detail_field_vin;
      View vehicleDetailFieldVin = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailFieldVin == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_vehicleDetailFieldVin = ViewUserProfileTextFieldBinding.bind(vehicleDetailFieldVin);

      id = R.id.vehicle_detail_field_year;
      View vehicleDetailFieldYear = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailFieldYear == null) {
        break missingId;
      }
      ViewUserProfileTextFieldBinding binding_vehicleDetailFieldYear = ViewUserProfileTextFieldBinding.bind(vehicleDetailFieldYear);

      // findChildViewById has a generic return type, so assigning its result inserts a cast to the
      // declared type. A view of some other class under this id throws ClassCastException here
      // rather than yielding null.
      id = R.id.vehicleDetailGoToService;
      TextView vehicleDetailGoToService = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailGoToService == null) {
        break missingId;
      }

      id = R.id.vehicleDetailKmToNextService;
      TextView vehicleDetailKmToNextService = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailKmToNextService == null) {
        break missingId;
      }

      id = R.id.vehicleDetailKmToNextServiceLabel;
      TextView vehicleDetailKmToNextServiceLabel = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailKmToNextServiceLabel == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_photo;
      ImageView vehicleDetailPhoto = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailPhoto == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_photo_placeholder;
      ImageView vehicleDetailPhotoPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailPhotoPlaceholder == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_photo_update_button;
      MaterialButton vehicleDetailPhotoUpdateButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailPhotoUpdateButton == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_save_button;
      MaterialButton vehicleDetailSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailSaveButton == null) {
        break missingId;
      }

      id = R.id.vehicleDetailServiceBoxLayout;
      LinearLayout vehicleDetailServiceBoxLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailServiceBoxLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_detail_vehicle_model_name;
      TextView vehicleDetailVehicleModelName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailVehicleModelName == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded. The cast assumes the layout root is a
      // NestedScrollView.
      return new FragmentVehicleDetailBinding((NestedScrollView) rootView,
          vehicleDetailBoxSeparator, vehicleDetailDeleteButton, binding_vehicleDetailFieldEngine,
          binding_vehicleDetailFieldLastServiceCheckDate, binding_vehicleDetailFieldModel,
          binding_vehicleDetailFieldName, binding_vehicleDetailFieldTotalMileage,
          binding_vehicleDetailFieldVin, binding_vehicleDetailFieldYear,
          vehicleDetailGoToService, vehicleDetailKmToNextService,
          vehicleDetailKmToNextServiceLabel, vehicleDetailPhoto, vehicleDetailPhotoPlaceholder,
          vehicleDetailPhotoUpdateButton, vehicleDetailSaveButton, vehicleDetailServiceBoxLayout,
          vehicleDetailVehicleModelName);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as NullPointerException, so callers catching only other exception
    // types will not intercept it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
