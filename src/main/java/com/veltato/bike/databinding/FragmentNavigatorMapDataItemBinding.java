/*
 * Wraps a relative-layout-rooted row with an image and two text views, exposing them as final
 * fields. Callers either inflate the layout through one of the two inflate overloads or pass an
 * already inflated view to bind. Both routes end in bind, which looks up each child and throws
 * naming the first absent id.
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

public final class FragmentNavigatorMapDataItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView mapDataItemActionButton;

  @NonNull
  public final TextView mapDataItemDescription;

  @NonNull
  public final TextView mapDataItemTitle;

  private FragmentNavigatorMapDataItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView mapDataItemActionButton, @NonNull TextView mapDataItemDescription,
      @NonNull TextView mapDataItemTitle) {
    this.rootView = rootView;
    this.mapDataItemActionButton = mapDataItemActionButton;
    this.mapDataItemDescription = mapDataItemDescription;
    this.mapDataItemTitle = mapDataItemTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigatorMapDataItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflated root gets no layout params from a parent, and this overload
    // never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorMapDataItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout params only; attaching is left to the check below so that the
    // return value stays the row root.
    View root = inflater.inflate(R.layout.fragment_navigator_map_data_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorMapDataItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is action button, description, title. id tracks the current one so the
    // exception below names it; for example, a row lacking only mapDataItemTitle reports that id.
    missingId: {
      id = R.id.mapDataItemActionButton;
      ImageView mapDataItemActionButton = ViewBindings.findChildViewById(rootView, id);
      if (mapDataItemActionButton == null) {
        break missingId;
      }

      id = R.id.mapDataItemDescription;
      TextView mapDataItemDescription = ViewBindings.findChildViewById(rootView, id);
      if (mapDataItemDescription == null) {
        break missingId;
      }

      id = R.id.mapDataItemTitle;
      TextView mapDataItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (mapDataItemTitle == null) {
        break missingId;
      }

      // The root cast happens last, so a root of the wrong type surfaces as ClassCastException
      // only after all children are found.
      return new FragmentNavigatorMapDataItemBinding((RelativeLayout) rootView,
          mapDataItemActionButton, mapDataItemDescription, mapDataItemTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
