/*
 * Runs a sign-up form in two modes. One is plain e-mail registration. The other finishes a
 * social-login registration whose profile arrives as a GigyaUser in the fragment arguments.
 * onCreate picks the mode from that argument. onViewCreated prefills and locks fields in social
 * mode, registers one rule group per field with a shared FormValidator, and wires the consent
 * switches, the country dialog and the text watchers. The Next button validates every field, then
 * calls doSignUp or doSocialLogin, which show a wait dialog and pass each outcome to the host
 * through Delegate.
 */
package com.veltato.bike.ui.authentication.fragment

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView.BufferType.EDITABLE
import com.elnobex.utils.form.FormValidator
import com.elnobex.utils.form.ValidationRuleCompare
import com.elnobex.utils.form.ValidationRuleGroup
import com.elnobex.utils.form.ValidationRuleNotEmpty
import com.elnobex.utils.form.ValidationRuleRegex
import com.elnobex.utils.view.lockEdit
import com.gigya.android.sdk.account.models.Profile
import com.gigya.android.sdk.interruption.IPendingRegistrationResolver
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import com.gigya.android.sdk.network.GigyaError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.authentication.GigyaManager.GigyaUser
import com.veltato.bike.data.authentication.GigyaManager.OnSignUpResult
import com.veltato.bike.data.authentication.GigyaManager.OnSocialLoginResult
import com.veltato.bike.data.authentication.GigyaManager.VeltatoGigyaAccount
import com.veltato.bike.data.entities.Country
import com.veltato.bike.databinding.FragmentSignUpBinding
import com.veltato.bike.ui.commons.WebViewActivity

/**
 * The host must implement Delegate, or onAttach throws. Every network result is reported through
 * that interface instead of being handled here.
 */
class SignUpFragment :
    BaseViewBindingFragment<FragmentSignUpBinding>(
        FragmentSignUpBinding::inflate) {


    /**
     * Set in onAttach and cleared in onDetach. Every callback calls it with ?., so a result that
     * arrives after detach is dropped instead of crashing.
     */
    private var listener: Delegate? = null
    /**
     * A non-null value puts the whole fragment in social-registration mode. It changes which
     * fields are shown and validated, and what the Next button does.
     */
    private var mGigyaUser: GigyaUser? = null
    private val TAG = "SignUpFragment"

    /**
     * Holds one rule group per input view, registered in onViewCreated. The text watchers validate
     * single views, and the Next button calls validateAll before any request is sent.
     */
    private val formValidator = FormValidator()
    /**
     * Holds the code of the country picked in the dialog, while the country field only displays
     * its name. Starts empty, so the country code is empty until a country is chosen.
     */
    private var mCountryCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGigyaUser = getGigyaUser(arguments)
        // The code appears nowhere in the form, so it has to come back from the saved bundle.
        // Without a saved state it keeps its initial empty value.
        mCountryCode = savedInstanceState?.getString(KEY_COUNTRY_CODE) ?: mCountryCode
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(KEY_COUNTRY_CODE, mCountryCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In social mode the profile fields are copied into the form. The password is hidden,
        // because this path registers through the social provider and sends no password.
        if (mGigyaUser != null) {
            viewBinding.signUpNameField.setText(mGigyaUser!!.firstname, EDITABLE)
            viewBinding.signUpSurnameField.setText(mGigyaUser!!.lastname, EDITABLE)
            viewBinding.signUpEmailField.setText(mGigyaUser!!.email, EDITABLE)
            // The confirm field gets the same address as the e-mail field. The compare rule
            // therefore passes even when that field is hidden below.
            viewBinding.signUpEmailConfirmField.setText(mGigyaUser!!.email, EDITABLE)
            viewBinding.signUpZipcodeField.setText(mGigyaUser!!.zipCode, EDITABLE)

            viewBinding.signUpPasswordFieldLayout.visibility = View.GONE
            // A non-empty provider e-mail is locked and its confirmation hidden. An empty one
            // stays editable, so the user must type and confirm it.
            if (mGigyaUser!!.email.length > 0) {
                lockEdit(viewBinding.signUpEmailField)
                viewBinding.signUpEmailConfirmFieldLayout.visibility = View.GONE
            }
            if (mGigyaUser!!.zipCode.length > 0) {
                lockEdit(viewBinding.signUpZipcodeField)
            }
        }

        // Both branches register the same rules, except that only the plain sign-up branch adds a
        // password rule. Its password field is the only one the user can see and fill in.
        if (mGigyaUser != null) {
            formValidator.addObjectWithRule(viewBinding.signUpNameField, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(viewBinding.signUpNameFieldLayout,
                        getString(R.string.error_form_not_empty_field))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpSurnameField, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(viewBinding.signUpSurnameFieldLayout,
                        getString(R.string.error_form_not_empty_field))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpEmailField, ValidationRuleGroup(
                ValidationRuleRegex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}", createOnValidationFn(viewBinding.signUpEmailFieldLayout,
                    getString(R.string.error_form_invalid_mail_address))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpEmailConfirmField, ValidationRuleGroup(
                ValidationRuleCompare({ viewBinding.signUpEmailField.text.toString() },
                    { value, valueToCompare -> value == valueToCompare },
                    createOnValidationFn(viewBinding.signUpEmailConfirmFieldLayout,
                        "E-mail addresses are not matching")
                )))
            formValidator.addObjectWithRule(viewBinding.signUpZipcodeField, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(viewBinding.signUpZipcodeFieldLayout,
                        getString(R.string.error_form_not_empty_field))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpCountryField, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(viewBinding.signUpCountryFieldLayout,
                        getString(R.string.error_form_not_empty_field))
                )))
        } else {
            formValidator.addObjectWithRule(viewBinding.signUpNameField, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(viewBinding.signUpNameFieldLayout,
                        getString(R.string.error_form_not_empty_field))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpSurnameField, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(viewBinding.signUpSurnameFieldLayout,
                        getString(R.string.error_form_not_empty_field))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpEmailField, ValidationRuleGroup(
                ValidationRuleRegex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}", createOnValidationFn(viewBinding.signUpEmailFieldLayout,
                    getString(R.string.error_form_invalid_mail_address))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpEmailConfirmField, ValidationRuleGroup(
                ValidationRuleCompare({ viewBinding.signUpEmailField.text.toString() },
                    { value, valueToCompare -> value == valueToCompare },
                    createOnValidationFn(viewBinding.signUpEmailConfirmFieldLayout,
                        "E-mail addresses are not matching")
                )))
            // The lookahead requires at least one uppercase letter, and (.){6,} requires at least
            // six characters in all. Abcdef passes, abcdef fails for lacking an uppercase letter,
            // and Abcde fails for length.
            formValidator.addObjectWithRule(viewBinding.signUpPasswordField, ValidationRuleGroup(
                ValidationRuleRegex("^(?=.*[A-Z])(?=.*[a-zA-Z])(.){6,}\$", createOnValidationFn(viewBinding.signUpPasswordFieldLayout,
                    getString(R.string.error_form_invalid_password))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpZipcodeField, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(viewBinding.signUpZipcodeFieldLayout,
                        getString(R.string.error_form_not_empty_field))
                )))
            formValidator.addObjectWithRule(viewBinding.signUpCountryField, ValidationRuleGroup(
                ValidationRuleNotEmpty(
                    createOnValidationFn(viewBinding.signUpCountryFieldLayout,
                        getString(R.string.error_form_not_empty_field))
                )))
        }

        // The button starts disabled. Only the two switch listeners below can enable it, so it
        // stays off until both privacy policy and terms are checked.
        viewBinding.signUpNextButton.isEnabled = false
        viewBinding.signUpNextButton.setOnClickListener {
            if (formValidator.validateAll()) {
                if (mGigyaUser != null) {
                    doSocialLogin()
                } else {
                    doSignUp()
                }
            }
        }

        viewBinding.signUpPrivacyPolicySwitch.formSwitchLabel.text = getString(R.string.sign_up_privacy_policy)
        // Both switch listeners recompute the same condition from both switches, so the result is
        // correct whichever one changed. The personal-data switch plays no part in it.
        viewBinding.signUpPrivacyPolicySwitch.formSwitchSwitch.setOnCheckedChangeListener { _, _ ->
            viewBinding.signUpNextButton.isEnabled =
                viewBinding.signUpTermsConditionsSwitch.formSwitchSwitch.isChecked && viewBinding.signUpPrivacyPolicySwitch.formSwitchSwitch.isChecked
        }
        viewBinding.signUpPrivacyPolicySwitch.formSwitchLabel.setOnClickListener {
            // Nothing happens if no current country or URL is set.
            DataManager.country?.privacyUrl?.let { url ->
                WebViewActivity.start(requireContext(), url)
            }
        }

        viewBinding.signUpTermsConditionsSwitch.formSwitchLabel.text = getText(R.string.sign_up_terms_conditions)
        viewBinding.signUpTermsConditionsSwitch.formSwitchSwitch.setOnCheckedChangeListener { _, _ ->
            viewBinding.signUpNextButton.isEnabled =
                viewBinding.signUpTermsConditionsSwitch.formSwitchSwitch.isChecked && viewBinding.signUpPrivacyPolicySwitch.formSwitchSwitch.isChecked
        }
        viewBinding.signUpTermsConditionsSwitch.formSwitchLabel.setOnClickListener {
            DataManager.country?.legalUrl?.let { url ->
                WebViewActivity.start(requireContext(), url)
            }
        }

        // This switch has no listener. Its state is only read when the user object is built for
        // sending.
        viewBinding.signUpPersonalDataSwitch.formSwitchLabel.text = getText(R.string.sign_up_personal_data)

        // The country field is locked, so its text can only be set by the dialog. The dialog also
        // keeps mCountryCode in step with the displayed name.
        lockEdit(viewBinding.signUpCountryField)
        viewBinding.signUpCountryField.setOnClickListener {
            showCountrySelectionDialog()
        }

        // Each watcher knows its own view and re-validates it on every edit, so error messages
        // update while the user types.
        viewBinding.signUpNameField.addTextChangedListener(MyTextWatcher(viewBinding.signUpNameField))
        viewBinding.signUpSurnameField.addTextChangedListener(MyTextWatcher(viewBinding.signUpSurnameField))
        viewBinding.signUpEmailField.addTextChangedListener(MyTextWatcher(viewBinding.signUpEmailField))
        viewBinding.signUpEmailConfirmField.addTextChangedListener(MyTextWatcher(viewBinding.signUpEmailConfirmField))
        viewBinding.signUpZipcodeField.addTextChangedListener(MyTextWatcher(viewBinding.signUpZipcodeField))
        viewBinding.signUpCountryField.addTextChangedListener(MyTextWatcher(viewBinding.signUpCountryField))
        viewBinding.signUpPasswordField.addTextChangedListener(MyTextWatcher(viewBinding.signUpPasswordField))

        // Starts the provider login in either mode. What happens next depends on mGigyaUser inside
        // the pending-registration callback.
        viewBinding.signUpWithFacebookButton.setOnClickListener {
            doSocialLogin()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Delegate) {
            listener = context
        } else {
            // Failing right at attach makes a host without Delegate obvious at once, instead of
            // silently losing every result later.
            throw RuntimeException(context.toString()
                    + " must implement " + Delegate::class.java.name)
        }
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    /**
     * Builds a GigyaUser from the current field values and registers it. The phone number is not
     * validated, so it is sent as typed, even if empty.
     */
    private fun doSignUp() {
        showWaitDialog()
        val newUser = GigyaUser().apply {
            firstname = viewBinding.signUpNameField.text.toString()
            lastname = viewBinding.signUpSurnameField.text.toString()
            email = viewBinding.signUpEmailField.text.toString()
                password = viewBinding.signUpPasswordField.text.toString()
                countryCode = mCountryCode
                zipCode = viewBinding.signUpZipcodeField.text.toString()
                phoneNumber = viewBinding.signUpPhoneField.text.toString()
                privacyPolicyChecked = viewBinding.signUpPrivacyPolicySwitch.formSwitchSwitch.isChecked
                marketingConsentsChecked = viewBinding.signUpPersonalDataSwitch.formSwitchSwitch.isChecked
        }
        // Each result closes the wait dialog opened above and forwards to the Delegate method of
        // the same kind.
        AuthenticationManager.register(newUser, object : OnSignUpResult {
            override fun onSuccess(response: VeltatoGigyaAccount?) {
                Log.d(TAG, "[DEBUG]: register onSuccess")
                dismissWaitDialog()
                listener?.onSignUpSuccess()
            }

            override fun onPendingVerification() {
                dismissWaitDialog()
                Log.d(TAG, "[DEBUG]: register onPendingVerification")
                listener?.onPendingVerification()
            }

            override fun onPendingRegistration() {
                dismissWaitDialog()
                Log.d(TAG, "[DEBUG]: register onPendingRegistration")
                listener?.onPendingRegistration()
            }

            override fun onEmailAlreadyExists() {
                dismissWaitDialog()
                Log.d(TAG, "[DEBUG]: register onEmailAlreadyExists")
                listener?.onEmailAlreadyExists()
            }

            override fun onError() {
                dismissWaitDialog()
                Log.d(TAG, "[DEBUG]: register onError")
                listener?.onSignUpError()
            }
        })
    }

    /**
     * Runs the provider login. Success, verification, error and cancel close the wait dialog and
     * notify the host.
     */
    private fun doSocialLogin() {
        showWaitDialog()
        AuthenticationManager.socialLogin(object : OnSocialLoginResult {
            override fun onSuccess(response: VeltatoGigyaAccount?) {
                dismissWaitDialog()
                listener?.onSocialLoginSuccess()
            }

            override fun onPendingRegistration(
                resolver: IPendingRegistrationResolver,
                profile: Profile
            ) {
                Log.d(TAG, "onPendingRegistration")
                // With a prefilled profile, the edited form values are copied back into
                // mGigyaUser. The registration is then finalized with the resolver the SDK
                // supplied. Without a profile, the host is told to handle the pending
                // registration.
                if (mGigyaUser != null) {
                    mGigyaUser?.apply {
                        firstname = viewBinding.signUpNameField.text.toString()
                        lastname = viewBinding.signUpSurnameField.text.toString()
                        email = viewBinding.signUpEmailField.text.toString()
                        countryCode = mCountryCode
                        zipCode = viewBinding.signUpZipcodeField.text.toString()
                        phoneNumber = viewBinding.signUpPhoneField.text.toString()
                        privacyPolicyChecked = viewBinding.signUpPrivacyPolicySwitch.formSwitchSwitch.isChecked
                        marketingConsentsChecked = viewBinding.signUpPersonalDataSwitch.formSwitchSwitch.isChecked
                    }
                    AuthenticationManager.finalizeFacebookRegistration(mGigyaUser!!, resolver)
                } else {
                    dismissWaitDialog()
                    listener?.onPendingRegistration()
                }
            }

            override fun onPendingVerification() {
                Log.d(TAG, "onPendingVerification")
                dismissWaitDialog()
                listener?.onPendingVerification()
            }

            override fun onConflictingAccounts(
                existingLoginID: String?,
                resolver: ILinkAccountsResolver
            ) {
            }

            override fun onError(response: GigyaError?) {
                Log.d(TAG, "onError")
                dismissWaitDialog()
                listener?.onSocialLoginError()
            }

            override fun onCancel() {
                Log.d(TAG, "onCancel")
                dismissWaitDialog()
                listener?.onSocialLoginCancel()
            }
        })
    }

    /**
     * Builds a list dialog of the countries from DataManager. Cancel only dismisses it.
     */
    private fun showCountrySelectionDialog() {
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setTitle(getString(R.string.sign_up_select_country_dialog_title))
        // ArrayAdapter shows each Country through its toString() in the given item layout.
        val arrayAdapter = ArrayAdapter<Country>(requireContext(),
            R.layout.view_dialog_list_item)
        arrayAdapter.addAll(DataManager.countryListFromDevice)
        builder.setNegativeButton(
            R.string.cancel
        ) { dialog, which -> dialog.dismiss() }

        // Picking an item updates the stored code and the displayed name together. Setting the
        // text fires the country watcher, so the not-empty error clears at once.
        builder.setAdapter(arrayAdapter) { dialog, which ->
            val selectedCountry: Country? = arrayAdapter.getItem(which)
            if (selectedCountry != null) {
                mCountryCode = selectedCountry.code
                viewBinding.signUpCountryField.setText(selectedCountry.name, EDITABLE)
            }
        }
        builder.show()
    }

    /**
     * Callbacks the host uses to react to each sign-up or social-login outcome, one method per
     * result.
     */
    interface Delegate {
        fun onSignUpSuccess()

        fun onPendingRegistration()

        fun onPendingVerification()

        fun onEmailAlreadyExists()

        fun onSignUpError()

        fun onSocialLoginSuccess()

        fun onSocialLoginError()

        fun onSocialLoginCancel()

        fun onSocialRegistrationFinalizeSuccess()

        fun onSocialRegistrationFinalizeError()
    }

    /**
     * Shared by all seven fields. The view's id decides which field or fields get re-validated
     * after each change.
     */
    inner class MyTextWatcher(val view: View) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable) {
            when (view.id) {
                R.id.sign_up_name_field -> formValidator.validate(viewBinding.signUpNameField)
                R.id.sign_up_surname_field -> formValidator.validate(viewBinding.signUpSurnameField)
                // Both e-mail fields are re-validated together. After editing either one, the
                // match error on the confirm field reflects the latest text of both.
                R.id.sign_up_email_field,
                R.id.sign_up_email_confirm_field -> {
                    formValidator.validate(viewBinding.signUpEmailField)
                    formValidator.validate(viewBinding.signUpEmailConfirmField)
                }

                R.id.sign_up_zipcode_field -> formValidator.validate(viewBinding.signUpZipcodeField)
                R.id.sign_up_country_field -> formValidator.validate(viewBinding.signUpCountryField)
                R.id.sign_up_password_field -> formValidator.validate(viewBinding.signUpPasswordField)

            }
        }

    }

    companion object {
        private const val KEY_GIGYA_USER = "gigyaUser"
        private const val KEY_COUNTRY_CODE = "countryCode"

        /**
         * Returns null when there are no arguments, the key is missing, or the stored Parcelable
         * is not a GigyaUser. That null selects plain sign-up mode.
         */
        private fun getGigyaUser(arguments: Bundle?): GigyaUser? {
            var user: GigyaUser? = null
            val parcelable = arguments?.getParcelable<Parcelable>(KEY_GIGYA_USER)
            if (parcelable is GigyaUser) {
                user = parcelable
            }
            return user
        }

        /**
         * Creates the fragment for plain e-mail sign-up. It has no arguments, so mGigyaUser stays
         * null.
         */
        @JvmStatic fun newInstance(): SignUpFragment {
            return SignUpFragment()
        }


        /**
         * Instantiates a new instance of the
         * class for Gigya pending registration
         *
         * @return A new instance of fragment SignUpFragment.
         */
        @JvmStatic fun newInstance(profile: Profile): SignUpFragment {
            // Profile fields that are null become empty strings. The prefill logic checks lengths,
            // and an empty e-mail or zip leaves that field editable.
            val fragment = SignUpFragment()
            val args = Bundle()
            args.putParcelable(KEY_GIGYA_USER, GigyaUser().apply {
                firstname = if (profile.firstName != null) profile.firstName else ""
                lastname = if (profile.lastName != null) profile.lastName else ""
                email = if (profile.email != null) profile.email else ""
                nickName = if (profile.nickname != null) profile.nickname else ""
                birthDay = GigyaManager.getBirthDate(profile.birthDay, profile.birthMonth, profile.birthYear)
                countryCode = if (profile.country != null) profile.country else ""
                zipCode = if (profile.zip != null) profile.zip else ""
                // Only the first phone entry is used. No phones, or a null number, gives an empty
                // string.
                phoneNumber = profile.phones?.firstOrNull()?.number ?: ""
            })
            fragment.arguments = args
            return fragment
        }
    }
}
