/*
 * Wraps a layout whose only view is its RecyclerView root, so bind has nothing to look up by id
 * and simply casts the view it is given.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.veltato.bike.R;

public final class FragmentCountrySelectListBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView list;

  private FragmentCountrySelectListBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView list) {
    this.rootView = rootView;
    this.list = list;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountrySelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountrySelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_country_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountrySelectListBinding bind(@NonNull View rootView) {
    // Explicit check, because casting null succeeds and would otherwise leave both @NonNull fields
    // null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    RecyclerView list = (RecyclerView) rootView;
    // rootView and list are the same object, so getRoot() and list return the same RecyclerView
    // and changes through either are seen by both.
    return new FragmentCountrySelectListBinding((RecyclerView) rootView, list);
  }
}
