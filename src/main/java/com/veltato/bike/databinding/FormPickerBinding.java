/*
 * Gives typed access to the form_picker layout: a RelativeLayout holding three TextViews for an
 * error, a label and a value. The inflate overloads create the tree and pass it to bind. bind
 * finds the three children in order and throws, naming the first missing id, or returns a binding
 * whose final fields hold all three views.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FormPickerBinding implements ViewBinding {
  /**
   * Exposed through getRoot as RelativeLayout, the type bind casts the root to.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView formPickerError;

  @NonNull
  public final TextView formPickerLabel;

  @NonNull
  public final TextView formPickerValue;

  private FormPickerBinding(@NonNull RelativeLayout rootView, @NonNull TextView formPickerError,
      @NonNull TextView formPickerLabel, @NonNull TextView formPickerValue) {
    this.rootView = rootView;
    this.formPickerError = formPickerError;
    this.formPickerLabel = formPickerLabel;
    this.formPickerValue = formPickerValue;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back with no parent and no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that adding, when requested, is done only by the addView below;
    // calling with attachToParent true and a null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.form_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormPickerBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      // The error view is checked first, so it is the one reported if several ids are absent.
      id = R.id.form_picker_error;
      TextView formPickerError = ViewBindings.findChildViewById(rootView, id);
      if (formPickerError == null) {
        break missingId;
      }

      id = R.id.form_picker_label;
      TextView formPickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (formPickerLabel == null) {
        break missingId;
      }

      id = R.id.form_picker_value;
      TextView formPickerValue = ViewBindings.findChildViewById(rootView, id);
      if (formPickerValue == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new FormPickerBinding((RelativeLayout) rootView, formPickerError, formPickerLabel,
          formPickerValue);
    }
    // id is the lookup that failed; getResourceName converts it to a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
