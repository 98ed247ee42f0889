/*
 * Holds typed references to the fragment_vehicle_tutorial layout: close, next and previous
 * buttons, a ViewPager and a ViewPagerIndicator inside a ConstraintLayout root. inflate produces
 * the view tree and passes it to bind. bind looks up each child by id in a fixed order and throws
 * naming the first id it cannot find. The root is exposed twice, through getRoot and through
 * rootPagerFrameContainer, and both give the same object.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.elnobex.utils.view.viewpager.ViewPagerIndicator;
import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentVehicleTutorialBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnTutorialCloseButton;

  @NonNull
  public final MaterialButton btnTutorialNextButton;

  @NonNull
  public final MaterialButton btnTutorialPrevButton;

  @NonNull
  public final ConstraintLayout rootPagerFrameContainer;

  @NonNull
  public final ViewPagerIndicator vehicleTutorialPagerIndicator;

  @NonNull
  public final ViewPager vpTutorial;

  private FragmentVehicleTutorialBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnTutorialCloseButton,
      @NonNull MaterialButton btnTutorialNextButton,
      @NonNull MaterialButton btnTutorialPrevButton,
      @NonNull ConstraintLayout rootPagerFrameContainer,
      @NonNull ViewPagerIndicator vehicleTutorialPagerIndicator, @NonNull ViewPager vpTutorial) {
    this.rootView = rootView;
    this.btnTutorialCloseButton = btnTutorialCloseButton;
    this.btnTutorialNextButton = btnTutorialNextButton;
    this.btnTutorialPrevButton = btnTutorialPrevButton;
    this.rootPagerFrameContainer = rootPagerFrameContainer;
    this.vehicleTutorialPagerIndicator = vehicleTutorialPagerIndicator;
    this.vpTutorial = vpTutorial;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVehicleTutorialBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVehicleTutorialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only to build layout params for the root; the view is attached
    // later, and only on request.
    View root = inflater.inflate(R.layout.fragment_vehicle_tutorial, parent, false);
    // With attachToParent true, the parent must be non-null or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVehicleTutorialBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup so that a break leaves the failing id behind for the error
    // message; lookups after a failing one are skipped.
    missingId: {
      id = R.id.btnTutorialCloseButton;
      ImageButton btnTutorialCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorialCloseButton == null) {
        break missingId;
      }

      id = R.id.btnTutorialNextButton;
      MaterialButton btnTutorialNextButton = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorialNextButton == null) {
        break missingId;
      }

      id = R.id.btnTutorialPrevButton;
      MaterialButton btnTutorialPrevButton = ViewBindings.findChildViewById(rootView, id);
      if (btnTutorialPrevButton == null) {
        break missingId;
      }

      // rootPagerFrameContainer is the root view itself rather than a child, so it needs no lookup
      // and no null check, and it cannot cause a break.
      ConstraintLayout rootPagerFrameContainer = (ConstraintLayout) rootView;

      id = R.id.vehicleTutorialPagerIndicator;
      // The found view is assigned to ViewPagerIndicator, so the layout must declare that class or
      // a subclass under this id, or the assignment throws ClassCastException.
      ViewPagerIndicator vehicleTutorialPagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (vehicleTutorialPagerIndicator == null) {
        break missingId;
      }

      id = R.id.vpTutorial;
      ViewPager vpTutorial = ViewBindings.findChildViewById(rootView, id);
      if (vpTutorial == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout root, the same assumption made for
      // rootPagerFrameContainer above.
      return new FragmentVehicleTutorialBinding((ConstraintLayout) rootView, btnTutorialCloseButton,
          btnTutorialNextButton, btnTutorialPrevButton, rootPagerFrameContainer,
          vehicleTutorialPagerIndicator, vpTutorial);
    }
    // For example, if the close and next buttons are found but btnTutorialPrevButton is missing,
    // id holds R.id.btnTutorialPrevButton and the message carries its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
