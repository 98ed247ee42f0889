/*
 * Binds a dialog layout rooted at a LinearLayoutCompat. It shows a title, a label and a
 * description for each of three driving modes (eco, normal and sport), plus close and learn-more
 * buttons and an inner infoContainer layout. inflate builds the view tree, optionally attaches it
 * to a parent, and passes the inflated root to bind. bind looks up the ten child views by id in a
 * fixed order and stops at the first missing one. Callers then set texts and click listeners
 * through the typed fields without further lookups.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class SmartRangeDrivingModeDialogBinding implements ViewBinding {
  /**
   * Typed as LinearLayoutCompat so getRoot needs no cast by callers. bind enforces this type with
   * its cast on the root.
   */
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatTextView drivingModeEcoDesc;

  @NonNull
  public final AppCompatTextView drivingModeEcoLabel;

  @NonNull
  public final AppCompatTextView drivingModeNormalDesc;

  @NonNull
  public final AppCompatTextView drivingModeNormalLabel;

  @NonNull
  public final AppCompatTextView drivingModeSportDesc;

  @NonNull
  public final AppCompatTextView drivingModeSportLabel;

  @NonNull
  public final MaterialButton drivingModesInfoCloseBtn;

  @NonNull
  public final MaterialButton drivingModesInfoLearnMoreBtn;

  @NonNull
  public final AppCompatTextView drivingModesInfoTitle;

  @NonNull
  public final LinearLayoutCompat infoContainer;

  /**
   * Private, so the only way to get an instance is through bind, which supplies every view
   * non-null.
   */
  private SmartRangeDrivingModeDialogBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull AppCompatTextView drivingModeEcoDesc,
      @NonNull AppCompatTextView drivingModeEcoLabel,
      @NonNull AppCompatTextView drivingModeNormalDesc,
      @NonNull AppCompatTextView drivingModeNormalLabel,
      @NonNull AppCompatTextView drivingModeSportDesc,
      @NonNull AppCompatTextView drivingModeSportLabel,
      @NonNull MaterialButton drivingModesInfoCloseBtn,
      @NonNull MaterialButton drivingModesInfoLearnMoreBtn,
      @NonNull AppCompatTextView drivingModesInfoTitle,
      @NonNull LinearLayoutCompat infoContainer) {
    this.rootView = rootView;
    this.drivingModeEcoDesc = drivingModeEcoDesc;
    this.drivingModeEcoLabel = drivingModeEcoLabel;
    this.drivingModeNormalDesc = drivingModeNormalDesc;
    this.drivingModeNormalLabel = drivingModeNormalLabel;
    this.drivingModeSportDesc = drivingModeSportDesc;
    this.drivingModeSportLabel = drivingModeSportLabel;
    this.drivingModesInfoCloseBtn = drivingModesInfoCloseBtn;
    this.drivingModesInfoLearnMoreBtn = drivingModesInfoLearnMoreBtn;
    this.drivingModesInfoTitle = drivingModesInfoTitle;
    this.infoContainer = infoContainer;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent and no attach. Without a parent, the root's layout attributes have no
   * parent from which to build layout params.
   */
  @NonNull
  public static SmartRangeDrivingModeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SmartRangeDrivingModeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root rather than the
    // parent, and bind always receives that root. The parent, when given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.smart_range_driving_mode_dialog, parent, false);
    // With attachToParent true, parent must be non-null because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SmartRangeDrivingModeDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Lookups run in field order. If several views are missing, only the first in that order is
    // reported; for example, with both drivingModeEcoDesc and infoContainer absent, the message
    // names drivingModeEcoDesc.
    missingId: {
      id = R.id.drivingModeEcoDesc;
      AppCompatTextView drivingModeEcoDesc = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeEcoDesc == null) {
        break missingId;
      }

      id = R.id.drivingModeEcoLabel;
      AppCompatTextView drivingModeEcoLabel = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeEcoLabel == null) {
        break missingId;
      }

      id = R.id.drivingModeNormalDesc;
      AppCompatTextView drivingModeNormalDesc = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeNormalDesc == null) {
        break missingId;
      }

      id = R.id.drivingModeNormalLabel;
      AppCompatTextView drivingModeNormalLabel = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeNormalLabel == null) {
        break missingId;
      }

      id = R.id.drivingModeSportDesc;
      AppCompatTextView drivingModeSportDesc = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeSportDesc == null) {
        break missingId;
      }

      id = R.id.drivingModeSportLabel;
      AppCompatTextView drivingModeSportLabel = ViewBindings.findChildViewById(rootView, id);
      if (drivingModeSportLabel == null) {
        break missingId;
      }

      id = R.id.drivingModesInfoCloseBtn;
      MaterialButton drivingModesInfoCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (drivingModesInfoCloseBtn == null) {
        break missingId;
      }

      id = R.id.drivingModesInfoLearnMoreBtn;
      MaterialButton drivingModesInfoLearnMoreBtn = ViewBindings.findChildViewById(rootView, id);
      if (drivingModesInfoLearnMoreBtn == null) {
        break missingId;
      }

      id = R.id.drivingModesInfoTitle;
      AppCompatTextView drivingModesInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (drivingModesInfoTitle == null) {
        break missingId;
      }

      // infoContainer is looked up by id beneath the root, so it is a separate LinearLayoutCompat
      // from rootView.
      id = R.id.infoContainer;
      LinearLayoutCompat infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // The root is cast only after all lookups succeed. A layout with a missing child fails with
      // the NullPointerException below, while a root of the wrong type fails here with
      // ClassCastException.
      return new SmartRangeDrivingModeDialogBinding((LinearLayoutCompat) rootView,
          drivingModeEcoDesc, drivingModeEcoLabel, drivingModeNormalDesc, drivingModeNormalLabel,
          drivingModeSportDesc, drivingModeSportLabel, drivingModesInfoCloseBtn,
          drivingModesInfoLearnMoreBtn, drivingModesInfoTitle, infoContainer);
    }
    // Example: if drivingModesInfoLearnMoreBtn is absent, id still holds
    // R.id.drivingModesInfoLearnMoreBtn, and the message ends with
    // id/drivingModesInfoLearnMoreBtn.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
