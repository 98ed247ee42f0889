/*
 * Gives typed access to the two required children of the fragment_service_bottomsheet_intro
 * layout: a text view and a Material button under a NestedScrollView root. The inflate overloads
 * create the view tree and pass its root to bind. bind looks both children up by ID and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentServiceBottomsheetIntroBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView serviceBottomSheetIntroGoToVehicles;

  @NonNull
  public final MaterialButton serviceBottomSheetIntroOkButton;

  private FragmentServiceBottomsheetIntroBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView serviceBottomSheetIntroGoToVehicles,
      @NonNull MaterialButton serviceBottomSheetIntroOkButton) {
    this.rootView = rootView;
    this.serviceBottomSheetIntroGoToVehicles = serviceBottomSheetIntroGoToVehicles;
    this.serviceBottomSheetIntroOkButton = serviceBottomSheetIntroOkButton;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceBottomsheetIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceBottomsheetIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since addView is then called on it. The
    // inflater itself is never asked to attach, so bind receives the layout's own root.
    View root = inflater.inflate(R.layout.fragment_service_bottomsheet_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBottomsheetIntroBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.serviceBottomSheetIntroGoToVehicles;
      TextView serviceBottomSheetIntroGoToVehicles = ViewBindings.findChildViewById(rootView, id);
      if (serviceBottomSheetIntroGoToVehicles == null) {
        break missingId;
      }

      id = R.id.serviceBottomSheetIntroOkButton;
      // A view with this ID that is not a MaterialButton throws ClassCastException at this
      // assignment.
      MaterialButton serviceBottomSheetIntroOkButton = ViewBindings.findChildViewById(rootView, id);
      if (serviceBottomSheetIntroOkButton == null) {
        break missingId;
      }

      // The root must be a NestedScrollView or this cast throws ClassCastException; it runs only
      // once both children are found.
      return new FragmentServiceBottomsheetIntroBinding((NestedScrollView) rootView,
          serviceBottomSheetIntroGoToVehicles, serviceBottomSheetIntroOkButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
