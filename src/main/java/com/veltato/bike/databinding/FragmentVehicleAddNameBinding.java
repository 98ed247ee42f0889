/*
 * Binds the vehicle name form layout, whose root is a ConstraintLayout, to its save button, its
 * text input field, a TextInputLayout and a title. inflate creates the tree and calls bind. bind
 * looks up the four ids in order and constructs the binding only when all are present; a missing
 * one produces a NullPointerException carrying its resource name.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class FragmentVehicleAddNameBinding implements ViewBinding {
  /**
   * Root of the form; getRoot returns this same instance on every call, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton vehiclePairingAddNameButtonSave;

  /**
   * The editable field and the TextInputLayout are separate members. Entered text comes from the
   * TextInputEditText, while layout-level features of TextInputLayout, such as error text, belong
   * to the other member.
   */
  @NonNull
  public final TextInputEditText vehiclePairingAddNameNameField;

  @NonNull
  public final TextInputLayout vehiclePairingAddNameNameLayout;

  @NonNull
  public final TextView vehiclePairingAddNameTitle;

  private FragmentVehicleAddNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton vehiclePairingAddNameButtonSave,
      @NonNull TextInputEditText vehiclePairingAddNameNameField,
      @NonNull TextInputLayout vehiclePairingAddNameNameLayout,
      @NonNull TextView vehiclePairingAddNameTitle) {
    this.rootView = rootView;
    this.vehiclePairingAddNameButtonSave = vehiclePairingAddNameButtonSave;
    this.vehiclePairingAddNameNameField = vehiclePairingAddNameNameField;
    this.vehiclePairingAddNameNameLayout = vehiclePairingAddNameNameLayout;
    this.vehiclePairingAddNameTitle = vehiclePairingAddNameTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleAddNameBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching: the caller places getRoot() into the hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleAddNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below instead of by the inflater, so the parent only supplies
    // layout params here. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_vehicle_add_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleAddNameBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    // The lookups run in declaration order, and the first null breaks out to the throw, leaving id
    // set to that view's id.
    missingId: {
      id = R.id.vehicle_pairing_add_name_button_save;
      MaterialButton vehiclePairingAddNameButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingAddNameButtonSave == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_add_name_name_field;
      TextInputEditText vehiclePairingAddNameNameField = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingAddNameNameField == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_add_name_name_layout;
      TextInputLayout vehiclePairingAddNameNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingAddNameNameLayout == null) {
        break missingId;
      }

      id = R.id.vehicle_pairing_add_name_title;
      TextView vehiclePairingAddNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (vehiclePairingAddNameTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one. The
      // remaining arguments follow the constructor's parameter order.
      return new FragmentVehicleAddNameBinding((ConstraintLayout) rootView,
          vehiclePairingAddNameButtonSave, vehiclePairingAddNameNameField,
          vehiclePairingAddNameNameLayout, vehiclePairingAddNameTitle);
    }
    // getResourceName turns the integer id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
