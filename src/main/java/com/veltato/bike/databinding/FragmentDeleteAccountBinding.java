/*
 * Binds the delete-account layout: a RelativeLayout root with a text input and its
 * TextInputLayout, four TextViews, an ImageView, a LinearLayout, a nested RelativeLayout and an
 * included action bar. inflate builds the views from the layout resource and delegates to bind.
 * bind finds all ten children by id and wraps the included bar in ActionBarBinding, then builds
 * the binding. If any child is absent, bind stops with an exception naming the first missing id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class FragmentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a LinearLayout, not a Button, so callers get only layout and View APIs such as click
   * listeners on it.
   */
  @NonNull
  public final LinearLayout btnDeleteAccount;

  @NonNull
  public final TextInputLayout deleteAccountProfileFieldLayout;

  /**
   * Found by its own id rather than through deleteAccountProfileFieldLayout, so both ids must be
   * present in the layout.
   */
  @NonNull
  public final TextInputEditText edtProfileName;

  @NonNull
  public final ImageView imvBackDeleteAccount;

  @NonNull
  public final RelativeLayout relTop;

  /**
   * Held as the included bar's binding; it uses the same toolbar_layout id and the same wrapping
   * as toolbarLayout in FragmentCountrySelectBinding.
   */
  @NonNull
  public final ActionBarBinding toolbarLayout;

  @NonNull
  public final TextView tvDeleteAccount;

  @NonNull
  public final TextView tvDeleteAccountDescription;

  @NonNull
  public final TextView tvDeleteAccountTitle;

  @NonNull
  public final TextView tvReenterProfile;

  /**
   * Only bind calls this, after every lookup has succeeded, which is what keeps each field
   * non-null.
   */
  private FragmentDeleteAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout btnDeleteAccount,
      @NonNull TextInputLayout deleteAccountProfileFieldLayout,
      @NonNull TextInputEditText edtProfileName, @NonNull ImageView imvBackDeleteAccount,
      @NonNull RelativeLayout relTop, @NonNull ActionBarBinding toolbarLayout,
      @NonNull TextView tvDeleteAccount, @NonNull TextView tvDeleteAccountDescription,
      @NonNull TextView tvDeleteAccountTitle, @NonNull TextView tvReenterProfile) {
    this.rootView = rootView;
    this.btnDeleteAccount = btnDeleteAccount;
    this.deleteAccountProfileFieldLayout = deleteAccountProfileFieldLayout;
    this.edtProfileName = edtProfileName;
    this.imvBackDeleteAccount = imvBackDeleteAccount;
    this.relTop = relTop;
    this.toolbarLayout = toolbarLayout;
    this.tvDeleteAccount = tvDeleteAccount;
    this.tvDeleteAccountDescription = tvDeleteAccountDescription;
    this.tvDeleteAccountTitle = tvDeleteAccountTitle;
    this.tvReenterProfile = tvReenterProfile;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the views detached and without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, only when requested.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup can be reported by name.
    int id;
    // Lookups follow field order; for example, if only the included toolbar is missing,
    // btnDeleteAccount through relTop are found first and the message names toolbar_layout.
    missingId: {
      id = R.id.btnDeleteAccount;
      LinearLayout btnDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteAccount == null) {
        break missingId;
      }

      id = R.id.delete_account_profile_field_layout;
      TextInputLayout deleteAccountProfileFieldLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountProfileFieldLayout == null) {
        break missingId;
      }

      id = R.id.edt_profile_name;
      TextInputEditText edtProfileName = ViewBindings.findChildViewById(rootView, id);
      if (edtProfileName == null) {
        break missingId;
      }

      id = R.id.imv_back_delete_account;
      ImageView imvBackDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (imvBackDeleteAccount == null) {
        break missingId;
      }

      id = R.id.rel_top;
      RelativeLayout relTop = ViewBindings.findChildViewById(rootView, id);
      if (relTop == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Runs before the remaining four TextView lookups, so any exception from the included
      // layout's own binding arises before those ids are checked.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      id = R.id.tvDeleteAccount;
      TextView tvDeleteAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccount == null) {
        break missingId;
      }

      id = R.id.tv_delete_account_description;
      TextView tvDeleteAccountDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccountDescription == null) {
        break missingId;
      }

      id = R.id.tv_delete_account_title;
      TextView tvDeleteAccountTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDeleteAccountTitle == null) {
        break missingId;
      }

      id = R.id.tv_reenter_profile;
      TextView tvReenterProfile = ViewBindings.findChildViewById(rootView, id);
      if (tvReenterProfile == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
      return new FragmentDeleteAccountBinding((RelativeLayout) rootView, btnDeleteAccount,
          deleteAccountProfileFieldLayout, edtProfileName, imvBackDeleteAccount, relTop,
          binding_toolbarLayout, tvDeleteAccount, tvDeleteAccountDescription, tvDeleteAccountTitle,
          tvReenterProfile);
    }
    // Converts the last looked-up id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
