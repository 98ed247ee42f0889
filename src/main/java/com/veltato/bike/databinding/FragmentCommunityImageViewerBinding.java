/*
 * Inflates or binds the community image viewer layout, exposing one ImageView and two
 * MaterialButtons under a ConstraintLayout root. inflate builds the view tree and hands its root
 * to bind; bind can also be called directly on a view inflated elsewhere. bind checks the three
 * IDs in turn and throws NullPointerException naming the first absent one, so no instance exists
 * with a missing view.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

@SuppressWarnings("all")
public final class FragmentCommunityImageViewerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageViewerImage;

    @NonNull
    public final MaterialButton imageViewerSave;

    @NonNull
    public final MaterialButton imageViewerSaveToGallery;

    /**
     * Private so that instances come only from bind, which guarantees that none of the arguments
     * is null.
     */
    private FragmentCommunityImageViewerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView imageViewerImage, @NonNull MaterialButton imageViewerSave,
            @NonNull MaterialButton imageViewerSaveToGallery) {
        this.rootView = rootView;
        this.imageViewerImage = imageViewerImage;
        this.imageViewerSave = imageViewerSave;
        this.imageViewerSaveToGallery = imageViewerSaveToGallery;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommunityImageViewerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommunityImageViewerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_community_image_viewer, parent, false);
        if (attachToParent) {
            // When attachToParent is true, this is the only step that adds the view to parent; the
            // returned binding's getRoot is that child, not parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityImageViewerBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // The labeled block gives one exit for all failed lookups: each break skips the return and
        // falls through to the error path with id left at the failing ID.
        missingId: {
            id = R.id.imageViewerImage;
            ImageView imageViewerImage = ViewBindings.findChildViewById(rootView, id);
            if (imageViewerImage == null) {
                break missingId;
            }

            id = R.id.imageViewerSave;
            MaterialButton imageViewerSave = ViewBindings.findChildViewById(rootView, id);
            if (imageViewerSave == null) {
                break missingId;
            }

            id = R.id.imageViewerSaveToGallery;
            MaterialButton imageViewerSaveToGallery = ViewBindings.findChildViewById(rootView, id);
            if (imageViewerSaveToGallery == null) {
                break missingId;
            }

            // Once all three views are found, the root is cast to ConstraintLayout; any other root
            // type throws ClassCastException.
            return new FragmentCommunityImageViewerBinding((ConstraintLayout) rootView,
                    imageViewerImage, imageViewerSave, imageViewerSaveToGallery);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
