/*
 * Binds the maintenance tab layout, whose root is a scroll view holding one required linear
 * container. inflate creates the tree and hands it to bind, which looks up the container by ID and
 * throws, naming the ID, if it is absent.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

public final class FragmentTabMaintenanceBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final NestedScrollView scrollview;

  private FragmentTabMaintenanceBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout mainContainer, @NonNull NestedScrollView scrollview) {
    this.rootView = rootView;
    this.mainContainer = mainContainer;
    this.scrollview = scrollview;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabMaintenanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabMaintenanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_tab_maintenance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabMaintenanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // The scroll view is the root itself, which the child-only lookup would not find, so it is
      // cast rather than searched. The same object fills both rootView and scrollview.
      NestedScrollView scrollview = (NestedScrollView) rootView;

      return new FragmentTabMaintenanceBinding((NestedScrollView) rootView, mainContainer,
          scrollview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
