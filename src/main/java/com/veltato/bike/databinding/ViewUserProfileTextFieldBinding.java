/*
 * Links view_user_profile_text_field, whose root is a LinearLayout, to a label, an editable input
 * field and the TextInputLayout that wraps the field. The inflate overloads build the view tree
 * and pass it to bind. bind looks up label, field and wrapper in that order and returns a binding
 * only when all three exist. Otherwise it throws a NullPointerException naming the first id not
 * found. The fields are final, so a caller may hold them for the life of the binding.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class ViewUserProfileTextFieldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView textFieldLabel;

  @NonNull
  public final TextInputEditText textFieldValue;

  @NonNull
  public final TextInputLayout textFieldValueLayout;

  private ViewUserProfileTextFieldBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textFieldLabel, @NonNull TextInputEditText textFieldValue,
      @NonNull TextInputLayout textFieldValueLayout) {
    this.rootView = rootView;
    this.textFieldLabel = textFieldLabel;
    this.textFieldValue = textFieldValue;
    this.textFieldValueLayout = textFieldValueLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewUserProfileTextFieldBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewUserProfileTextFieldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; addView attaches it
    // separately, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_user_profile_text_field, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewUserProfileTextFieldBinding bind(@NonNull View rootView) {
    // id holds the first missing view's id when the block is left early.
    int id;
    missingId: {
      // Resource ids use underscores, such as text_field_label, while the fields use camel case;
      // each lookup sets id first so a break reports the right name.
      id = R.id.text_field_label;
      TextView textFieldLabel = ViewBindings.findChildViewById(rootView, id);
      if (textFieldLabel == null) {
        break missingId;
      }

      id = R.id.text_field_value;
      // findChildViewById is generic, so a view with this id of another type throws
      // ClassCastException at this assignment instead of taking the missing-id path.
      TextInputEditText textFieldValue = ViewBindings.findChildViewById(rootView, id);
      if (textFieldValue == null) {
        break missingId;
      }

      id = R.id.text_field_value_layout;
      TextInputLayout textFieldValueLayout = ViewBindings.findChildViewById(rootView, id);
      if (textFieldValueLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new ViewUserProfileTextFieldBinding((LinearLayout) rootView, textFieldLabel,
          textFieldValue, textFieldValueLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
