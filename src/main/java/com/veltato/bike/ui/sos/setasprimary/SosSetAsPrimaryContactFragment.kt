/*
 * Shows an SOS contact passed in through newInstance and lets the user enter a phone number to
 * make that contact primary. onFragmentCreated hands the contact argument to the view model, whose
 * uiState then fills the name and email views. Phone input is debounced and validated, and the
 * result sets both the error text and whether Save is enabled. A Back destination from the view
 * model, like the back icon, pops this fragment from the activity's container.
 */
package com.veltato.bike.ui.sos.setasprimary

import android.os.Bundle
import android.util.Patterns
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.core.extension.textChanges
import com.veltato.bike.databinding.FragmentSosSetAsPrimaryContactBinding
import com.veltato.bike.ui.sos.SosContactActivity
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel.UiAction
import com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel.UiDestination.Back
import com.veltato.bike.utils.extension.expandClickArea
import com.veltato.bike.utils.extension.popFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class SosSetAsPrimaryContactFragment :
    Hilt_SosSetAsPrimaryContactFragment<FragmentSosSetAsPrimaryContactBinding>(FragmentSosSetAsPrimaryContactBinding::inflate) {

    private val viewModel: SosSetAsPrimaryContactViewModel by viewModels()
    /**
     * Read from arguments on each access. It is null when the argument is missing.
     */
    private val primaryContact get() = arguments?.getParcelable<SosConnection>(ARG_CONTACT)

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)
        bindIndicatorEvent(viewModel)
        // The possibly null contact is passed on unchanged.
        viewModel.onArgumentReceived(primaryContact)
    }

    override fun bindView() {
        viewBinding.imvBack.apply {
            expandClickArea()
            setOnClickListener { onBackPressedFragment() }
        }
        viewBinding.btnSave.singleClick {
            // Sends the untrimmed text, although Save is enabled only by the trimmed value
            // matching Patterns.PHONE.
            viewModel.action(UiAction.SetAsPrimaryContact(viewBinding.etPhoneNumber.text.toString()))
        }
        // The 250 ms debounce runs validation only after typing pauses, so quickly typing "555"
        // triggers one check instead of three.
        viewBinding.etPhoneNumber.textChanges()
            .debounce(250)
            .onEach {
                val phone = it.toString().trim()

                if (phone.isNotEmpty()) {
                    if (!Patterns.PHONE.matcher(phone).matches()) {
                        viewBinding.layoutPhoneNumber.error =
                            requireContext().getString(R.string.sos_add_contact_error_invalid_phone)
                    } else {
                        viewBinding.layoutPhoneNumber.error = null
                    }
                } else {
                    // Empty input clears the error, so an untouched field shows none. Save still
                    // stays disabled through onRequiredFieldsChanged.
                    viewBinding.layoutPhoneNumber.error = null
                }

                onRequiredFieldsChanged()
            }
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .launchIn(lifecycleScope)
    }

    override fun bindState() {
        viewModel.uiState
            .mapNotNull { it.contact }
            .distinctUntilChanged()
            .onEach { showConnectionInfo(it) }
            .launchIn(lifecycleScope)

        viewModel.uiDestination
            .filterIsInstance<Back>()
            .onEach { onBackPressedFragment() }
            .launchIn(lifecycleScope)
    }

    private fun showConnectionInfo(it: SosConnection) {
        viewBinding.tvName.setText(it.recipientName)
        viewBinding.tvEmail.setText(it.recipientEmail)
    }

    private fun onRequiredFieldsChanged() {
        // Uses the same trim and pattern as the error check, so the error text and the button
        // state agree.
        val phoneNumber = viewBinding.etPhoneNumber.text?.trim().toString()
        val isValid = phoneNumber.isNotEmpty() && Patterns.PHONE.matcher(phoneNumber).matches()
        viewBinding.btnSave.isEnabled = isValid
    }

    override fun onBackPressedFragment() {
        (activity as? SosContactActivity)?.popFragment(
            R.id.sos_mainContainer,
            SosSetAsPrimaryContactFragment::class.java
        )
    }

    companion object {
        private const val ARG_CONTACT = "arg_contact"

        @JvmStatic
        fun newInstance(contact: SosConnection): SosSetAsPrimaryContactFragment {
            // Stores the contact under ARG_CONTACT, which primaryContact reads back.
            return SosSetAsPrimaryContactFragment().apply { arguments = bundleOf(ARG_CONTACT to contact) }
        }
    }

}
