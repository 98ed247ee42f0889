/*
 * Binds a layout whose root is itself a TextView, exposed both as the root and as title. inflate
 * either leaves the view detached or adds it to a given parent, then passes the inflated view to
 * bind, which null-checks and casts it.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltato.bike.R;

public final class PreferenceCategoryVespaBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private PreferenceCategoryVespaBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PreferenceCategoryVespaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceCategoryVespaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // without attaching. addView does the attaching only when asked, and it needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.preference_category_vespa, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceCategoryVespaBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title and rootView are the same object, so changes made through title show on getRoot. A
    // root that is not a TextView throws ClassCastException.
    TextView title = (TextView) rootView;

    return new PreferenceCategoryVespaBinding((TextView) rootView, title);
  }
}
