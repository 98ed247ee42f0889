/*
 * Runs the sign-in screen: it checks the email and password fields, sends a password or social
 * login through AuthenticationManager, and reports each outcome to the host through Delegate.
 * Every login path opens the wait dialog before the call, and each callback shown closes it before
 * doing anything else. On success, the current user is registered with OneSignal, an SOS profile
 * is created with the same email and language, and an HDS contact is created in the background.
 * The host context must implement Delegate; onAttach stores it and onDetach clears it, so results
 * that arrive after detach reach no one.
 */
package com.veltato.bike.ui.authentication.fragment

import android.content.Context
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import com.elnobex.utils.form.FormValidator
import com.elnobex.utils.form.ValidationRuleGroup
import com.elnobex.utils.form.ValidationRuleNotEmpty
import com.elnobex.utils.form.ValidationRuleRegex
import com.gigya.android.sdk.account.models.Profile
import com.gigya.android.sdk.interruption.IPendingRegistrationResolver
import com.gigya.android.sdk.interruption.link.ILinkAccountsResolver
import com.gigya.android.sdk.network.GigyaError
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.onesignal.OneSignal
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.hds.HDSManager
import com.veltato.bike.data.remote.entity.exception.HDSException
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.databinding.DialogLinkAccountBinding
import com.veltato.bike.databinding.FragmentSignInBinding
import com.veltato.bike.utils.extension.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class SignInFragment : Hilt_SignInFragment<FragmentSignInBinding>(FragmentSignInBinding::inflate) {

	/**
	 * Implemented by the host context, not set by callers; onAttach rejects any context that lacks
	 * it.
	 */
	interface Delegate {
		fun onClickForgotPassword()
		fun onLoginSuccess()
		fun onLoginError()
		fun onLoginPendingVerification()
		fun onSocialPendingRegistration(profile: Profile)
		fun onSocialOperationCanceled()
	}

	/**
	 * Non-null only between onAttach and onDetach, which is why every call on it is null-safe.
	 */
	private var listener: Delegate? = null
	/**
	 * Holds the field-to-rule pairs registered in onViewCreated; the login button checks them all
	 * through validateAll.
	 */
	private val formValidator = FormValidator()

	@Inject
	lateinit var hdsManager: HDSManager

	@Inject
	lateinit var sosManager: SosManager

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// Init the form validator.
		formValidator.addObjectWithRule(
			viewBinding.signInUsernameField,
			ValidationRuleGroup(
				createOnValidationFn(
					viewBinding.signInUsernameLayoutField, getString(R.string.error_form_not_empty_field)
				).let {
					ValidationRuleNotEmpty(it)
				},
				createOnValidationFn(
					viewBinding.signInUsernameLayoutField, getString(R.string.error_form_invalid_mail_address)
				).let {
					ValidationRuleRegex("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,64}", it)
				}
			)
		)
		formValidator.addObjectWithRule(
			viewBinding.signInPasswordField,
			ValidationRuleGroup(
				createOnValidationFn(
					viewBinding.signInPasswordLayoutField, getString(R.string.error_form_not_empty_field)
				).let {
					ValidationRuleNotEmpty(it)
				},
			)
		)
		// The button is enabled from the start, and the form is checked on each click instead.
		viewBinding.signInLoginButton.isEnabled = true

		// Bind the login button.
		viewBinding.signInLoginButton.setOnClickListener {
			// doLogin runs only when every registered rule passes; otherwise no request is sent.
			if (formValidator.validateAll()) {
				doLogin(viewBinding.signInUsernameField.text.toString(), viewBinding.signInPasswordField.text.toString())
			}
		}

		// Bind facebook login button.
		viewBinding.signInWithFacebookButton.setOnClickListener {
			doSocialLogin()
		}

		// Bind the forgot password button.
		viewBinding.signInForgotPasswordLabel.setOnClickListener {
			listener?.onClickForgotPassword()
		}

	}

	override fun onPause() {
		// If the password field holds text, masking is applied again before the screen goes to the
		// background.
		if (viewBinding.signInPasswordField.text.toString().isNotEmpty()) {
			viewBinding.signInPasswordField.transformationMethod = PasswordTransformationMethod()
		}
		super.onPause()
	}

	// region STANDARD LOGIN
	private fun doLogin(username: String, password: String) {
		showWaitDialog()
		AuthenticationManager.login(username, password, object : GigyaManager.OnLoginResult {
			override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {
				dismissWaitDialog()
				// If currentUser is null, OneSignal and SOS setup are skipped, but the contact is
				// still created and success is still reported.
				DataManager.currentUser?.let { user ->
					setOneSignalUserInfo(user.id, user.email ?: "", user.name)
				}
				createContact()
				listener?.onLoginSuccess()
			}

			override fun onError(response: GigyaError?) {
				dismissWaitDialog()
				listener?.onLoginError()
			}

			override fun onPendingVerification() {
				dismissWaitDialog()
				listener?.onLoginPendingVerification()
			}

			// The wait dialog is closed here, but the host is not told about this result.
			override fun onPendingRegistration() {
				dismissWaitDialog()
			}
		})
	}
	// endregion

	// region SOCIAL LOGIN
	private fun doSocialLogin() {
		showWaitDialog()
		AuthenticationManager.socialLogin(object : GigyaManager.OnSocialLoginResult {
			override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {
				dismissWaitDialog()
				DataManager.currentUser?.let { user ->
					setOneSignalUserInfo(user.id, user.email ?: "", user.name)
				}
				createContact()
				listener?.onLoginSuccess()
			}

			// Only the profile goes to the host; the resolver is not kept.
			override fun onPendingRegistration(resolver: IPendingRegistrationResolver, profile: Profile) {
				dismissWaitDialog()
				listener?.onSocialPendingRegistration(profile)
			}

			override fun onError(response: GigyaError?) {
				dismissWaitDialog()
				listener?.onLoginError()
			}

			override fun onPendingVerification() {
				dismissWaitDialog()
				listener?.onLoginPendingVerification()
			}

			// The email already belongs to another account, so the user is asked for that
			// account's password to link the two.
			override fun onConflictingAccounts(
				existingLoginID: String?,
				resolver: ILinkAccountsResolver
			) {
				dismissWaitDialog()
				showLinkAccountDialog(existingLoginID, resolver)
			}

			override fun onCancel() {
				dismissWaitDialog()
				listener?.onSocialOperationCanceled()
			}
		})
	}

	private fun showLinkAccountDialog(existingLoginID: String?, resolver: ILinkAccountsResolver) {
		val bindingPopup = DialogLinkAccountBinding.inflate(LayoutInflater.from(context))
		// It cannot be cancelled, so only the two buttons close it.
		val alertDialog = MaterialAlertDialogBuilder(requireContext(), R.style.AppTheme_AlertDialog_95Percent)
			.setView(bindingPopup.root)
			.setCancelable(false)
			.create()
		// existingLoginID may be null and is formatted into the title as given.
		bindingPopup.dialogTitle.text = getString(R.string.link_account_alert_title, existingLoginID)
		bindingPopup.dialogNegativeButton.setOnClickListener {
			// Dismiss dialog
			alertDialog.dismiss()
		}
		bindingPopup.dialogPositiveButton.setOnClickListener {
			// Do link account
			bindingPopup.editTextPassword.hideKeyboard()
			// The typed password is read before the dialog is dismissed, and the dialog closes
			// whatever the link result turns out to be.
			doLinkSocialAccount(existingLoginID, resolver, bindingPopup.editTextPassword.text.toString())
			// Dismiss dialog
			alertDialog.dismiss()
		}
		alertDialog.show()
	}

	private fun doLinkSocialAccount(existingLoginID: String?, resolver: ILinkAccountsResolver, password: String) {
		showWaitDialog()
		// Only onError is overridden here; it closes the wait dialog and reports a login error to
		// the host.
		AuthenticationManager.linkSocialAccount(
			existingLoginID = existingLoginID,
			password = password,
			resolver = resolver,
			listener = object : GigyaManager.OnLinkSocialAccountResult {
				override fun onError(response: GigyaError?) {
					dismissWaitDialog()
					listener?.onLoginError()
				}

			}
		)
	}
	// endregion

	override fun onAttach(context: Context) {
		super.onAttach(context)
		// Fails at attach time so that a host without Delegate is caught before any login can
		// start.
		if (context !is Delegate) {
			throw RuntimeException(context.toString() + " must implement " + Delegate::class.java.name)
		}
		listener = context
	}

	override fun onDetach() {
		super.onDetach()
		listener = null
	}

	private fun setOneSignalUserInfo(userId: String, email: String, fullName: String?) {
		// OneSignal
		OneSignal.login(userId)
		OneSignal.User.addEmail(email)
		// The default language code is uppercased, for example "en" becomes "EN"; the same value
		// is passed to the SOS profile below.
		OneSignal.User.setLanguage(Locale.getDefault().language.uppercase())

		// Create SOS user
		sosManager.createSosUserProfile(email, fullName, OneSignal.User.pushSubscription.id, Locale.getDefault().language.uppercase())
	}

	private fun createContact() {
		// A new MainScope is created for each call, not tied to the fragment's lifecycle, so the
		// collection keeps running after the fragment is gone.
		MainScope().launch {
			hdsManager.createContact()
				.catch {
					// Failures are only logged, with the code added for HDSException, so login
					// success does not depend on this call.
					if (it is HDSException) {
						Timber.e("API40 create contact failed with ${it.code} : ${it.message}")
					} else {
						Timber.e("API40 create contact failed with error: ${it.message}")
					}
				}.collect {
					// Only true emissions are logged; false ones are ignored.
					if (it) {
						Timber.d("API40 create contact success")
					}
				}
		}
	}
}
