/*
 * Binds the service list item layout to typed view references. inflate builds the view tree and
 * hands its root to bind. bind looks up five required children by id and builds an instance only
 * when all five are found, keeping them with the ConstraintLayout root. Callers then read the
 * public final fields, or call getRoot for the view to display, with no further lookups.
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

public final class FragmentServiceListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView serviceItemDescription;

    @NonNull
    public final TextView serviceItemInfo;

    @NonNull
    public final ImageView serviceItemLeftIcon;

    @NonNull
    public final ImageView serviceItemRightIcon;

    @NonNull
    public final TextView serviceItemTitle;

    /**
     * Private, so every instance comes from bind, which passes views it has already checked for
     * null.
     */
    private FragmentServiceListItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView serviceItemDescription, @NonNull TextView serviceItemInfo, @NonNull ImageView serviceItemLeftIcon, @NonNull ImageView serviceItemRightIcon, @NonNull TextView serviceItemTitle) {
        this.rootView = rootView;
        this.serviceItemDescription = serviceItemDescription;
        this.serviceItemInfo = serviceItemInfo;
        this.serviceItemLeftIcon = serviceItemLeftIcon;
        this.serviceItemRightIcon = serviceItemRightIcon;
        this.serviceItemTitle = serviceItemTitle;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent, so the root gets no layout params from a container and is not attached to
     * anything.
     */
    @NonNull
    public static FragmentServiceListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentServiceListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false. A non-null parent still supplies layout params,
        // and the returned view stays the item root rather than the parent, which is the view bind
        // needs. If attachToParent is true, parent must be non-null, or calling addView on it
        // throws.
        View root = inflater.inflate(R.layout.fragment_service_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentServiceListItemBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // Ids are tried in a fixed order. If both the description and the title are missing, the
        // error names the description, because it is checked first.
        missingId: {
            id = R.id.serviceItemDescription;
            // findChildViewById searches only the descendants of rootView, so the root itself
            // carrying the id does not count as found.
            TextView serviceItemDescription = ViewBindings.findChildViewById(rootView, id);
            if (serviceItemDescription == null) {
                break missingId;
            }

            id = R.id.serviceItemInfo;
            TextView serviceItemInfo = ViewBindings.findChildViewById(rootView, id);
            if (serviceItemInfo == null) {
                break missingId;
            }

            id = R.id.serviceItemLeftIcon;
            ImageView serviceItemLeftIcon = ViewBindings.findChildViewById(rootView, id);
            if (serviceItemLeftIcon == null) {
                break missingId;
            }

            id = R.id.serviceItemRightIcon;
            ImageView serviceItemRightIcon = ViewBindings.findChildViewById(rootView, id);
            if (serviceItemRightIcon == null) {
                break missingId;
            }

            id = R.id.serviceItemTitle;
            TextView serviceItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (serviceItemTitle == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ConstraintLayout. Any other root type
            // throws ClassCastException here, even after every id was found.
            return new FragmentServiceListItemBinding((ConstraintLayout) rootView,
                    serviceItemDescription, serviceItemInfo, serviceItemLeftIcon,
                    serviceItemRightIcon, serviceItemTitle);
        }
        // Reached only through a break. getResourceName turns the numeric id into its
        // package:id/entry name, so the message identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
