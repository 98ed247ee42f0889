/*
 * Binds the fragment_service_detail_bottomsheet_save layout: a LinearLayout with three Material
 * text inputs (date, km and service) and a save button. Each input is held both as its
 * TextInputLayout wrapper and as its TextInputEditText. inflate turns the layout resource into
 * views and hands the root to bind. bind checks the seven children one by one and either builds
 * the binding or throws a NullPointerException naming the first missing ID.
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

/**
 * Each input appears twice: the Field is the editable text view, and the FieldLayout is the
 * TextInputLayout around it, the wrapper that carries hint and error display.
 */
public final class FragmentServiceDetailBottomsheetSaveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText serviceDetailSaveBottomSheetDateField;

  @NonNull
  public final TextInputLayout serviceDetailSaveBottomSheetDateFieldLayout;

  @NonNull
  public final TextInputEditText serviceDetailSaveBottomSheetKmField;

  @NonNull
  public final TextInputLayout serviceDetailSaveBottomSheetKmFieldLayout;

  @NonNull
  public final MaterialButton serviceDetailSaveBottomSheetSaveButton;

  @NonNull
  public final TextInputEditText serviceDetailSaveBottomSheetServiceField;

  @NonNull
  public final TextInputLayout serviceDetailSaveBottomSheetServiceFieldLayout;

  private FragmentServiceDetailBottomsheetSaveBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText serviceDetailSaveBottomSheetDateField,
      @NonNull TextInputLayout serviceDetailSaveBottomSheetDateFieldLayout,
      @NonNull TextInputEditText serviceDetailSaveBottomSheetKmField,
      @NonNull TextInputLayout serviceDetailSaveBottomSheetKmFieldLayout,
      @NonNull MaterialButton serviceDetailSaveBottomSheetSaveButton,
      @NonNull TextInputEditText serviceDetailSaveBottomSheetServiceField,
      @NonNull TextInputLayout serviceDetailSaveBottomSheetServiceFieldLayout) {
    this.rootView = rootView;
    this.serviceDetailSaveBottomSheetDateField = serviceDetailSaveBottomSheetDateField;
    this.serviceDetailSaveBottomSheetDateFieldLayout = serviceDetailSaveBottomSheetDateFieldLayout;
    this.serviceDetailSaveBottomSheetKmField = serviceDetailSaveBottomSheetKmField;
    this.serviceDetailSaveBottomSheetKmFieldLayout = serviceDetailSaveBottomSheetKmFieldLayout;
    this.serviceDetailSaveBottomSheetSaveButton = serviceDetailSaveBottomSheetSaveButton;
    this.serviceDetailSaveBottomSheetServiceField = serviceDetailSaveBottomSheetServiceField;
    this.serviceDetailSaveBottomSheetServiceFieldLayout = serviceDetailSaveBottomSheetServiceFieldLayout;
  }

  /**
   * Returns the root that bind cast to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root's layout_ attributes go unused.
   */
  @NonNull
  public static FragmentServiceDetailBottomsheetSaveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceDetailBottomsheetSaveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build LayoutParams. Attaching is never left to the
    // inflater, so the returned root is the layout's own root. attachToParent true with a null
    // parent fails at addView with NullPointerException.
    View root = inflater.inflate(R.layout.fragment_service_detail_bottomsheet_save, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceDetailBottomsheetSaveBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    // id lives outside the labelled block, so after a break it still holds the ID whose lookup
    // returned null.
    missingId: {
      id = R.id.serviceDetailSaveBottomSheetDateField;
      // Lookup order follows field order: date field and layout, km field and layout, save button,
      // then service field and layout. This order decides which ID is reported when several are
      // missing.
      TextInputEditText serviceDetailSaveBottomSheetDateField = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailSaveBottomSheetDateField == null) {
        break missingId;
      }

      id = R.id.serviceDetailSaveBottomSheetDateFieldLayout;
      // If this ID belongs to a view that is not a TextInputLayout, the generic lookup's
      // assignment throws ClassCastException, not the missing-view error.
      TextInputLayout serviceDetailSaveBottomSheetDateFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailSaveBottomSheetDateFieldLayout == null) {
        break missingId;
      }

      id = R.id.serviceDetailSaveBottomSheetKmField;
      TextInputEditText serviceDetailSaveBottomSheetKmField = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailSaveBottomSheetKmField == null) {
        break missingId;
      }

      id = R.id.serviceDetailSaveBottomSheetKmFieldLayout;
      TextInputLayout serviceDetailSaveBottomSheetKmFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailSaveBottomSheetKmFieldLayout == null) {
        break missingId;
      }

      id = R.id.serviceDetailSaveBottomSheetSaveButton;
      MaterialButton serviceDetailSaveBottomSheetSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailSaveBottomSheetSaveButton == null) {
        break missingId;
      }

      id = R.id.serviceDetailSaveBottomSheetServiceField;
      TextInputEditText serviceDetailSaveBottomSheetServiceField = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailSaveBottomSheetServiceField == null) {
        break missingId;
      }

      id = R.id.serviceDetailSaveBottomSheetServiceFieldLayout;
      TextInputLayout serviceDetailSaveBottomSheetServiceFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceDetailSaveBottomSheetServiceFieldLayout == null) {
        break missingId;
      }

      // Runs only once all seven views are found; a root that is not a LinearLayout throws
      // ClassCastException at the cast.
      return new FragmentServiceDetailBottomsheetSaveBinding((LinearLayout) rootView,
          serviceDetailSaveBottomSheetDateField, serviceDetailSaveBottomSheetDateFieldLayout,
          serviceDetailSaveBottomSheetKmField, serviceDetailSaveBottomSheetKmFieldLayout,
          serviceDetailSaveBottomSheetSaveButton, serviceDetailSaveBottomSheetServiceField,
          serviceDetailSaveBottomSheetServiceFieldLayout);
    }
    // A missing km field, for instance, leaves id at R.id.serviceDetailSaveBottomSheetKmField, so
    // the message ends with :id/serviceDetailSaveBottomSheetKmField.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
