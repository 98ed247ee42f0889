/*
 * Inflates or binds the community photo editor layout, exposing two MaterialButtons, a
 * LinearLayout, a PhotoEditorView and a RecyclerView under a ConstraintLayout root. The inflate
 * overloads create the view tree from R.layout.fragment_community_photo_editor, optionally attach
 * it, and pass the root to bind. bind resolves the five IDs in declaration order and throws
 * NullPointerException naming the first one missing. Callers reach child views through the public
 * final fields and the root through getRoot.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.veltato.bike.R;

import ja.burhanrashid52.photoeditor.PhotoEditorView;

@SuppressWarnings("all")
public final class FragmentCommunityPhotoEditorBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final MaterialButton btFrames;

    @NonNull
    public final MaterialButton btStickers;

    @NonNull
    public final LinearLayout linearLayout;

    /**
     * PhotoEditorView comes from the photoeditor library; the lookup's cast throws
     * ClassCastException if the view with this ID is of another class.
     */
    @NonNull
    public final PhotoEditorView photoEditorView;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentCommunityPhotoEditorBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btFrames, @NonNull MaterialButton btStickers,
            @NonNull LinearLayout linearLayout, @NonNull PhotoEditorView photoEditorView,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btFrames = btFrames;
        this.btStickers = btStickers;
        this.linearLayout = linearLayout;
        this.photoEditorView = photoEditorView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Leaves the root detached, with no layout parameters from a parent; use the three-argument
     * form to let a container supply them.
     */
    @NonNull
    public static FragmentCommunityPhotoEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommunityPhotoEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_community_photo_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityPhotoEditorBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        // Lookups run in the order btFrames, btStickers, linearLayout, photoEditorView,
        // recyclerView. id is overwritten before each one, so on a break it names exactly the view
        // that was not found.
        missingId: {
            id = R.id.btFrames;
            MaterialButton btFrames = ViewBindings.findChildViewById(rootView, id);
            if (btFrames == null) {
                break missingId;
            }

            id = R.id.btStickers;
            MaterialButton btStickers = ViewBindings.findChildViewById(rootView, id);
            if (btStickers == null) {
                break missingId;
            }

            id = R.id.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = R.id.photoEditorView;
            PhotoEditorView photoEditorView = ViewBindings.findChildViewById(rootView, id);
            if (photoEditorView == null) {
                break missingId;
            }

            id = R.id.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Reached only when all five lookups returned non-null views, so the constructor never
            // receives null.
            return new FragmentCommunityPhotoEditorBinding((ConstraintLayout) rootView, btFrames,
                    btStickers, linearLayout, photoEditorView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
