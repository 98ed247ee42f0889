/*
 * Binds a list item layout with a ConstraintLayout root, exposing a section title and a title as
 * text views; inflate delegates to bind, which finds both children by id and throws on the first
 * one missing.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentNavigatorSearchItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView sectionTitle;

  @NonNull
  public final TextView title;

  private FragmentNavigatorSearchItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView sectionTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.sectionTitle = sectionTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNavigatorSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNavigatorSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so root is the item layout itself, and
    // parent, if given, only supplies layout params.
    View root = inflater.inflate(R.layout.fragment_navigator_search_item, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNavigatorSearchItemBinding bind(@NonNull View rootView) {
    int id;
    // sectionTitle is checked before title, so a layout missing both reports sectionTitle in the
    // exception message.
    missingId: {
      id = R.id.sectionTitle;
      TextView sectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (sectionTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the root is not a ConstraintLayout.
      return new FragmentNavigatorSearchItemBinding((ConstraintLayout) rootView, sectionTitle,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
