/*
 * Binds the tutorial pager layout, whose root is a LinearLayout, to four typed child views.
 * inflate builds the tree and calls bind. bind finds the relative layout, the description text,
 * the image and the title text in that order. It builds the binding only when all four exist;
 * otherwise it throws a NullPointerException with the resource name of the first missing id.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentTutorialPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView tutorialDescriptionItem;

  @NonNull
  public final ImageView tutorialImageItem;

  @NonNull
  public final TextView tutorialTitleItem;

  private FragmentTutorialPagerBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout relativeLayout, @NonNull TextView tutorialDescriptionItem,
      @NonNull ImageView tutorialImageItem, @NonNull TextView tutorialTitleItem) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.tutorialDescriptionItem = tutorialDescriptionItem;
    this.tutorialImageItem = tutorialImageItem;
    this.tutorialTitleItem = tutorialTitleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTutorialPagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTutorialPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView below rather than to the inflater, so parent is used here only
    // for layout params. If attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_tutorial_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTutorialPagerBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that is reported.
    int id;
    // Lookups stop at the first null, so a layout missing several of these ids reports only the
    // earliest one in this order.
    missingId: {
      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.tutorialDescriptionItem;
      TextView tutorialDescriptionItem = ViewBindings.findChildViewById(rootView, id);
      if (tutorialDescriptionItem == null) {
        break missingId;
      }

      id = R.id.tutorialImageItem;
      ImageView tutorialImageItem = ViewBindings.findChildViewById(rootView, id);
      if (tutorialImageItem == null) {
        break missingId;
      }

      id = R.id.tutorialTitleItem;
      TextView tutorialTitleItem = ViewBindings.findChildViewById(rootView, id);
      if (tutorialTitleItem == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one, or a
      // ClassCastException is raised.
      return new FragmentTutorialPagerBinding((LinearLayout) rootView, relativeLayout,
          tutorialDescriptionItem, tutorialImageItem, tutorialTitleItem);
    }
    // Resolves the numeric id to its resource name, so the message shows the id's name rather than
    // a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
