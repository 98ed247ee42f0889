/*
 * Inflates or binds the connection issue layout, a LinearLayoutCompat root with one required
 * TextView. Inflation funnels into bind, which finds the view by
 * R.id.tv_connect_vehicle_fail_guide and throws NullPointerException naming that ID when it is
 * missing.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

@SuppressWarnings("all")
public final class FragmentConnectionIssueBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Filled from the view whose ID is tv_connect_vehicle_fail_guide, the underscored form of this
     * field's name.
     */
    @NonNull
    public final TextView tvConnectVehicleFailGuide;

    private FragmentConnectionIssueBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull TextView tvConnectVehicleFailGuide) {
        this.rootView = rootView;
        this.tvConnectVehicleFailGuide = tvConnectVehicleFailGuide;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentConnectionIssueBinding inflate(@NonNull LayoutInflater inflater) {
        // Creates the view detached and without parent layout parameters; the caller is
        // responsible for adding getRoot to a hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConnectionIssueBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching keeps root as the LinearLayoutCompat itself, which bind
        // casts; attaching here would return parent instead.
        View root = inflater.inflate(R.layout.fragment_connection_issue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentConnectionIssueBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.tv_connect_vehicle_fail_guide;
            TextView tvConnectVehicleFailGuide = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectVehicleFailGuide == null) {
                break missingId;
            }

            // Reached only when the TextView was found; the cast to LinearLayoutCompat throws
            // ClassCastException for a different root type.
            return new FragmentConnectionIssueBinding((LinearLayoutCompat) rootView,
                    tvConnectVehicleFailGuide);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
