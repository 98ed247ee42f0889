/*
 * Binds the fragment_sos_set_as_primary_contact layout to typed fields: a save button, a phone
 * number input and its wrapping layout, back and status images, name and email texts, plus two
 * included layouts. bind finds each required ID in turn and turns the two included roots into
 * their own bindings, ActionBarBinding and ViewRs440SosContactMessageBinding, so their inner views
 * are reached through those objects. Any missing ID, here or inside an included layout, stops
 * binding with a NullPointerException.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class FragmentSosSetAsPrimaryContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etPhoneNumber;

  @NonNull
  public final ImageView imvBack;

  @NonNull
  public final ImageView imvStatus;

  /**
   * Wraps etPhoneNumber; both are looked up as separate IDs, so the layout must give each its own
   * ID.
   */
  @NonNull
  public final TextInputLayout layoutPhoneNumber;

  @NonNull
  public final ActionBarBinding toolbarLayout;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  /**
   * Nested binding for the included viewRs440Message layout; its inner views live on that object
   * rather than on this class.
   */
  @NonNull
  public final ViewRs440SosContactMessageBinding viewRs440Message;

  private FragmentSosSetAsPrimaryContactBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText etPhoneNumber,
      @NonNull ImageView imvBack, @NonNull ImageView imvStatus,
      @NonNull TextInputLayout layoutPhoneNumber, @NonNull ActionBarBinding toolbarLayout,
      @NonNull TextView tvEmail, @NonNull TextView tvName,
      @NonNull ViewRs440SosContactMessageBinding viewRs440Message) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.etPhoneNumber = etPhoneNumber;
    this.imvBack = imvBack;
    this.imvStatus = imvStatus;
    this.layoutPhoneNumber = layoutPhoneNumber;
    this.toolbarLayout = toolbarLayout;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.viewRs440Message = viewRs440Message;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosSetAsPrimaryContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosSetAsPrimaryContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root without attaching it; the root returned by
    // inflate is the layout's top view.
    View root = inflater.inflate(R.layout.fragment_sos_set_as_primary_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosSetAsPrimaryContactBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order written and id is set before each one, so the exception names the
    // first ID in that order that is absent; checks stop there.
    missingId: {
      id = R.id.btn_save;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.et_phone_number;
      TextInputEditText etPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.imv_back;
      ImageView imvBack = ViewBindings.findChildViewById(rootView, id);
      if (imvBack == null) {
        break missingId;
      }

      id = R.id.imv_status;
      ImageView imvStatus = ViewBindings.findChildViewById(rootView, id);
      if (imvStatus == null) {
        break missingId;
      }

      id = R.id.layout_phone_number;
      TextInputLayout layoutPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneNumber == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The toolbar's own binding validates its children now, so a fault in the included toolbar
      // throws before tv_email and the later IDs are checked.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      id = R.id.tv_email;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.viewRs440Message;
      // Looked up as a plain View because only the root of the included layout is needed to build
      // its binding.
      View viewRs440Message = ViewBindings.findChildViewById(rootView, id);
      if (viewRs440Message == null) {
        break missingId;
      }
      // ViewRs440SosContactMessageBinding.bind checks the included layout's own required IDs and
      // can throw for an ID that belongs to that layout rather than this one.
      ViewRs440SosContactMessageBinding binding_viewRs440Message = ViewRs440SosContactMessageBinding.bind(viewRs440Message);

      // The cast requires the layout's top view to be a LinearLayout; both nested bindings are
      // stored in place of their raw root views.
      return new FragmentSosSetAsPrimaryContactBinding((LinearLayout) rootView, btnSave,
          etPhoneNumber, imvBack, imvStatus, layoutPhoneNumber, binding_toolbarLayout, tvEmail,
          tvName, binding_viewRs440Message);
    }
    // The message uses the resource name of the ID left in id, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
