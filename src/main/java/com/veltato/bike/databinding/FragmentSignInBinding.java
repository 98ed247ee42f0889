/*
 * Binds the sign-in form layout to typed references. The form has a NestedScrollView root, two
 * text input layouts with their edit texts, a forgot-password label, and two buttons. inflate
 * produces the view tree and passes its root to bind. bind checks seven ids in order and either
 * returns a fully populated instance or throws on the first one absent. After construction, the
 * fields and getRoot only hand out the stored views.
 */
package com.veltato.bike.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.veltato.bike.R;

public final class FragmentSignInBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView signInForgotPasswordLabel;

    @NonNull
    public final MaterialButton signInLoginButton;

    /**
     * The edit text and its TextInputLayout are looked up as two separate required ids. Both must
     * exist, and either one can be the one reported missing.
     */
    @NonNull
    public final TextInputEditText signInPasswordField;

    @NonNull
    public final TextInputLayout signInPasswordLayoutField;

    @NonNull
    public final TextInputEditText signInUsernameField;

    @NonNull
    public final TextInputLayout signInUsernameLayoutField;

    @NonNull
    public final MaterialButton signInWithFacebookButton;

    /**
     * Private, so instances exist only through bind, and every field is non-null once one exists.
     */
    private FragmentSignInBinding(@NonNull NestedScrollView rootView,
            @NonNull TextView signInForgotPasswordLabel, @NonNull MaterialButton signInLoginButton,
            @NonNull TextInputEditText signInPasswordField,
            @NonNull TextInputLayout signInPasswordLayoutField,
            @NonNull TextInputEditText signInUsernameField,
            @NonNull TextInputLayout signInUsernameLayoutField,
            @NonNull MaterialButton signInWithFacebookButton) {
        this.rootView = rootView;
        this.signInForgotPasswordLabel = signInForgotPasswordLabel;
        this.signInLoginButton = signInLoginButton;
        this.signInPasswordField = signInPasswordField;
        this.signInPasswordLayoutField = signInPasswordLayoutField;
        this.signInUsernameField = signInUsernameField;
        this.signInUsernameLayoutField = signInUsernameLayoutField;
        this.signInWithFacebookButton = signInWithFacebookButton;
    }

    /**
     * Returns the scroll view as the root, which is the view a caller attaches or returns from its
     * view-creation code.
     */
    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload equivalent to passing a null parent and false, so the result is
        // detached and has no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignInBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, then adds the view manually. This way the method
        // receives the form root rather than the parent, while a given parent still shapes the
        // layout params. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.fragment_sign_in, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignInBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // The labeled block holds the happy path. Any null lookup breaks out with id still holding
        // the id that failed.
        missingId: {
            id = R.id.sign_in_forgot_password_label;
            // Only descendants of rootView are searched. A view with this id elsewhere in the
            // window is not seen.
            TextView signInForgotPasswordLabel = ViewBindings.findChildViewById(rootView, id);
            if (signInForgotPasswordLabel == null) {
                break missingId;
            }

            id = R.id.sign_in_login_button;
            MaterialButton signInLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (signInLoginButton == null) {
                break missingId;
            }

            id = R.id.sign_in_password_field;
            TextInputEditText signInPasswordField = ViewBindings.findChildViewById(rootView, id);
            if (signInPasswordField == null) {
                break missingId;
            }

            id = R.id.sign_in_password_layout_field;
            TextInputLayout signInPasswordLayoutField = ViewBindings.findChildViewById(rootView, id);
            if (signInPasswordLayoutField == null) {
                break missingId;
            }

            id = R.id.sign_in_username_field;
            TextInputEditText signInUsernameField = ViewBindings.findChildViewById(rootView, id);
            if (signInUsernameField == null) {
                break missingId;
            }

            // Example: if both username ids are absent, the username field is tried first, so its
            // id is the one left in id and reported.
            id = R.id.sign_in_username_layout_field;
            TextInputLayout signInUsernameLayoutField = ViewBindings.findChildViewById(rootView, id);
            if (signInUsernameLayoutField == null) {
                break missingId;
            }

            id = R.id.sign_in_with_facebook_button;
            MaterialButton signInWithFacebookButton = ViewBindings.findChildViewById(rootView, id);
            if (signInWithFacebookButton == null) {
                break missingId;
            }

            // Builds the instance only after all seven lookups succeed. The cast throws
            // ClassCastException if the layout root is not a NestedScrollView.
            return new FragmentSignInBinding((NestedScrollView) rootView, signInForgotPasswordLabel,
                    signInLoginButton, signInPasswordField, signInPasswordLayoutField,
                    signInUsernameField, signInUsernameLayoutField, signInWithFacebookButton);
        }
        // Runs only after a break. The id is converted to its full resource name for the message,
        // and the method exits with NullPointerException instead of returning a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
