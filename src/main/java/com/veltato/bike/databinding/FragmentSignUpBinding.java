/*
 * Binds the sign-up form layout to typed references: seven text inputs, each with its own
 * TextInputLayout, two buttons, a description label, and three included switch layouts. inflate
 * creates the view tree and passes the root to bind. bind walks twenty-two ids in a fixed order.
 * For each included switch, it wraps the found view in a FormSwitchBinding at once, before
 * continuing. Only when every lookup succeeds is an instance built. Otherwise the first missing id
 * is reported and nothing is returned.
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

public final class FragmentSignUpBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each input appears twice, as the edit text and as its TextInputLayout, and both are separate
     * required ids.
     */
    @NonNull
    public final TextInputEditText signUpCountryField;

    @NonNull
    public final TextInputLayout signUpCountryFieldLayout;

    @NonNull
    public final TextInputEditText signUpEmailConfirmField;

    @NonNull
    public final TextInputLayout signUpEmailConfirmFieldLayout;

    @NonNull
    public final TextInputEditText signUpEmailField;

    @NonNull
    public final TextInputLayout signUpEmailFieldLayout;

    @NonNull
    public final TextInputEditText signUpNameField;

    @NonNull
    public final TextInputLayout signUpNameFieldLayout;

    @NonNull
    public final MaterialButton signUpNextButton;

    @NonNull
    public final TextInputEditText signUpPasswordField;

    @NonNull
    public final TextInputLayout signUpPasswordFieldLayout;

    /**
     * Holds a nested binding rather than a view. Callers reach the switch's own views through it
     * instead of through this class.
     */
    @NonNull
    public final FormSwitchBinding signUpPersonalDataSwitch;

    @NonNull
    public final TextInputEditText signUpPhoneField;

    @NonNull
    public final TextInputLayout signUpPhoneFieldLayout;

    @NonNull
    public final FormSwitchBinding signUpPrivacyPolicySwitch;

    @NonNull
    public final TextInputEditText signUpSurnameField;

    @NonNull
    public final TextInputLayout signUpSurnameFieldLayout;

    @NonNull
    public final FormSwitchBinding signUpTermsConditionsSwitch;

    @NonNull
    public final TextView signUpWithDataDescription;

    @NonNull
    public final MaterialButton signUpWithFacebookButton;

    @NonNull
    public final TextInputEditText signUpZipcodeField;

    @NonNull
    public final TextInputLayout signUpZipcodeFieldLayout;

    /**
     * Private, and called only from bind. Arguments arrive in the same alphabetical order as the
     * fields, so adding a view means updating the fields, this parameter list, and the call in
     * bind together.
     */
    private FragmentSignUpBinding(@NonNull NestedScrollView rootView,
            @NonNull TextInputEditText signUpCountryField,
            @NonNull TextInputLayout signUpCountryFieldLayout,
            @NonNull TextInputEditText signUpEmailConfirmField,
            @NonNull TextInputLayout signUpEmailConfirmFieldLayout,
            @NonNull TextInputEditText signUpEmailField,
            @NonNull TextInputLayout signUpEmailFieldLayout,
            @NonNull TextInputEditText signUpNameField,
            @NonNull TextInputLayout signUpNameFieldLayout,
            @NonNull MaterialButton signUpNextButton,
            @NonNull TextInputEditText signUpPasswordField,
            @NonNull TextInputLayout signUpPasswordFieldLayout,
            @NonNull FormSwitchBinding signUpPersonalDataSwitch,
            @NonNull TextInputEditText signUpPhoneField,
            @NonNull TextInputLayout signUpPhoneFieldLayout,
            @NonNull FormSwitchBinding signUpPrivacyPolicySwitch,
            @NonNull TextInputEditText signUpSurnameField,
            @NonNull TextInputLayout signUpSurnameFieldLayout,
            @NonNull FormSwitchBinding signUpTermsConditionsSwitch,
            @NonNull TextView signUpWithDataDescription,
            @NonNull MaterialButton signUpWithFacebookButton,
            @NonNull TextInputEditText signUpZipcodeField,
            @NonNull TextInputLayout signUpZipcodeFieldLayout) {
        this.rootView = rootView;
        this.signUpCountryField = signUpCountryField;
        this.signUpCountryFieldLayout = signUpCountryFieldLayout;
        this.signUpEmailConfirmField = signUpEmailConfirmField;
        this.signUpEmailConfirmFieldLayout = signUpEmailConfirmFieldLayout;
        this.signUpEmailField = signUpEmailField;
        this.signUpEmailFieldLayout = signUpEmailFieldLayout;
        this.signUpNameField = signUpNameField;
        this.signUpNameFieldLayout = signUpNameFieldLayout;
        this.signUpNextButton = signUpNextButton;
        this.signUpPasswordField = signUpPasswordField;
        this.signUpPasswordFieldLayout = signUpPasswordFieldLayout;
        this.signUpPersonalDataSwitch = signUpPersonalDataSwitch;
        this.signUpPhoneField = signUpPhoneField;
        this.signUpPhoneFieldLayout = signUpPhoneFieldLayout;
        this.signUpPrivacyPolicySwitch = signUpPrivacyPolicySwitch;
        this.signUpSurnameField = signUpSurnameField;
        this.signUpSurnameFieldLayout = signUpSurnameFieldLayout;
        this.signUpTermsConditionsSwitch = signUpTermsConditionsSwitch;
        this.signUpWithDataDescription = signUpWithDataDescription;
        this.signUpWithFacebookButton = signUpWithFacebookButton;
        this.signUpZipcodeField = signUpZipcodeField;
        this.signUpZipcodeFieldLayout = signUpZipcodeFieldLayout;
    }

    @NonNull
    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with a null parent and no attachment.
     */
    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSignUpBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so inflate returns the form root itself. Attachment, when
        // asked for, is done by addView afterwards, which needs a non-null parent. The parent, if
        // given, still supplies layout params during inflation.
        View root = inflater.inflate(R.layout.fragment_sign_up, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSignUpBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is not found.
        int id;
        // The labeled block lets every failed lookup share one error path. After a break, id holds
        // the id of the view that was not found.
        missingId: {
            id = R.id.sign_up_country_field;
            // findChildViewById searches the descendants of rootView only and returns null when no
            // view carries the id.
            TextInputEditText signUpCountryField = ViewBindings.findChildViewById(rootView, id);
            if (signUpCountryField == null) {
                break missingId;
            }

            id = R.id.sign_up_country_field_layout;
            TextInputLayout signUpCountryFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpCountryFieldLayout == null) {
                break missingId;
            }

            id = R.id.sign_up_email_confirm_field;
            // The email field and its confirmation field are separate required views with distinct
            // ids. Either can be the one reported.
            TextInputEditText signUpEmailConfirmField = ViewBindings.findChildViewById(rootView, id);
            if (signUpEmailConfirmField == null) {
                break missingId;
            }

            id = R.id.sign_up_email_confirm_field_layout;
            TextInputLayout signUpEmailConfirmFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpEmailConfirmFieldLayout == null) {
                break missingId;
            }

            id = R.id.sign_up_email_field;
            TextInputEditText signUpEmailField = ViewBindings.findChildViewById(rootView, id);
            if (signUpEmailField == null) {
                break missingId;
            }

            id = R.id.sign_up_email_field_layout;
            TextInputLayout signUpEmailFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpEmailFieldLayout == null) {
                break missingId;
            }

            id = R.id.sign_up_name_field;
            TextInputEditText signUpNameField = ViewBindings.findChildViewById(rootView, id);
            if (signUpNameField == null) {
                break missingId;
            }

            id = R.id.sign_up_name_field_layout;
            TextInputLayout signUpNameFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpNameFieldLayout == null) {
                break missingId;
            }

            id = R.id.sign_up_next_button;
            MaterialButton signUpNextButton = ViewBindings.findChildViewById(rootView, id);
            if (signUpNextButton == null) {
                break missingId;
            }

            id = R.id.sign_up_password_field;
            TextInputEditText signUpPasswordField = ViewBindings.findChildViewById(rootView, id);
            if (signUpPasswordField == null) {
                break missingId;
            }

            id = R.id.sign_up_password_field_layout;
            TextInputLayout signUpPasswordFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpPasswordFieldLayout == null) {
                break missingId;
            }

            // An included layout is fetched as a plain View, because its type depends on the
            // included file's root rather than on this layout.
            id = R.id.sign_up_personal_data_switch;
            View signUpPersonalDataSwitch = ViewBindings.findChildViewById(rootView, id);
            if (signUpPersonalDataSwitch == null) {
                break missingId;
            }
            // Binds the included switch as soon as it is found, before any later ids are checked.
            // Any exception thrown from FormSwitchBinding.bind leaves this method unchanged, ahead
            // of lookups that come later.
            FormSwitchBinding binding_signUpPersonalDataSwitch = FormSwitchBinding.bind(signUpPersonalDataSwitch);

            id = R.id.sign_up_phone_field;
            TextInputEditText signUpPhoneField = ViewBindings.findChildViewById(rootView, id);
            if (signUpPhoneField == null) {
                break missingId;
            }

            id = R.id.sign_up_phone_field_layout;
            TextInputLayout signUpPhoneFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpPhoneFieldLayout == null) {
                break missingId;
            }

            id = R.id.sign_up_privacy_policy_switch;
            View signUpPrivacyPolicySwitch = ViewBindings.findChildViewById(rootView, id);
            if (signUpPrivacyPolicySwitch == null) {
                break missingId;
            }
            // Same pattern as the personal data switch. The nested binding, not the found view, is
            // what the constructor receives.
            FormSwitchBinding binding_signUpPrivacyPolicySwitch = FormSwitchBinding.bind(signUpPrivacyPolicySwitch);

            id = R.id.sign_up_surname_field;
            TextInputEditText signUpSurnameField = ViewBindings.findChildViewById(rootView, id);
            if (signUpSurnameField == null) {
                break missingId;
            }

            id = R.id.sign_up_surname_field_layout;
            TextInputLayout signUpSurnameFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpSurnameFieldLayout == null) {
                break missingId;
            }

            // Example: if only this switch and the zipcode field are missing, the loop stops here,
            // because this id is checked first. The message names sign_up_terms_conditions_switch.
            id = R.id.sign_up_terms_conditions_switch;
            View signUpTermsConditionsSwitch = ViewBindings.findChildViewById(rootView, id);
            if (signUpTermsConditionsSwitch == null) {
                break missingId;
            }
            // The third and last included switch. All three nested bindings are held in locals
            // until the constructor call below.
            FormSwitchBinding binding_signUpTermsConditionsSwitch = FormSwitchBinding.bind(signUpTermsConditionsSwitch);

            id = R.id.sign_up_with_data_description;
            TextView signUpWithDataDescription = ViewBindings.findChildViewById(rootView, id);
            if (signUpWithDataDescription == null) {
                break missingId;
            }

            id = R.id.sign_up_with_facebook_button;
            MaterialButton signUpWithFacebookButton = ViewBindings.findChildViewById(rootView, id);
            if (signUpWithFacebookButton == null) {
                break missingId;
            }

            // The zipcode pair is checked last, so it is reported only when every earlier id was
            // found.
            id = R.id.sign_up_zipcode_field;
            TextInputEditText signUpZipcodeField = ViewBindings.findChildViewById(rootView, id);
            if (signUpZipcodeField == null) {
                break missingId;
            }

            id = R.id.sign_up_zipcode_field_layout;
            TextInputLayout signUpZipcodeFieldLayout = ViewBindings.findChildViewById(rootView, id);
            if (signUpZipcodeFieldLayout == null) {
                break missingId;
            }

            // Reached only after all twenty-two lookups succeed. The cast throws
            // ClassCastException if the layout root is not a NestedScrollView.
            return new FragmentSignUpBinding((NestedScrollView) rootView, signUpCountryField,
                    signUpCountryFieldLayout, signUpEmailConfirmField, signUpEmailConfirmFieldLayout,
                    signUpEmailField, signUpEmailFieldLayout, signUpNameField,
                    signUpNameFieldLayout, signUpNextButton, signUpPasswordField,
                    signUpPasswordFieldLayout, binding_signUpPersonalDataSwitch, signUpPhoneField,
                    signUpPhoneFieldLayout, binding_signUpPrivacyPolicySwitch, signUpSurnameField,
                    signUpSurnameFieldLayout, binding_signUpTermsConditionsSwitch,
                    signUpWithDataDescription, signUpWithFacebookButton, signUpZipcodeField,
                    signUpZipcodeFieldLayout);
        }
        // Converts the numeric id to its package:id/entry name so the exception names the missing
        // view, then throws NullPointerException rather than returning a partial binding.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
