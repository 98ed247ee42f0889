/*
 * Inflates or wraps a card-rooted layout and resolves its title text and two buttons into final
 * fields, so callers reach them without repeated lookups. Both inflate overloads end in bind,
 * which checks each required child in turn and fails with the missing id's resource name. Once
 * built, the object only hands out the references it was given.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class FragmentLockUnlockWidgetBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnDismiss;

  @NonNull
  public final MaterialButton btnLetsGo;

  @NonNull
  public final MaterialCardView cvContainer;

  @NonNull
  public final TextView tvTitle;

  private FragmentLockUnlockWidgetBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnDismiss, @NonNull MaterialButton btnLetsGo,
      @NonNull MaterialCardView cvContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnDismiss = btnDismiss;
    this.btnLetsGo = btnLetsGo;
    this.cvContainer = cvContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLockUnlockWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLockUnlockWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach set to false, inflate returns the new root rather than the parent, while the
    // parent still supplies layout params. Attaching is done by hand afterwards, so parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_lock_unlock_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLockUnlockWidgetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the last id tried, so a break out of this block lets the message below name
    // exactly the absent view. For example, with btnDismiss present and btnLetsGo absent, it
    // reports btnLetsGo.
    missingId: {
      id = R.id.btnDismiss;
      MaterialButton btnDismiss = ViewBindings.findChildViewById(rootView, id);
      if (btnDismiss == null) {
        break missingId;
      }

      id = R.id.btnLetsGo;
      MaterialButton btnLetsGo = ViewBindings.findChildViewById(rootView, id);
      if (btnLetsGo == null) {
        break missingId;
      }

      // Taken from the root itself, not looked up; a root that is not a MaterialCardView throws
      // ClassCastException here.
      MaterialCardView cvContainer = (MaterialCardView) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentLockUnlockWidgetBinding((MaterialCardView) rootView, btnDismiss, btnLetsGo,
          cvContainer, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
