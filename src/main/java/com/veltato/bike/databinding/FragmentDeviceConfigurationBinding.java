/*
 * Binds the views of the device configuration layout to typed fields, so callers reach them
 * without doing their own lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind finds each required child by id, in a fixed order, and constructs the holder only
 * when all eight are found. The first absent child stops the lookups and raises a
 * NullPointerException naming that id, so a holder never exists with a null field. Callers read
 * the views through the public final fields and read the tree through getRoot.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentDeviceConfigurationBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot with its concrete
   * ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioGroup deviceConfigRadioGroup;

  @NonNull
  public final TextView deviceConfigTitle;

  @NonNull
  public final TextView deviceConfigType;

  @NonNull
  public final MaterialButton deviceConfigUnpairButton;

  /**
   * The four option buttons are separate fields, each found by its own id, so removing any one of
   * them from the layout makes bind fail.
   */
  @NonNull
  public final RadioButton option1;

  @NonNull
  public final RadioButton option2;

  @NonNull
  public final RadioButton option3;

  @NonNull
  public final RadioButton option4;

  /**
   * Private, so bind is the only way to create a holder, and every view it passes in has already
   * been checked for null.
   */
  private FragmentDeviceConfigurationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioGroup deviceConfigRadioGroup, @NonNull TextView deviceConfigTitle,
      @NonNull TextView deviceConfigType, @NonNull MaterialButton deviceConfigUnpairButton,
      @NonNull RadioButton option1, @NonNull RadioButton option2, @NonNull RadioButton option3,
      @NonNull RadioButton option4) {
    this.rootView = rootView;
    this.deviceConfigRadioGroup = deviceConfigRadioGroup;
    this.deviceConfigTitle = deviceConfigTitle;
    this.deviceConfigType = deviceConfigType;
    this.deviceConfigUnpairButton = deviceConfigUnpairButton;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
    this.option4 = option4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceConfigurationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceConfigurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so a given parent only supplies layout
    // parameters for the root; attaching happens by hand below, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_device_configuration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceConfigurationBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which names it in the exception below.
    int id;
    // Each lookup assigns id before searching, so on a break id holds the view that was not found.
    // For example, if only option3 is missing, the first six lookups succeed, id is R.id.option3,
    // and the message ends with that id's full resource name.
    missingId: {
      id = R.id.deviceConfigRadioGroup;
      RadioGroup deviceConfigRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (deviceConfigRadioGroup == null) {
        break missingId;
      }

      id = R.id.deviceConfigTitle;
      TextView deviceConfigTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceConfigTitle == null) {
        break missingId;
      }

      id = R.id.deviceConfigType;
      TextView deviceConfigType = ViewBindings.findChildViewById(rootView, id);
      if (deviceConfigType == null) {
        break missingId;
      }

      id = R.id.deviceConfigUnpairButton;
      MaterialButton deviceConfigUnpairButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceConfigUnpairButton == null) {
        break missingId;
      }

      id = R.id.option1;
      RadioButton option1 = ViewBindings.findChildViewById(rootView, id);
      if (option1 == null) {
        break missingId;
      }

      id = R.id.option2;
      RadioButton option2 = ViewBindings.findChildViewById(rootView, id);
      if (option2 == null) {
        break missingId;
      }

      id = R.id.option3;
      RadioButton option3 = ViewBindings.findChildViewById(rootView, id);
      if (option3 == null) {
        break missingId;
      }

      id = R.id.option4;
      RadioButton option4 = ViewBindings.findChildViewById(rootView, id);
      if (option4 == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new FragmentDeviceConfigurationBinding((ConstraintLayout) rootView,
          deviceConfigRadioGroup, deviceConfigTitle, deviceConfigType, deviceConfigUnpairButton,
          option1, option2, option3, option4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
