/*
 * Binds the SOS widget layout to typed references. Its MaterialCardView root is also exposed as
 * cardView, next to a LinearLayout llTitle, an ImageView, the TextView tvPendingRequest and two
 * AppCompatTextViews. inflate creates the view and delegates to bind. bind first takes the root as
 * the card, then looks up five children in order, and builds the holder only if all exist. Any
 * missing child aborts with an exception carrying its resource name.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

public final class FragmentHomeWidgetSosBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Not a separate view: it refers to the same card as rootView.
   */
  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final ImageView sosBackground;

  @NonNull
  public final TextView tvPendingRequest;

  /**
   * Declared as AppCompatTextView, narrower than the plain TextView used for tvPendingRequest. The
   * view at this ID must therefore be an AppCompatTextView, or the assignment in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final AppCompatTextView widgetSOSSubTitle;

  @NonNull
  public final AppCompatTextView widgetSOSTitle;

  private FragmentHomeWidgetSosBinding(
      @NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView,
      @NonNull LinearLayout llTitle,
      @NonNull ImageView sosBackground,
      @NonNull TextView tvPendingRequest,
      @NonNull AppCompatTextView widgetSOSSubTitle,
      @NonNull AppCompatTextView widgetSOSTitle
  ) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.llTitle = llTitle;
    this.sosBackground = sosBackground;
    this.tvPendingRequest = tvPendingRequest;
    this.widgetSOSSubTitle = widgetSOSSubTitle;
    this.widgetSOSTitle = widgetSOSTitle;
  }

  @NonNull
  @Override
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetSosBinding inflate( @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetSosBinding inflate(
       @NonNull LayoutInflater inflater,  @Nullable ViewGroup parent,
      boolean attachToParent) {
    final var view = inflater.inflate(R.layout.fragment_home_widget_sos, parent, false);
    if (attachToParent) {
      parent.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FragmentHomeWidgetSosBinding bind( @NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its ID.
    int id;
    missingId: {
      // Child lookups never examine the root itself, so the card is taken from the root directly.
      // This cast runs first, so a wrong root type fails before any child is checked.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      // Resource names such as sos_background are snake_case while the fields are camelCase, for
      // example sosBackground. The exception reports the resource name, not the field name.
      id = R.id.sos_background;
      ImageView sosBackground = ViewBindings.findChildViewById(rootView, id);
      if (sosBackground == null) {
        break missingId;
      }

      id = R.id.tv_pending_request;
      TextView tvPendingRequest = ViewBindings.findChildViewById(rootView, id);
      if (tvPendingRequest == null) {
        break missingId;
      }

      id = R.id.widgetSOSSubTitle;
      AppCompatTextView widgetSOSSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetSOSSubTitle == null) {
        break missingId;
      }

      id = R.id.widgetSOSTitle;
      AppCompatTextView widgetSOSTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetSOSTitle == null) {
        break missingId;
      }

      return new FragmentHomeWidgetSosBinding((MaterialCardView) rootView, cardView, llTitle,
          sosBackground, tvPendingRequest, widgetSOSSubTitle, widgetSOSTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
