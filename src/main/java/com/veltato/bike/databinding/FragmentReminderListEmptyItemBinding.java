/*
 * Binds the single text view of the empty-list item layout under a RelativeLayout root. Both
 * inflate overloads produce the root and hand it to bind. Because bind needs only one lookup, it
 * tests that id directly instead of tracking it through a labeled block.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentReminderListEmptyItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvEmptyText;

  private FragmentReminderListEmptyItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvEmptyText) {
    this.rootView = rootView;
    this.tvEmptyText = tvEmptyText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReminderListEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReminderListEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given it only supplies layout params. Attaching happens through addView
    // below, which throws NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.fragment_reminder_list_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReminderListEmptyItemBinding bind(@NonNull View rootView) {
    TextView tvEmptyText = ViewBindings.findChildViewById(rootView, R.id.tvEmptyText);
    if (tvEmptyText == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tvEmptyText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView must be the RelativeLayout root of this layout; any other type throws
    // ClassCastException.
    return new FragmentReminderListEmptyItemBinding((RelativeLayout) rootView, tvEmptyText);
  }
}
