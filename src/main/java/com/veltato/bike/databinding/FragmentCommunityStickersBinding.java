/*
 * Inflates or binds the stickers layout, whose root is a FrameLayout holding one required
 * RecyclerView. inflate creates the view, attaches it only on request, and calls bind. bind looks
 * up stickersRecyclerView and throws NullPointerException with its resource name if it is absent.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

@SuppressWarnings("all")
public final class FragmentCommunityStickersBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * The only child view this binding exposes; bind refuses to build an instance without it.
     */
    @NonNull
    public final RecyclerView stickersRecyclerView;

    private FragmentCommunityStickersBinding(@NonNull FrameLayout rootView,
            @NonNull RecyclerView stickersRecyclerView) {
        this.rootView = rootView;
        this.stickersRecyclerView = stickersRecyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommunityStickersBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommunityStickersBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false; otherwise the addView call below
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_community_stickers, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityStickersBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // With a single lookup, the labeled block keeps the same shape as the other bindings: a
        // break leads to the error path, and the return is reached only on success.
        missingId: {
            id = R.id.stickersRecyclerView;
            RecyclerView stickersRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (stickersRecyclerView == null) {
                break missingId;
            }

            // The root is cast to FrameLayout, so binding a view whose root has another type
            // throws ClassCastException.
            return new FragmentCommunityStickersBinding((FrameLayout) rootView,
                    stickersRecyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
