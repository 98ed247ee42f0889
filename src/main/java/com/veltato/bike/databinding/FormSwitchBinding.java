/*
 * Gives typed access to the form_switch layout: a LinearLayout holding an error TextView, a label
 * TextView and a SwitchMaterial. Both inflate overloads inflate the layout and end in bind. bind
 * resolves the three children in order and builds the binding only when all are present, otherwise
 * it throws with the first missing id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.veltato.bike.R;

public final class FormSwitchBinding implements ViewBinding {
  /**
   * Exposed through getRoot as LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView formSwitchError;

  @NonNull
  public final TextView formSwitchLabel;

  /**
   * Typed as SwitchMaterial, so a view with this id of a different class fails in bind rather than
   * later at a call site.
   */
  @NonNull
  public final SwitchMaterial formSwitchSwitch;

  private FormSwitchBinding(@NonNull LinearLayout rootView, @NonNull TextView formSwitchError,
      @NonNull TextView formSwitchLabel, @NonNull SwitchMaterial formSwitchSwitch) {
    this.rootView = rootView;
    this.formSwitchError = formSwitchError;
    this.formSwitchLabel = formSwitchLabel;
    this.formSwitchSwitch = formSwitchSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach off, so the caller must place the returned root
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false while still passing parent keeps the parent's layout params; the
    // addView that follows does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.form_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormSwitchBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a break reports the view that was missing.
    int id;
    missingId: {
      id = R.id.form_switch_error;
      TextView formSwitchError = ViewBindings.findChildViewById(rootView, id);
      if (formSwitchError == null) {
        break missingId;
      }

      id = R.id.form_switch_label;
      TextView formSwitchLabel = ViewBindings.findChildViewById(rootView, id);
      if (formSwitchLabel == null) {
        break missingId;
      }

      // Looked up last, so it is reported only when the error and label views are both present.
      id = R.id.form_switch_switch;
      SwitchMaterial formSwitchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (formSwitchSwitch == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new FormSwitchBinding((LinearLayout) rootView, formSwitchError, formSwitchLabel,
          formSwitchSwitch);
    }
    // Reached only by break, with id holding the failed lookup's value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
