/*
 * Binds the statistics tab layout: a scroll view root holding a graph container, a main container,
 * a statistics container, a delete-all button and a title. inflate builds the tree and passes it
 * to bind. bind resolves the five children by ID in a fixed order, reuses the root as the scroll
 * view, and stores all of them in an immutable holder. The first absent child stops binding with
 * an exception naming its ID.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

public final class FragmentTabStatisticsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout graphContainer;

  @NonNull
  public final LinearLayout mainContainer;

  @NonNull
  public final NestedScrollView scrollview;

  @NonNull
  public final LinearLayout statisticsContainer;

  @NonNull
  public final MaterialButton statisticsDeleteAllStatistics;

  @NonNull
  public final TextView statisticsTitle;

  private FragmentTabStatisticsBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout graphContainer, @NonNull LinearLayout mainContainer,
      @NonNull NestedScrollView scrollview, @NonNull LinearLayout statisticsContainer,
      @NonNull MaterialButton statisticsDeleteAllStatistics, @NonNull TextView statisticsTitle) {
    this.rootView = rootView;
    this.graphContainer = graphContainer;
    this.mainContainer = mainContainer;
    this.scrollview = scrollview;
    this.statisticsContainer = statisticsContainer;
    this.statisticsDeleteAllStatistics = statisticsDeleteAllStatistics;
    this.statisticsTitle = statisticsTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabStatisticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is returned detached and with no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False here keeps inflation from attaching; addView below does it instead, and needs parent
    // to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tab_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabStatisticsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id at the view that was not found.
    missingId: {
      id = R.id.graphContainer;
      LinearLayout graphContainer = ViewBindings.findChildViewById(rootView, id);
      if (graphContainer == null) {
        break missingId;
      }

      id = R.id.mainContainer;
      LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
      if (mainContainer == null) {
        break missingId;
      }

      // Taken from the root rather than searched, because the child lookup skips the root; this
      // step cannot fail and does not change id.
      NestedScrollView scrollview = (NestedScrollView) rootView;

      id = R.id.statisticsContainer;
      LinearLayout statisticsContainer = ViewBindings.findChildViewById(rootView, id);
      if (statisticsContainer == null) {
        break missingId;
      }

      id = R.id.statisticsDeleteAllStatistics;
      MaterialButton statisticsDeleteAllStatistics = ViewBindings.findChildViewById(rootView, id);
      if (statisticsDeleteAllStatistics == null) {
        break missingId;
      }

      id = R.id.statisticsTitle;
      TextView statisticsTitle = ViewBindings.findChildViewById(rootView, id);
      if (statisticsTitle == null) {
        break missingId;
      }

      return new FragmentTabStatisticsBinding((NestedScrollView) rootView, graphContainer,
          mainContainer, scrollview, statisticsContainer, statisticsDeleteAllStatistics,
          statisticsTitle);
    }
    // For example, with statisticsContainer absent, the two earlier lookups succeed and the
    // message names statisticsContainer's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
