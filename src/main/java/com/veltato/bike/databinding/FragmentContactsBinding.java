/*
 * Inflates or binds the contacts layout, whose NestedScrollView root holds three included contact
 * items and a LinearLayout. bind looks up each item by ID and passes it to
 * IncludeContactsItemBinding.bind, so the three item fields are bindings of one layout type rather
 * than plain views. Lookups stop at the first missing ID, which is reported in a
 * NullPointerException. The mainContainer check runs last, after all three items have been bound.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.veltato.bike.R;

@SuppressWarnings("all")
public final class FragmentContactsBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * The three item fields share one binding type; which item is which is decided only by the ID
     * used for it in bind.
     */
    @NonNull
    public final IncludeContactsItemBinding contactsItemCallUs;

    @NonNull
    public final IncludeContactsItemBinding contactsItemRoadAssistance;

    @NonNull
    public final IncludeContactsItemBinding contactsItemWriteUs;

    @NonNull
    public final LinearLayout mainContainer;

    private FragmentContactsBinding(@NonNull NestedScrollView rootView,
            @NonNull IncludeContactsItemBinding contactsItemCallUs,
            @NonNull IncludeContactsItemBinding contactsItemRoadAssistance,
            @NonNull IncludeContactsItemBinding contactsItemWriteUs,
            @NonNull LinearLayout mainContainer) {
        this.rootView = rootView;
        this.contactsItemCallUs = contactsItemCallUs;
        this.contactsItemRoadAssistance = contactsItemRoadAssistance;
        this.contactsItemWriteUs = contactsItemWriteUs;
        this.mainContainer = mainContainer;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, supplies layout parameters during inflation. The root is attached
        // only by the addView call that follows, and that call needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactsBinding bind(@NonNull View rootView) {
        // Each lookup records its ID so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.contactsItemCallUs;
            View contactsItemCallUs = ViewBindings.findChildViewById(rootView, id);
            if (contactsItemCallUs == null) {
                break missingId;
            }
            // The include's root view is handed to IncludeContactsItemBinding.bind immediately,
            // before later lookups, so anything that call throws surfaces before mainContainer is
            // checked.
            IncludeContactsItemBinding binding_contactsItemCallUs = IncludeContactsItemBinding.bind(contactsItemCallUs);

            id = R.id.contactsItemRoadAssistance;
            View contactsItemRoadAssistance = ViewBindings.findChildViewById(rootView, id);
            if (contactsItemRoadAssistance == null) {
                break missingId;
            }
            IncludeContactsItemBinding binding_contactsItemRoadAssistance = IncludeContactsItemBinding.bind(contactsItemRoadAssistance);

            id = R.id.contactsItemWriteUs;
            View contactsItemWriteUs = ViewBindings.findChildViewById(rootView, id);
            if (contactsItemWriteUs == null) {
                break missingId;
            }
            IncludeContactsItemBinding binding_contactsItemWriteUs = IncludeContactsItemBinding.bind(contactsItemWriteUs);

            id = R.id.mainContainer;
            LinearLayout mainContainer = ViewBindings.findChildViewById(rootView, id);
            if (mainContainer == null) {
                break missingId;
            }

            // Reached only after all four lookups succeed; the root is cast to NestedScrollView,
            // which throws ClassCastException if the layout's root is another type.
            return new FragmentContactsBinding((NestedScrollView) rootView,
                    binding_contactsItemCallUs, binding_contactsItemRoadAssistance,
                    binding_contactsItemWriteUs, mainContainer);
        }
        // id still holds the last ID assigned, which belongs to the lookup that returned null. For
        // example, if contactsItemWriteUs is missing, the first two items were already bound and
        // the message names contactsItemWriteUs.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
