/*
 * Gives typed access to the views of the country-selection layout, whose root is a ViewFlipper.
 * Both inflate overloads build the layout from its resource and pass the root to bind. bind looks
 * up each required child by id and wraps the two included layouts in their own binding classes,
 * then passes everything to the private constructor. After bind returns, callers reach every view
 * through the public final fields and getRoot without further lookups.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentCountrySelectBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object as viewFlipper, because bind casts the one root
   * view into both.
   */
  @NonNull
  private final ViewFlipper rootView;

  @NonNull
  public final ConstraintLayout firstScreen;

  @NonNull
  public final RelativeLayout secondScreen;

  @NonNull
  public final MaterialButton selectCountryButton;

  @NonNull
  public final LinearLayout selectCountryButtonContainer;

  @NonNull
  public final MaterialButton selectCountryOkButton;

  @NonNull
  public final RecyclerView selectCountryRecyclerView;

  @NonNull
  public final TextView selectCountrySubtitle;

  /**
   * An included layout is held as its binding object rather than as a plain View, so the views
   * inside the include are reached through this object's own fields.
   */
  @NonNull
  public final FormSwitchBinding selectCountryTermsConditionsSwitch;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  /**
   * Not found by id: bind casts the layout root itself into this field.
   */
  @NonNull
  public final ViewFlipper viewFlipper;

  private FragmentCountrySelectBinding(@NonNull ViewFlipper rootView,
      @NonNull ConstraintLayout firstScreen, @NonNull RelativeLayout secondScreen,
      @NonNull MaterialButton selectCountryButton,
      @NonNull LinearLayout selectCountryButtonContainer,
      @NonNull MaterialButton selectCountryOkButton,
      @NonNull RecyclerView selectCountryRecyclerView, @NonNull TextView selectCountrySubtitle,
      @NonNull FormSwitchBinding selectCountryTermsConditionsSwitch,
      @NonNull ActionBarBinding toolbarLayout, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.firstScreen = firstScreen;
    this.secondScreen = secondScreen;
    this.selectCountryButton = selectCountryButton;
    this.selectCountryButtonContainer = selectCountryButtonContainer;
    this.selectCountryOkButton = selectCountryOkButton;
    this.selectCountryRecyclerView = selectCountryRecyclerView;
    this.selectCountrySubtitle = selectCountrySubtitle;
    this.selectCountryTermsConditionsSwitch = selectCountryTermsConditionsSwitch;
    this.toolbarLayout = toolbarLayout;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public ViewFlipper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountrySelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountrySelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false here; parent only supplies layout params for the root,
    // and attaching is done as a separate step below.
    View root = inflater.inflate(R.layout.fragment_country_select, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, because it is
      // dereferenced here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountrySelectBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup can be reported by name.
    int id;
    // Labeled block: each failed lookup breaks to the code after the block and skips the remaining
    // lookups, so only the first missing id in this order is reported.
    missingId: {
      id = R.id.firstScreen;
      ConstraintLayout firstScreen = ViewBindings.findChildViewById(rootView, id);
      if (firstScreen == null) {
        break missingId;
      }

      id = R.id.secondScreen;
      RelativeLayout secondScreen = ViewBindings.findChildViewById(rootView, id);
      if (secondScreen == null) {
        break missingId;
      }

      id = R.id.selectCountryButton;
      MaterialButton selectCountryButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryButton == null) {
        break missingId;
      }

      id = R.id.selectCountryButtonContainer;
      LinearLayout selectCountryButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryButtonContainer == null) {
        break missingId;
      }

      id = R.id.selectCountryOkButton;
      MaterialButton selectCountryOkButton = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryOkButton == null) {
        break missingId;
      }

      id = R.id.selectCountryRecyclerView;
      RecyclerView selectCountryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryRecyclerView == null) {
        break missingId;
      }

      id = R.id.selectCountrySubtitle;
      TextView selectCountrySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (selectCountrySubtitle == null) {
        break missingId;
      }

      id = R.id.selectCountryTermsConditionsSwitch;
      View selectCountryTermsConditionsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (selectCountryTermsConditionsSwitch == null) {
        break missingId;
      }
      // The included view is wrapped only after its null check, so its own bind always receives a
      // view that was found.
      FormSwitchBinding binding_selectCountryTermsConditionsSwitch = FormSwitchBinding.bind(selectCountryTermsConditionsSwitch);

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      // The root itself is the flipper; if the layout root is any other type, this cast throws
      // ClassCastException.
      ViewFlipper viewFlipper = (ViewFlipper) rootView;

      return new FragmentCountrySelectBinding((ViewFlipper) rootView, firstScreen, secondScreen,
          selectCountryButton, selectCountryButtonContainer, selectCountryOkButton,
          selectCountryRecyclerView, selectCountrySubtitle, binding_selectCountryTermsConditionsSwitch,
          binding_toolbarLayout, viewFlipper);
    }
    // getResourceName gives the full package:type/entry name; for example, a missing subtitle is
    // reported with an entry of id/selectCountrySubtitle rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view surfaces as a NullPointerException, whichever lookup failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
