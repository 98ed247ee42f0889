/*
 * Wraps a constraint-layout-rooted screen made of a linear container and an included toolbar
 * section. bind finds both children and hands the toolbar view to ActionBarBinding.bind, so the
 * toolbar is reached through a nested binding object rather than a raw view.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout menuMainContainer;

  /**
   * A nested binding, not a View; use its getRoot for the view itself.
   */
  @NonNull
  public final ActionBarBinding toolbarLayout;

  private FragmentMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout menuMainContainer, @NonNull ActionBarBinding toolbarLayout) {
    this.rootView = rootView;
    this.menuMainContainer = menuMainContainer;
    this.toolbarLayout = toolbarLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.menuMainContainer;
      LinearLayout menuMainContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuMainContainer == null) {
        break missingId;
      }

      id = R.id.toolbarLayout;
      // Looked up as a plain View, since only its presence is checked before it is wrapped.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // Called only after the null check, so ActionBarBinding.bind never receives null from here.
      ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

      // The root cast to ConstraintLayout happens only here, after both lookups succeed, so a
      // missing child is reported before any type mismatch of the root.
      return new FragmentMenuBinding((ConstraintLayout) rootView, menuMainContainer,
          binding_toolbarLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
