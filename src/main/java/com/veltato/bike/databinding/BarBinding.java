/*
 * Binds bar, a <merge> layout whose four buttons are added to the HomeBar that inflates it.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

/**
 * Binds the bar layout's four buttons as typed fields. The layout has a merge root, so it has no
 * root view of its own: inflate adds the buttons straight into the given parent and then binds
 * that parent, so getRoot returns the caller's view group. There is no overload without a parent
 * and no attach flag, since merge content can only be inflated into an existing parent.
 */
public final class BarBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because it is whatever view bind receives; no cast is
   * done on it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView barButton1;

  @NonNull
  public final TextView barButton2;

  @NonNull
  public final TextView barButton3;

  @NonNull
  public final TextView barButton4;

  private BarBinding(@NonNull View rootView, @NonNull TextView barButton1, @NonNull TextView barButton2, @NonNull TextView barButton3, @NonNull TextView barButton4) {
    this.rootView = rootView;
    this.barButton1 = barButton1;
    this.barButton2 = barButton2;
    this.barButton3 = barButton3;
    this.barButton4 = barButton4;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The layout has a <merge> root: its children are added to parent, which becomes the root.
    inflater.inflate(R.layout.bar, parent);
    return bind(parent);
  }

  @NonNull
  public static BarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Buttons are looked up in order 1 to 4; the first one missing is the one named in the
      // exception.
      id = R.id.barButton1;
      TextView barButton1 = ViewBindings.findChildViewById(rootView, id);
      if (barButton1 == null) {
        break missingId;
      }

      id = R.id.barButton2;
      TextView barButton2 = ViewBindings.findChildViewById(rootView, id);
      if (barButton2 == null) {
        break missingId;
      }

      id = R.id.barButton3;
      TextView barButton3 = ViewBindings.findChildViewById(rootView, id);
      if (barButton3 == null) {
        break missingId;
      }

      id = R.id.barButton4;
      TextView barButton4 = ViewBindings.findChildViewById(rootView, id);
      if (barButton4 == null) {
        break missingId;
      }

      // rootView is passed uncast, so bind accepts any view under which the four ids are found.
      return new BarBinding(rootView, barButton1, barButton2, barButton3, barButton4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
