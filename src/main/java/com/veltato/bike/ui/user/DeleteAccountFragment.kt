/*
 * Lets a signed-in user delete their account after retyping their name, and shows guests a sign-in
 * prompt instead. onCreateView picks the layout from the app status, setupLayout and onViewCreated
 * wire the form, and a name match sends the user to a confirmation dialog that calls
 * userViewModel.deleteUser. The result stream, observed from onCreate, drives the wait dialog. On
 * a successful status it logs the user out of the SOS service and authentication and shows a
 * success dialog; otherwise it shows a failure dialog.
 */
package com.veltato.bike.ui.user

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import com.elnobex.utils.form.FormValidator
import com.elnobex.utils.form.ValidationRuleNotEmpty
import com.onesignal.OneSignal
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.DataManager.AppStatus
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.databinding.FragmentDeleteAccountBinding
import com.veltato.bike.databinding.FragmentEmptyStateBinding
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.ui.commons.DialogSettings
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import timber.log.Timber
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class DeleteAccountFragment : Hilt_DeleteAccountFragment() {

    /**
     * Filled in by Hilt; used only to log out the push subscription after a successful deletion.
     */
    @Inject
    lateinit var sosManager: SosManager

    /**
     * Scoped to this fragment, so the pending delete result survives view recreation.
     */
    private val userViewModel : UserViewModel by viewModels()

    /**
     * Only one of these two bindings is set for a given view, chosen by appStatus; both are
     * cleared in onDestroyView.
     */
    private var binding: FragmentDeleteAccountBinding? = null
    private var emptyBinding: FragmentEmptyStateBinding? = null

    private val formValidator = FormValidator()

    /**
     * Copied from DataManager.getCurrentUser in setupLayout; if there is no current user they keep
     * their initial empty strings.
     */
    private var username: String?           = ""
    private var email: String?              = ""
    private var userId: String?             = ""

    /**
     * Assigned at the start of each onCreateView before anything reads it.
     */
    private lateinit var appStatus: AppStatus

    companion object {
        private const val HOME_ID                     = 101
        /**
         * The server's status text must equal this string exactly, case included, for the deletion
         * to count as successful.
         */
        private const val STATUS                      = "user deleted successfully"

        @JvmStatic
        fun newInstance() = DeleteAccountFragment ()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed with the fragment as lifecycle owner rather than the view, so registration
        // happens once per fragment and the guest layout still gets results.
        userViewModel.deleteAccountResult.asLiveData().observe(this) {
            it ?: return@observe

            // The wait dialog follows the loading flag on every emission, whatever else the
            // emission carries.
            if(it.loading) { showWaitDialog() } else { dismissWaitDialog() }

            it.success?.deleteAccountResponse?.let { response ->
                Timber.d(response.toString())
                if (response.status == STATUS) {
                    // The push subscription is logged out first, while the local session still
                    // exists.
                    sosManager.logout(OneSignal.User.pushSubscription.id)
                    // A cold flow runs the local logout, waits 500 ms, then emits once; flowOn
                    // moves only this block to the IO dispatcher.
                    val success = flow {
                        AuthenticationManager.logout(requireContext().applicationContext)
                        delay(500)
                        emit(Unit) }

                    // The start and completion hooks and onEach run in lifecycleScope on the main
                    // thread, so the dialogs are shown there; the collection is cancelled if the
                    // fragment is destroyed.
                    success.flowOn(Dispatchers.IO)
                        .onStart { showWaitDialog() }
                        .onCompletion { dismissWaitDialog() }
                        .onEach {
                            showCustomDialog(
                                DialogSettings().apply {
                                    type = DialogSettings.Type.INFO
                                    title = getString(R.string.delete_account_success_alert_title)
                                    message = getString(R.string.delete_account_success_alert_message)
                                    positiveButtonLabel = getString(R.string.delete_account_success_alert_confirm_button)
                                    // Confirming the success dialog leaves the screen through the
                                    // activity's back handling.
                                    positiveButtonCallback = {
                                        activity?.onBackPressed()
                                    }
                                }
                            )
                        }.launchIn(lifecycleScope)
                } else {
                    // Any response whose status differs from STATUS is treated as a failure, even
                    // without an error object.
                    showCustomDialog(
                        DialogSettings().apply {
                            type = DialogSettings.Type.ERROR
                            title = getString(R.string.delete_account_fail_alert_title)
                            message = getString(R.string.delete_account_fail_alert_message)
                            positiveButtonLabel = getString(R.string.common_ok)
                        }
                    )
                }
            }

            // Checked separately from success, so an emission carrying both would show both
            // dialogs.
            it.error?.let { error ->
                Timber.d(error.toString())
                showCustomDialog(
                    DialogSettings().apply {
                        type = DialogSettings.Type.ERROR
                        title = getString(R.string.delete_account_fail_alert_title)
                        message = getString(R.string.delete_account_fail_alert_message)
                        positiveButtonLabel = getString(R.string.common_ok)
                    }
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        appStatus = DataManager.appStatus

        // Guests get the empty-state layout with a sign-in action; every other status gets the
        // delete form.
        return when (appStatus) {
            AppStatus.GUEST -> {
                FragmentEmptyStateBinding.inflate(layoutInflater, container, false).apply {
                    emptyStateTitle.text = getString(R.string.empty_state_profile_guest_title)
                    emptyStateDescription.text = getString(R.string.empty_state_profile_guest_description)
                    emptyStateAction.text = getString(R.string.empty_state_profile_guest_action_button)
                    emptyStateAction.setOnClickListener {
                        requireContext().let { context ->
                            AuthenticationActivity.start(context)
                        }
                    }
                    emptyBinding = this
                }.root
            }
            else -> {
                FragmentDeleteAccountBinding.inflate(inflater, container, false).apply {
                    // Must be assigned before setupLayout, which reads it through binding?.apply
                    // and would otherwise wire nothing.
                    binding = this
                    setupLayout()
                }.root
            }
        }
    }

    private fun setupLayout() {
        binding?.apply {

            imvBackDeleteAccount.setOnClickListener {
                parentFragmentManager.popBackStack()
            }

            // Starts disabled and greyed out; the text watcher in onViewCreated turns it on once
            // the field is non-empty.
            btnDeleteAccount.isEnabled = false
            btnDeleteAccount.background = resources.getDrawable(R.drawable.bg_btn_delete_account_disable)
            tvDeleteAccount.setTextColor(resources.getColor(R.color.gray_2))

            btnDeleteAccount.setOnClickListener {
                // Compared case-insensitively by lowercasing both sides, so typing "anna" for the
                // name "Anna" proceeds to the confirmation dialog. Any other non-empty text is
                // rejected only here, when the button is clicked.
                if(!edtProfileName.text?.toString()?.lowercase().equals(username?.lowercase())) {
                    showDialogNameNotMatch()
                } else {
                    deleteAccount()
                }
            }

            val user = DataManager.getCurrentUser()
            user?.let {
                username = it.name
                email = it.email
                userId = it.id
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // For guests binding is null, so no validator or watcher is attached.
        binding?.apply {
            formValidator.addObjectWithRule(
                edtProfileName,
                ValidationRuleNotEmpty(
                    createOnValidationFn(
                        deleteAccountProfileFieldLayout,
                        getString(R.string.error_form_not_empty_field)
                    )
                )
            )

            edtProfileName.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // Runs after each edit. An exact (case-insensitive) match enables the button, and
                // any other non-empty text enables it too. For example, typing "x" enables it and
                // clearing the field disables it again; the real match check waits for the click.
                override fun afterTextChanged(s: Editable?) {
                    formValidator.validate(edtProfileName)
                    if (edtProfileName.text?.toString()?.lowercase().equals(username?.lowercase())) {
                        btnDeleteAccount.background = resources.getDrawable(R.drawable.bg_btn_delete_account_enable)
                        tvDeleteAccount.setTextColor(resources.getColor(R.color.white))
                        btnDeleteAccount.isEnabled = true
                    } else {
                        btnDeleteAccount.background = resources.getDrawable(R.drawable.bg_btn_delete_account_disable)
                        tvDeleteAccount.setTextColor(resources.getColor(R.color.gray_2))
                        if(edtProfileName.text.toString() == "") {
                            btnDeleteAccount.isEnabled = false
                            btnDeleteAccount.background = resources.getDrawable(R.drawable.bg_btn_delete_account_disable)
                            tvDeleteAccount.setTextColor(resources.getColor(R.color.gray_2))
                        } else {
                            btnDeleteAccount.isEnabled = true
                            btnDeleteAccount.background = resources.getDrawable(R.drawable.bg_btn_delete_account_enable)
                            tvDeleteAccount.setTextColor(resources.getColor(R.color.white))
                        }
                    }
                }
            })
        }
    }

    /**
     * Bindings are dropped before super so the fragment holds no views after they are destroyed.
     */
    override fun onDestroyView() {
        binding = null
        emptyBinding = null
        super.onDestroyView()
    }

    /**
     * Asks for confirmation first; nothing is sent to the server unless the positive button is
     * pressed.
     */
    private fun deleteAccount() {
        // Brand name lowercased with only its first letter capitalized
        val brand = requireContext().getString(R.string.brand).lowercase().replaceFirstChar { if(it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
        showCustomDialog(
            DialogSettings().apply {
                title = getString(R.string.delete_account_confirm_alert_title)
                message = getString(R.string.delete_account_confirm_alert_message)
                positiveButtonLabel = getString(R.string.confirm_delete)
                negativeButtonLabel = getString(R.string.cancel_delete)
                // Sends the formatted brand plus the email and id cached in setupLayout; the
                // result arrives through deleteAccountResult observed in onCreate.
                positiveButtonCallback = {
                    userViewModel.deleteUser(brand, email.toString(), userId.toString())
                }
        })
    }

    /**
     * Shown from the button click when the typed text does not match the stored name.
     */
    private fun showDialogNameNotMatch() {
        showCustomDialog(
            DialogSettings().apply {
                type = DialogSettings.Type.ERROR
                title = getString(R.string.delete_account_fail_alert_title)
                message = getString(R.string.delete_account_name_not_match)
                positiveButtonLabel = getString(R.string.delete_account_fail_alert_confirm_button)
            }
        )
    }

}
