/*
 * Binds the password recovery form, a LinearLayout holding an email input field, its
 * TextInputLayout wrapper and a confirm button. The inflate overloads inflate without attaching
 * inside the inflater and optionally add the result to parent, then bind finds the three children
 * by id or throws for the first missing one.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class FragmentRecoverPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The field names are camelCase forms of snake_case ids such as recover_password_confirm_button,
   * and bind fixes that mapping.
   */
  @NonNull
  public final MaterialButton recoverPasswordConfirmButton;

  @NonNull
  public final TextInputEditText recoverPasswordEmailField;

  @NonNull
  public final TextInputLayout recoverPasswordEmailFieldLayout;

  /**
   * Private; bind is the only caller and passes views it has already checked.
   */
  private FragmentRecoverPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton recoverPasswordConfirmButton,
      @NonNull TextInputEditText recoverPasswordEmailField,
      @NonNull TextInputLayout recoverPasswordEmailFieldLayout) {
    this.rootView = rootView;
    this.recoverPasswordConfirmButton = recoverPasswordConfirmButton;
    this.recoverPasswordEmailField = recoverPasswordEmailField;
    this.recoverPasswordEmailFieldLayout = recoverPasswordEmailFieldLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that passes a null parent and false, so there is no attachment and no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecoverPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_recover_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecoverPasswordBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is button, field, field layout; if the button is missing, the exception
    // names recover_password_confirm_button whatever the state of the other two.
    missingId: {
      id = R.id.recover_password_confirm_button;
      MaterialButton recoverPasswordConfirmButton = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordConfirmButton == null) {
        break missingId;
      }

      id = R.id.recover_password_email_field;
      TextInputEditText recoverPasswordEmailField = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordEmailField == null) {
        break missingId;
      }

      id = R.id.recover_password_email_field_layout;
      TextInputLayout recoverPasswordEmailFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (recoverPasswordEmailFieldLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new FragmentRecoverPasswordBinding((LinearLayout) rootView,
          recoverPasswordConfirmButton, recoverPasswordEmailField, recoverPasswordEmailFieldLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // An exception is thrown rather than null returned, so callers never receive a partly built
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
