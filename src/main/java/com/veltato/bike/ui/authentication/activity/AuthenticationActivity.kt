/*
 * Hosts the sign-in and sign-up screens in a single container and receives the callbacks of
 * SignInFragment and SignUpFragment. start opens it, optionally with an action. After a short
 * delay, onCreate places an AuthenticationFragment in the mode chosen by that action and hides the
 * progress view. Each delegate callback does one of three things: it finishes the activity, swaps
 * in a SignUpFragment to complete a social profile, or shows a warning dialog. Entry and exit
 * slide in from and out to the bottom.
 */
package com.veltato.bike.ui.authentication.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isGone
import com.elnobex.utils.isFreshInstall
import com.gigya.android.sdk.account.models.Profile
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.databinding.ActivityAuthenticationBinding
import com.veltato.bike.ui.authentication.fragment.AuthenticationFragment
import com.veltato.bike.ui.authentication.fragment.SignInFragment
import com.veltato.bike.ui.authentication.fragment.SignUpFragment
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.settings.backup.tutorial.TutorialBackupActivity
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

@AndroidEntryPoint
class AuthenticationActivity :
    Hilt_AuthenticationActivity<ActivityAuthenticationBinding>(ActivityAuthenticationBinding::inflate),
    SignInFragment.Delegate,
    SignUpFragment.Delegate {

    companion object {
        /**
         * Only ACTION_SIGN_UP is told apart in onCreate. ACTION_SIGN_IN, any other action or no
         * action gives sign-in mode.
         */
        const val ACTION_SIGN_IN = "sign_in"
        const val ACTION_SIGN_UP = "sign_up"

        /**
         * With no action set, onCreate opens in sign-in mode.
         */
        fun start(context: Context) {
            val intent = Intent(context, AuthenticationActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * The action travels as the intent action and is read in onCreate to pick the fragment
         * mode.
         */
        fun start(context: Context, action: String) {
            val intent = Intent(context, AuthenticationActivity::class.java).apply {
                this.action = action
            }
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Sets the enter transition, which slides this screen up from the bottom while the
        // previous one fades. It pairs with the slide-out set in onPause.
        overridePendingTransition(R.anim.slide_in_from_bottom, android.R.anim.fade_out)
        super.onCreate(savedInstanceState)
        MainScope().launch(Dispatchers.Main) {
            delay(500)
            val mode = when (intent.action) {
                ACTION_SIGN_UP -> AuthenticationFragment.Companion.Mode.SIGN_UP
                else -> AuthenticationFragment.Companion.Mode.SIGN_IN
            }
            // MainScope is not tied to this activity, so after the 500 ms delay the activity may
            // already be destroyed. This check skips the fragment transaction and the view update
            // in that case.
            if (!isDestroyed) {
                // After recreation the fragment manager restores the existing fragment, so a new
                // one is added only when the container is empty. This keeps the restored state.
                if (supportFragmentManager.findFragmentById(R.id.main_container) == null) {
                    replaceFragment(R.id.main_container, AuthenticationFragment.create(mode))
                }
                viewBinding.waitProgress.isGone = true
            }
        }
    }

    /**
     * Builds a DialogSettings from the receiver lambda and passes it to the showCustomDialog
     * overload that takes the settings object.
     */
    private fun showCustomDialog(settings: DialogSettings.() -> Unit) = showCustomDialog(DialogSettings().apply(settings))

    override fun onPause() {
        super.onPause()
        // The exit slide plays only when the activity is actually finishing, not when it merely
        // goes to the background.
        if (isFinishing) {
            overridePendingTransition(0, R.anim.slide_out_to_bottom)
        }
    }

    override fun onLoginSuccess() {
        Timber.d("on login success")
        // The tutorial is started before finish, so it appears once this screen closes.
        navigateToRestoreScreen()
        finish()
    }

    override fun onLoginError() {
        showCustomDialog {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.dialog_title_warning)
            message = getString(R.string.error_sign_in_invalid_credentials)
            positiveButtonLabel = getString(R.string.common_ok)
        }
    }

    /**
     * Unlike onPendingVerification, this keeps the activity open after OK, so the user can retry
     * signing in.
     */
    override fun onLoginPendingVerification() {
        showCustomDialog {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.dialog_title_warning)
            message = getString(R.string.error_sign_in_pending_verification)
            positiveButtonLabel = getString(R.string.common_ok)
        }
    }

    override fun onClickForgotPassword() {
        startActivity(Intent(this, RecoverPasswordActivity::class.java))
    }

    override fun onSocialPendingRegistration(profile: Profile) {
        // Replaces the current content with a sign-up form built from the social profile, so the
        // user can complete the missing registration data.
        replaceFragment(R.id.main_container, SignUpFragment.newInstance(profile))
    }

    override fun onSocialLoginCancel() {
        // Nothing to do
    }

    override fun onSignUpSuccess() {
        // Pressing OK also dismisses the dialog, so finish is reached from both listeners.
        // setCancelable(false) keeps back presses and outside taps from closing it.
        MaterialAlertDialogBuilder(this)
            .setMessage(R.string.sign_up_success_message)
            .setCancelable(false)
            .setPositiveButton(R.string.common_ok) { _, _ -> finish() }
            .setOnDismissListener { finish() }
            .show()
    }

    override fun onSignUpError() {
        showCustomDialog {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.dialog_title_warning)
            message = getString(R.string.sign_up_error_message)
            positiveButtonLabel = getString(R.string.common_ok)
        }
    }

    override fun onEmailAlreadyExists() {
        showCustomDialog {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.dialog_title_warning)
            message = getString(R.string.sign_up_error_email_already_exists)
            positiveButtonLabel = getString(R.string.common_ok)
        }
    }

    override fun onPendingVerification() {
        showCustomDialog {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.dialog_title_warning)
            message = getString(R.string.error_sign_in_pending_verification)
            positiveButtonLabel = getString(R.string.common_ok)
            // The activity closes only once OK is pressed, so the warning stays visible until
            // then.
            positiveButtonCallback = { finish() }
        }
    }

    override fun onSocialLoginSuccess() {
        finish()
    }

    override fun onSocialLoginError() {
        showCustomDialog {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.dialog_title_warning)
            message = getString(R.string.error_sign_in_invalid_credentials)
            positiveButtonLabel = getString(R.string.common_ok)
        }
    }

    override fun onSocialOperationCanceled() {
    }

    override fun onSocialRegistrationFinalizeSuccess() {
        finish()
    }

    override fun onSocialRegistrationFinalizeError() {
        showCustomDialog {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.dialog_title_warning)
            message = getString(R.string.sign_up_finalize_registration_error_message)
            positiveButtonLabel = getString(R.string.common_ok)
        }
    }


    private fun navigateToRestoreScreen() {
        // The tutorial opens only when it has not been shown before and the install is fresh. The
        // shown flag is not set here.
        if (!PersistentPreferences.restoreTutorialScreenShown && isFreshInstall()) {
            TutorialBackupActivity.start(this@AuthenticationActivity)
        }
    }

    override fun onPendingRegistration() {

    }
}
