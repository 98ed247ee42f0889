/*
 * Inflates or binds the community my-feed layout, exposing a FrameLayout, a RecyclerView and a
 * MaterialButton under a ConstraintLayout root. Both inflate overloads funnel into bind, which
 * resolves emptyView, myFeedRecyclerView and myFeedTakePictureButton in that order. The first null
 * lookup ends the search and raises a NullPointerException carrying that view's resource name. A
 * returned binding therefore has all three fields set.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

@SuppressWarnings("all")
public final class FragmentCommunityMyFeedBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Non-null by construction, since bind throws before reaching the constructor when this ID is
     * absent from the layout.
     */
    @NonNull
    public final FrameLayout emptyView;

    @NonNull
    public final RecyclerView myFeedRecyclerView;

    @NonNull
    public final MaterialButton myFeedTakePictureButton;

    private FragmentCommunityMyFeedBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout emptyView, @NonNull RecyclerView myFeedRecyclerView,
            @NonNull MaterialButton myFeedTakePictureButton) {
        this.rootView = rootView;
        this.emptyView = emptyView;
        this.myFeedRecyclerView = myFeedRecyclerView;
        this.myFeedTakePictureButton = myFeedTakePictureButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommunityMyFeedBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate(inflater, null, false): the view is created detached, and the
        // caller must add getRoot to a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommunityMyFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_community_my_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a required view is missing, the root is already
        // attached to parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityMyFeedBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.emptyView;
            FrameLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }

            id = R.id.myFeedRecyclerView;
            RecyclerView myFeedRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (myFeedRecyclerView == null) {
                break missingId;
            }

            id = R.id.myFeedTakePictureButton;
            MaterialButton myFeedTakePictureButton = ViewBindings.findChildViewById(rootView, id);
            if (myFeedTakePictureButton == null) {
                break missingId;
            }

            return new FragmentCommunityMyFeedBinding((ConstraintLayout) rootView, emptyView,
                    myFeedRecyclerView, myFeedTakePictureButton);
        }
        // If several IDs are missing, only the first in lookup order is reported. For example,
        // with both emptyView and the button absent, the message names emptyView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
