/*
 * Holds typed references to the eleven child views of the item_sos_request row: three image
 * buttons, two LinearLayout containers and six text views, under a LinearLayout root. Both inflate
 * overloads funnel into bind, which can also wrap a row that is already inflated. bind looks up
 * each id in alphabetical field order and returns a binding only when all eleven are present. The
 * first absent id aborts the lookup and is reported by resource name in the thrown exception.
 * Callers can rely on every public field being non-null once a binding exists.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

/**
 * Typed handles to the views of item_sos_request, a row of the SOS request lists.
 */
public final class ItemSosRequestBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton imbAccept;

  @NonNull
  public final ImageButton imbDelete;

  @NonNull
  public final ImageButton imbDeny;

  /**
   * A LinearLayout looked up by id like the other children. bind fails if the row has no view with
   * this id, or if the view found is not a LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutButtons;

  @NonNull
  public final LinearLayout layoutPhoneNumber;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvDivider;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvRelationship;

  private ItemSosRequestBinding(@NonNull LinearLayout rootView, @NonNull ImageButton imbAccept, @NonNull ImageButton imbDelete, @NonNull ImageButton imbDeny, @NonNull LinearLayout layoutButtons, @NonNull LinearLayout layoutPhoneNumber, @NonNull TextView tvDescription, @NonNull TextView tvDivider, @NonNull TextView tvEmail, @NonNull TextView tvName, @NonNull TextView tvPhoneNumber, @NonNull TextView tvRelationship) {
    this.rootView = rootView;
    this.imbAccept = imbAccept;
    this.imbDelete = imbDelete;
    this.imbDeny = imbDeny;
    this.layoutButtons = layoutButtons;
    this.layoutPhoneNumber = layoutPhoneNumber;
    this.tvDescription = tvDescription;
    this.tvDivider = tvDivider;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvRelationship = tvRelationship;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSosRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so root layout params from XML are dropped and the row is left
    // detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSosRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and then adds the row to parent only on request, so the
    // returned binding always wraps the row rather than the parent. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_sos_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSosRequestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // A missing view breaks out with id left on that view. For example, if imb_deny is absent,
    // imb_accept and imb_delete are found first, id stays R.id.imb_deny, and the exception names
    // it. Later ids such as tv_relationship are not checked at all.
    missingId: {
      id = R.id.imb_accept;
      ImageButton imbAccept = ViewBindings.findChildViewById(rootView, id);
      if (imbAccept == null) {
        break missingId;
      }

      id = R.id.imb_delete;
      ImageButton imbDelete = ViewBindings.findChildViewById(rootView, id);
      if (imbDelete == null) {
        break missingId;
      }

      id = R.id.imb_deny;
      ImageButton imbDeny = ViewBindings.findChildViewById(rootView, id);
      if (imbDeny == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      LinearLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_phone_number;
      LinearLayout layoutPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_divider;
      TextView tvDivider = ViewBindings.findChildViewById(rootView, id);
      if (tvDivider == null) {
        break missingId;
      }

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

      id = R.id.tv_phone_number;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tv_relationship;
      TextView tvRelationship = ViewBindings.findChildViewById(rootView, id);
      if (tvRelationship == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The cast needs a LinearLayout root and
      // throws ClassCastException for any other root type.
      return new ItemSosRequestBinding((LinearLayout) rootView, imbAccept, imbDelete, imbDeny, layoutButtons, layoutPhoneNumber, tvDescription, tvDivider, tvEmail, tvName, tvPhoneNumber, tvRelationship);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
