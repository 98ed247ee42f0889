/*
 * Wraps the reminder-detail layout so callers get typed references to its text fields and their
 * layouts, the done switch, the save button, the scroll view, the type list and the vehicle name
 * label. Both inflate overloads produce the root view and pass it to bind. bind resolves every
 * required child by id and builds the nested switch binding. It then either returns a fully
 * populated instance or throws an exception naming the first id it could not find. The private
 * constructor only stores what bind found, so a constructed instance holds no null view.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class FragmentReminderDetailBinding implements ViewBinding {
  /**
   * getRoot returns this view; bind casts the view it is given to RelativeLayout, so the layout's
   * top element must be one or the cast throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextInputEditText reminderDetailDatetimeField;

  @NonNull
  public final TextInputLayout reminderDetailDatetimeFieldLayout;

  /**
   * Holds the binding of the included switch layout, not a raw view; bind builds it from the view
   * found under the reminderDetailDoneSwitch id.
   */
  @NonNull
  public final FormSwitchBinding reminderDetailDoneSwitch;

  @NonNull
  public final TextInputEditText reminderDetailNameField;

  @NonNull
  public final TextInputLayout reminderDetailNameFieldLayout;

  @NonNull
  public final TextInputEditText reminderDetailNotesField;

  @NonNull
  public final TextInputLayout reminderDetailNotesFieldLayout;

  @NonNull
  public final MaterialButton reminderDetailSaveButton;

  @NonNull
  public final NestedScrollView reminderDetailScrollView;

  @NonNull
  public final RecyclerView reminderDetailTypeRecyclerView;

  @NonNull
  public final TextInputEditText reminderDetailVehicleField;

  @NonNull
  public final TextInputLayout reminderDetailVehicleFieldLayout;

  @NonNull
  public final TextView vehicleDetailVehicleName;

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every
   * lookup succeeded.
   */
  private FragmentReminderDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextInputEditText reminderDetailDatetimeField,
      @NonNull TextInputLayout reminderDetailDatetimeFieldLayout,
      @NonNull FormSwitchBinding reminderDetailDoneSwitch,
      @NonNull TextInputEditText reminderDetailNameField,
      @NonNull TextInputLayout reminderDetailNameFieldLayout,
      @NonNull TextInputEditText reminderDetailNotesField,
      @NonNull TextInputLayout reminderDetailNotesFieldLayout,
      @NonNull MaterialButton reminderDetailSaveButton,
      @NonNull NestedScrollView reminderDetailScrollView,
      @NonNull RecyclerView reminderDetailTypeRecyclerView,
      @NonNull TextInputEditText reminderDetailVehicleField,
      @NonNull TextInputLayout reminderDetailVehicleFieldLayout,
      @NonNull TextView vehicleDetailVehicleName) {
    this.rootView = rootView;
    this.reminderDetailDatetimeField = reminderDetailDatetimeField;
    this.reminderDetailDatetimeFieldLayout = reminderDetailDatetimeFieldLayout;
    this.reminderDetailDoneSwitch = reminderDetailDoneSwitch;
    this.reminderDetailNameField = reminderDetailNameField;
    this.reminderDetailNameFieldLayout = reminderDetailNameFieldLayout;
    this.reminderDetailNotesField = reminderDetailNotesField;
    this.reminderDetailNotesFieldLayout = reminderDetailNotesFieldLayout;
    this.reminderDetailSaveButton = reminderDetailSaveButton;
    this.reminderDetailScrollView = reminderDetailScrollView;
    this.reminderDetailTypeRecyclerView = reminderDetailTypeRecyclerView;
    this.reminderDetailVehicleField = reminderDetailVehicleField;
    this.reminderDetailVehicleFieldLayout = reminderDetailVehicleFieldLayout;
    this.vehicleDetailVehicleName = vehicleDetailVehicleName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater drops the root's XML layout_ params, so they take effect
    // only once the root is attached elsewhere with new params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so LayoutInflater can build layout params for the root; attachToRoot
    // stays false, so inflate returns the new root itself and that root, not parent, is what bind
    // receives.
    View root = inflater.inflate(R.layout.fragment_reminder_detail, parent, false);
    // With attachToParent true and a null parent, parent.addView throws NullPointerException, so
    // callers passing true must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported below.
    int id;
    // Every failed lookup breaks out of this block to the throw after it, and only full success
    // reaches the return inside. Lookups run in a fixed order, so when two views are missing only
    // the earlier one is named.
    missingId: {
      id = R.id.reminderDetailDatetimeField;
      TextInputEditText reminderDetailDatetimeField = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailDatetimeField == null) {
        break missingId;
      }

      id = R.id.reminderDetailDatetimeFieldLayout;
      TextInputLayout reminderDetailDatetimeFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailDatetimeFieldLayout == null) {
        break missingId;
      }

      id = R.id.reminderDetailDoneSwitch;
      // Fetched as a plain View because it roots an included layout; the typed binding is made
      // from it just after the null check.
      View reminderDetailDoneSwitch = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailDoneSwitch == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything FormSwitchBinding.bind throws ends
      // this method before the later ids are checked.
      FormSwitchBinding binding_reminderDetailDoneSwitch = FormSwitchBinding.bind(reminderDetailDoneSwitch);

      id = R.id.reminderDetailNameField;
      TextInputEditText reminderDetailNameField = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailNameField == null) {
        break missingId;
      }

      id = R.id.reminderDetailNameFieldLayout;
      TextInputLayout reminderDetailNameFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailNameFieldLayout == null) {
        break missingId;
      }

      id = R.id.reminderDetailNotesField;
      TextInputEditText reminderDetailNotesField = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailNotesField == null) {
        break missingId;
      }

      id = R.id.reminderDetailNotesFieldLayout;
      TextInputLayout reminderDetailNotesFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailNotesFieldLayout == null) {
        break missingId;
      }

      id = R.id.reminderDetailSaveButton;
      MaterialButton reminderDetailSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailSaveButton == null) {
        break missingId;
      }

      id = R.id.reminderDetailScrollView;
      NestedScrollView reminderDetailScrollView = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailScrollView == null) {
        break missingId;
      }

      id = R.id.reminderDetailTypeRecyclerView;
      RecyclerView reminderDetailTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.reminderDetailVehicleField;
      TextInputEditText reminderDetailVehicleField = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailVehicleField == null) {
        break missingId;
      }

      id = R.id.reminderDetailVehicleFieldLayout;
      TextInputLayout reminderDetailVehicleFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (reminderDetailVehicleFieldLayout == null) {
        break missingId;
      }

      // The id is the snake_case vehicle_detail_vehicle_name while the field is camel case, so
      // renaming the XML id means changing this R.id reference too.
      id = R.id.vehicle_detail_vehicle_name;
      TextView vehicleDetailVehicleName = ViewBindings.findChildViewById(rootView, id);
      if (vehicleDetailVehicleName == null) {
        break missingId;
      }

      // The cast assumes the view passed in is this layout's root; binding another view type
      // throws ClassCastException here even after every child was found.
      return new FragmentReminderDetailBinding((RelativeLayout) rootView,
          reminderDetailDatetimeField, reminderDetailDatetimeFieldLayout,
          binding_reminderDetailDoneSwitch, reminderDetailNameField,
          reminderDetailNameFieldLayout, reminderDetailNotesField,
          reminderDetailNotesFieldLayout, reminderDetailSaveButton, reminderDetailScrollView,
          reminderDetailTypeRecyclerView, reminderDetailVehicleField,
          reminderDetailVehicleFieldLayout, vehicleDetailVehicleName);
    }
    // Reached only through a break, with id still holding the id whose lookup returned null.
    // getResourceName turns that integer into the resource name. For example, a missing name field
    // is reported under its reminderDetailNameField entry rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is raised as NullPointerException carrying that name, so no partly filled
    // binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
