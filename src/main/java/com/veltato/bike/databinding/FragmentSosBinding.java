/*
 * Binds the SOS screen layout: a LinearLayout root holding a back image, a tab layout, a
 * ViewPager, and an included toolbar. inflate creates the views and passes the root to bind. bind
 * checks four ids in order, wraps the toolbar view in an ActionBarBinding, and returns the
 * instance only when everything is found.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltato.bike.R;

public final class FragmentSosBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView imvBack;

    @NonNull
    public final TabLayout sosTabLayout;

    @NonNull
    public final ViewPager sosViewPager;

    /**
     * A nested binding for the included toolbar layout, not a view. Its inner views are reached
     * through it.
     */
    @NonNull
    public final ActionBarBinding toolbarLayout;

    private FragmentSosBinding(@NonNull LinearLayout rootView, @NonNull ImageView imvBack,
            @NonNull TabLayout sosTabLayout, @NonNull ViewPager sosViewPager,
            @NonNull ActionBarBinding toolbarLayout) {
        this.rootView = rootView;
        this.imvBack = imvBack;
        this.sosTabLayout = sosTabLayout;
        this.sosViewPager = sosViewPager;
        this.toolbarLayout = toolbarLayout;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds the view afterwards, so the returned view is the screen root.
        // This requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_sos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSosBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // On the first null lookup the block is left with id set to that view's id. For example, a
        // missing tab layout stops the checks before the ViewPager is tried.
        missingId: {
            id = R.id.imv_back;
            ImageView imvBack = ViewBindings.findChildViewById(rootView, id);
            if (imvBack == null) {
                break missingId;
            }

            id = R.id.sos_tab_layout;
            TabLayout sosTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (sosTabLayout == null) {
                break missingId;
            }

            id = R.id.sos_view_pager;
            ViewPager sosViewPager = ViewBindings.findChildViewById(rootView, id);
            if (sosViewPager == null) {
                break missingId;
            }

            id = R.id.toolbar_layout;
            // The included toolbar is found as a plain View, then handed to its own binding's
            // bind.
            View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
            if (toolbarLayout == null) {
                break missingId;
            }
            ActionBarBinding binding_toolbarLayout = ActionBarBinding.bind(toolbarLayout);

            // The cast throws ClassCastException if the layout root is not a LinearLayout.
            return new FragmentSosBinding((LinearLayout) rootView, imvBack, sosTabLayout,
                    sosViewPager, binding_toolbarLayout);
        }
        // The missing id is turned into its full resource name for the message before throwing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
