/*
 * Binds one row of the country list: a RelativeLayout root that holds an ImageView and a TextView.
 * inflate builds the row from its layout resource, and bind looks up the two children, failing
 * with the name of the first missing id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentCountrySelectItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final TextView title;

  private FragmentCountrySelectItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView selectedIcon, @NonNull TextView title) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountrySelectItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountrySelectItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to supply layout params; attaching happens below when requested,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_country_select_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCountrySelectItemBinding bind(@NonNull View rootView) {
    // id holds the view looked up last, so a failed lookup can be reported by name.
    int id;
    // Lookups run in the order selectedIcon, then title; if both are absent, the error names
    // selectedIcon, because the block is left at the first miss.
    missingId: {
      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the inflated layout's root is not a
      // RelativeLayout.
      return new FragmentCountrySelectItemBinding((RelativeLayout) rootView, selectedIcon, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
