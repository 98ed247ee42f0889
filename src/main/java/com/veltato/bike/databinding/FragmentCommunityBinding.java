/*
 * Inflates or binds the community screen layout and exposes its views as typed fields: a
 * RelativeLayout root, a nested action bar binding, a TabLayout and a FrameLayout. Both inflate
 * overloads end in bind, which looks up each required child by ID in a fixed order. If a child is
 * missing, bind throws NullPointerException naming the first ID it cannot find. The constructor is
 * private, so every instance has passed those checks and its fields are never null.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.veltato.bike.R;

@SuppressWarnings("all")
public final class FragmentCommunityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the binding of the included action bar layout rather than a plain View, so its own
     * child views are reached through it.
     */
    @NonNull
    public final ActionBarBinding actionBar;

    @NonNull
    public final TabLayout communityTabLayout;

    @NonNull
    public final FrameLayout container;

    private FragmentCommunityBinding(@NonNull RelativeLayout rootView,
            @NonNull ActionBarBinding actionBar, @NonNull TabLayout communityTabLayout,
            @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.actionBar = actionBar;
        this.communityTabLayout = communityTabLayout;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommunityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attachToParent false, so parent only supplies layout
        // parameters and attaching is a separate step below. When attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_community, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.actionBar;
            View actionBar = ViewBindings.findChildViewById(rootView, id);
            if (actionBar == null) {
                break missingId;
            }
            ActionBarBinding binding_actionBar = ActionBarBinding.bind(actionBar);

            id = R.id.communityTabLayout;
            TabLayout communityTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (communityTabLayout == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a RelativeLayout; binding any other root type
            // throws ClassCastException.
            return new FragmentCommunityBinding((RelativeLayout) rootView, binding_actionBar,
                    communityTabLayout, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
