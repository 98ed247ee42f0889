/*
 * Binds the restore-data screen, whose only required child is a LinearLayout container for the
 * restore button inside a LinearLayout root. Inflation produces the root and hands it to bind.
 * bind checks that one id and either wraps both views or throws an exception naming it.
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

import com.veltato.bike.R;

public final class FragmentRestoreDataBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up with the snake_case id layout_button_restore rather than the camel-case field name,
   * so renaming the XML id means changing the R.id reference in bind.
   */
  @NonNull
  public final LinearLayout layoutButtonRestore;

  private FragmentRestoreDataBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutButtonRestore) {
    this.rootView = rootView;
    this.layoutButtonRestore = layoutButtonRestore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestoreDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestoreDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_restore_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestoreDataBinding bind(@NonNull View rootView) {
    LinearLayout layoutButtonRestore = ViewBindings.findChildViewById(rootView, R.id.layout_button_restore);
    if (layoutButtonRestore == null) {
      String missingId = rootView.getResources().getResourceName(R.id.layout_button_restore);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root itself must be a LinearLayout or this cast throws ClassCastException.
    return new FragmentRestoreDataBinding((LinearLayout) rootView, layoutButtonRestore);
  }
}
