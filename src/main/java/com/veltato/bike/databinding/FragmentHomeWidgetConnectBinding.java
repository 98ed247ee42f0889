/*
 * Binds fragment_home_widget_connect, the home card that leads to pairing a vehicle.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.veltato.bike.R;

/**
 * Binds a MaterialCardView root with seven required child views: five TextViews and two
 * ImageViews.
 */
public final class FragmentHomeWidgetConnectBinding implements ViewBinding {
  /**
   * getRoot returns this card; it comes from a cast in bind, not from an id lookup.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView widgetPairingAction;

  @NonNull
  public final TextView widgetPairingAction2;

  @NonNull
  public final ImageView widgetPairingCollapse;

  @NonNull
  public final TextView widgetPairingHeader;

  @NonNull
  public final ImageView widgetPairingIcon;

  @NonNull
  public final TextView widgetPairingSubtitle;

  @NonNull
  public final TextView widgetPairingTitle;

  /**
   * The constructor is private and reached only from bind, so no field can be null once an object
   * exists.
   */
  private FragmentHomeWidgetConnectBinding(@NonNull MaterialCardView rootView, @NonNull TextView widgetPairingAction, @NonNull TextView widgetPairingAction2, @NonNull ImageView widgetPairingCollapse, @NonNull TextView widgetPairingHeader, @NonNull ImageView widgetPairingIcon, @NonNull TextView widgetPairingSubtitle, @NonNull TextView widgetPairingTitle) {
    this.rootView = rootView;
    this.widgetPairingAction = widgetPairingAction;
    this.widgetPairingAction2 = widgetPairingAction2;
    this.widgetPairingCollapse = widgetPairingCollapse;
    this.widgetPairingHeader = widgetPairingHeader;
    this.widgetPairingIcon = widgetPairingIcon;
    this.widgetPairingSubtitle = widgetPairingSubtitle;
    this.widgetPairingTitle = widgetPairingTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeWidgetConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a card with no parent; the caller places getRoot() into a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeWidgetConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so root is always the card and bind can cast it; when a
    // parent is given, the card gets layout params for that parent's type.
    View root = inflater.inflate(R.layout.fragment_home_widget_connect, parent, false);
    // If the flag is true, the parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeWidgetConnectBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run in field order; the first that returns null breaks out with id still
    // holding that view's id.
    missingId: {
      id = R.id.widgetPairingAction;
      TextView widgetPairingAction = ViewBindings.findChildViewById(rootView, id);
      if (widgetPairingAction == null) {
        break missingId;
      }

      // widgetPairingAction and widgetPairingAction2 have separate ids, and both must exist.
      id = R.id.widgetPairingAction2;
      TextView widgetPairingAction2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetPairingAction2 == null) {
        break missingId;
      }

      id = R.id.widgetPairingCollapse;
      ImageView widgetPairingCollapse = ViewBindings.findChildViewById(rootView, id);
      if (widgetPairingCollapse == null) {
        break missingId;
      }

      id = R.id.widgetPairingHeader;
      TextView widgetPairingHeader = ViewBindings.findChildViewById(rootView, id);
      if (widgetPairingHeader == null) {
        break missingId;
      }

      // For example, if the icon and the title are both absent, this lookup fails first and the
      // message names widgetPairingIcon.
      id = R.id.widgetPairingIcon;
      ImageView widgetPairingIcon = ViewBindings.findChildViewById(rootView, id);
      if (widgetPairingIcon == null) {
        break missingId;
      }

      id = R.id.widgetPairingSubtitle;
      TextView widgetPairingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetPairingSubtitle == null) {
        break missingId;
      }

      id = R.id.widgetPairingTitle;
      TextView widgetPairingTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetPairingTitle == null) {
        break missingId;
      }

      // The MaterialCardView cast throws ClassCastException if the root is some other view type.
      return new FragmentHomeWidgetConnectBinding((MaterialCardView) rootView, widgetPairingAction, widgetPairingAction2, widgetPairingCollapse, widgetPairingHeader, widgetPairingIcon, widgetPairingSubtitle, widgetPairingTitle);
    }
    // getResourceName maps the int id to package:id/entry, for example
    // package:id/widgetPairingSubtitle when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, so the call that inflates or binds this card
    // stops here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
