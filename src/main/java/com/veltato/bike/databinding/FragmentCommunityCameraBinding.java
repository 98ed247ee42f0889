/*
 * Inflates or binds the community camera layout, exposing a CameraView, two ToggleButtons, a
 * MaterialButton and a FloatingActionButton as typed fields under a ConstraintLayout root. The
 * single-argument inflate passes a null parent to the three-argument one, which inflates,
 * optionally attaches, then calls bind. bind resolves the five IDs in order and stops at the first
 * missing one, throwing NullPointerException with its resource name. A returned binding therefore
 * always has every field set.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.otaliastudios.cameraview.CameraView;
import com.veltato.bike.R;

@SuppressWarnings("all")
public final class FragmentCommunityCameraBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CameraView camera;

    @NonNull
    public final ToggleButton cameraFlashButton;

    @NonNull
    public final MaterialButton cameraImportFromGallery;

    @NonNull
    public final FloatingActionButton cameraTakePhoto;

    @NonNull
    public final ToggleButton cameraTypeButton;

    private FragmentCommunityCameraBinding(@NonNull ConstraintLayout rootView,
            @NonNull CameraView camera, @NonNull ToggleButton cameraFlashButton,
            @NonNull MaterialButton cameraImportFromGallery,
            @NonNull FloatingActionButton cameraTakePhoto,
            @NonNull ToggleButton cameraTypeButton) {
        this.rootView = rootView;
        this.camera = camera;
        this.cameraFlashButton = cameraFlashButton;
        this.cameraImportFromGallery = cameraImportFromGallery;
        this.cameraTakePhoto = cameraTakePhoto;
        this.cameraTypeButton = cameraTypeButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCommunityCameraBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no layout parameters from a container and is not
        // attached; the caller must add getRoot to a hierarchy itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCommunityCameraBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes the call return the layout root rather than
        // parent, which bind relies on; addView then attaches it when asked.
        View root = inflater.inflate(R.layout.fragment_community_camera, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCommunityCameraBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.camera;
            // Each assignment casts the found view to the declared type, so an ID that names a
            // view of another class throws ClassCastException here instead of returning null.
            CameraView camera = ViewBindings.findChildViewById(rootView, id);
            if (camera == null) {
                break missingId;
            }

            id = R.id.cameraFlashButton;
            ToggleButton cameraFlashButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraFlashButton == null) {
                break missingId;
            }

            id = R.id.cameraImportFromGallery;
            MaterialButton cameraImportFromGallery = ViewBindings.findChildViewById(rootView, id);
            if (cameraImportFromGallery == null) {
                break missingId;
            }

            id = R.id.cameraTakePhoto;
            FloatingActionButton cameraTakePhoto = ViewBindings.findChildViewById(rootView, id);
            if (cameraTakePhoto == null) {
                break missingId;
            }

            id = R.id.cameraTypeButton;
            ToggleButton cameraTypeButton = ViewBindings.findChildViewById(rootView, id);
            if (cameraTypeButton == null) {
                break missingId;
            }

            return new FragmentCommunityCameraBinding((ConstraintLayout) rootView, camera,
                    cameraFlashButton, cameraImportFromGallery, cameraTakePhoto, cameraTypeButton);
        }
        // Reached only through a break, while id still holds the ID whose lookup returned null.
        // For example, if cameraFlashButton is missing, camera has already been found and the
        // message names the cameraFlashButton resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
