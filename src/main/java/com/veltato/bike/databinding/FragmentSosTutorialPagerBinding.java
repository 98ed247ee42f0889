/*
 * Binds the fragment_sos_tutorial_pager layout to typed fields: one tutorial image and four text
 * views for title, intro, description and notice under a ConstraintLayout root. inflate creates
 * the views and hands the root to bind, which needs every one of the five IDs and throws a
 * NullPointerException naming the first one missing.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentSosTutorialPagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivTutorial;

  @NonNull
  public final TextView tvTutorialDescription;

  @NonNull
  public final TextView tvTutorialIntro;

  @NonNull
  public final TextView tvTutorialNotice;

  @NonNull
  public final TextView tvTutorialTitle;

  private FragmentSosTutorialPagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivTutorial, @NonNull TextView tvTutorialDescription,
      @NonNull TextView tvTutorialIntro, @NonNull TextView tvTutorialNotice,
      @NonNull TextView tvTutorialTitle) {
    this.rootView = rootView;
    this.ivTutorial = ivTutorial;
    this.tvTutorialDescription = tvTutorialDescription;
    this.tvTutorialIntro = tvTutorialIntro;
    this.tvTutorialNotice = tvTutorialNotice;
    this.tvTutorialTitle = tvTutorialTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSosTutorialPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSosTutorialPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; the root is added to it separately
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sos_tutorial_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSosTutorialPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks go ivTutorial, tvTutorialDescription, tvTutorialIntro, tvTutorialNotice,
    // tvTutorialTitle; with id set before each lookup, a layout lacking both the intro and the
    // title is reported as missing tvTutorialIntro.
    missingId: {
      id = R.id.ivTutorial;
      ImageView ivTutorial = ViewBindings.findChildViewById(rootView, id);
      if (ivTutorial == null) {
        break missingId;
      }

      id = R.id.tvTutorialDescription;
      TextView tvTutorialDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialDescription == null) {
        break missingId;
      }

      id = R.id.tvTutorialIntro;
      TextView tvTutorialIntro = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialIntro == null) {
        break missingId;
      }

      id = R.id.tvTutorialNotice;
      TextView tvTutorialNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialNotice == null) {
        break missingId;
      }

      id = R.id.tvTutorialTitle;
      TextView tvTutorialTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTutorialTitle == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a ConstraintLayout; the holder is built only
      // after all five lookups succeed.
      return new FragmentSosTutorialPagerBinding((ConstraintLayout) rootView, ivTutorial,
          tvTutorialDescription, tvTutorialIntro, tvTutorialNotice, tvTutorialTitle);
    }
    // The ID still held in id is turned into its resource name so the message shows which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
