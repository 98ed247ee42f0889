/*
 * Shows the SOS contact list, an add-contact form and per-contact option dialogs. All changes go
 * through SosContactViewModel actions, and the screen is rendered from that ViewModel's uiState
 * flow. When the view is created, GetContacts(true) loads the contacts, and pull-to-refresh
 * reloads them with GetContacts(false). Three collectors keep the list, the add-contact form and
 * the refresh spinner in step with the state. Choosing a contact option opens a confirmation
 * dialog, which then either sends an action or, for set-as-primary, pushes
 * SosSetAsPrimaryContactFragment into the host activity. Errors for too many connections or for
 * adding oneself get their own messages, and all other errors go to the base handler.
 */
package com.veltato.bike.ui.sos.contact

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.DataManager
import com.veltato.bike.databinding.FragmentSosContactBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.sos.SosContactActivity
import com.veltato.bike.ui.sos.exception.AddMyselfException
import com.veltato.bike.ui.sos.exception.TooManyConnectionException
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactFragment
import com.veltato.bike.ui.sos.view.SosContactsView
import com.veltato.bike.utils.extension.getColorCompat
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import com.veltato.bike.utils.extension.show
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class SosContactFragment : Hilt_SosContactFragment<FragmentSosContactBinding>(FragmentSosContactBinding::inflate) {

    /**
     * viewModels() scopes the ViewModel to this fragment, so its state outlives a recreated view
     * but not the fragment itself.
     */
    private val viewModel: SosContactViewModel by viewModels()

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)
        // Hooked up before the first action is sent, so indicator events from the initial load are
        // observed.
        bindIndicatorEvent(viewModel)
        // true marks the first load; the pull-to-refresh listener sends false instead.
        viewModel.action(SosContactViewModel.UiAction.GetContacts(true))
    }

    override fun bindView() {
        // Each contact row reports its contact and list position; that position is what a later
        // delete uses.
        viewBinding.contactView.addCallback(object : SosContactsView.Delegate {
            override fun onClickOptionListener(connection: SosConnection, position: Int) {
                showContactOptions(connection, position)
            }
        })
        // If the associated vehicle model lacks fall detection, the contact container is hidden, a
        // disabled message is shown and pull-to-refresh is turned off.
        checkAddContactAvailability()
        addAddContactView()
        // The refresh listener only starts a reload; the spinner is stopped by the
        // isPullToRefreshingContacts collector, not here.
        viewBinding.swipeRefreshLayout.apply {
            setColorSchemeColors(ContextCompat.getColor(context, R.color.appColorPrimary))
            setOnRefreshListener {
                viewModel.action(SosContactViewModel.UiAction.GetContacts(false))
            }
        }
    }

    override fun bindState() {
        // All three collectors run in the view lifecycle scope, so they stop with the view and are
        // started again for a new one. This one re-renders the list on every state emission.
        viewModel.uiState
            .map { it.contacts }
            .onEach(::showContacts)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Emits only when the contact list or the adding flag changes, so unrelated state changes
        // such as the refresh flag don't redraw the add-contact form.
        viewModel.uiState
            .map { it.contacts to it.isAddingContact }
            .distinctUntilChanged { old, new -> old.first == new.first && old.second == new.second }
            .onEach(::updateAddContactView)
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.uiState
            .map { it.isPullToRefreshingContacts }
            .onEach { viewBinding.swipeRefreshLayout.isRefreshing = it }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun checkAddContactAvailability() {
        // A missing vehicle model and a null flag both count as no fall detection.
        val fallDetection = DataManager.associatedVehicleModel?.fallDetection == true
        if (fallDetection) {
            viewBinding.llContainer.show()
            viewBinding.tvContactDisabled.hide()
            viewBinding.swipeRefreshLayout.isEnabled = true
        } else {
            viewBinding.llContainer.hide()
            viewBinding.tvContactDisabled.show()
            viewBinding.swipeRefreshLayout.isEnabled = false
        }
    }

    private fun addAddContactView() {
        // Show the brand-specific SOS message
        val isVesbape = getString(R.string.brand) == "VESPA"
        // Exactly one of the two message views is shown, chosen by comparing the brand string
        // resource.
        if (isVesbape) {
            viewBinding.tvContactMessage.show()
        } else {
            viewBinding.viewRs440Message.root.show()
        }

        // Init Contact View
        viewBinding.addContactView.apply {
            show()
            // The add button only moves the ViewModel into its adding state.
            setOnClickAddContactListener {
                viewModel.action(SosContactViewModel.UiAction.ChangeToAddContactState)
            }
            // The five form values are passed to AddContact in the same order as received.
            setOnClickSendRequestListener { fullName, email, phoneNumber, relationship, primaryContact ->
                viewModel.action(
                    SosContactViewModel.UiAction.AddContact(
                        fullName,
                        email,
                        phoneNumber,
                        relationship,
                        primaryContact
                    )
                )
            }
        }
    }

    private fun showContacts(contacts: List<SosConnection>?) {
        viewBinding.contactView.showContacts(contacts)
    }

    private fun updateAddContactView(pair: Pair<List<SosConnection>?, Boolean>) {
        // A null list counts as 0, and declined contacts are left out. For example, two
        // non-declined contacts plus one Declined contact give 2.
        val totalPendingExcludeDeclined = pair.first?.count { it.status != SosConnection.Status.Declined } ?: 0
        // True once any contact has primaryContact exactly true; null is treated as not primary.
        val hasPrimaryContact = pair.first?.firstOrNull { it.primaryContact == true } != null
        viewBinding.addContactView.updateView(
            totalPendingExcludeDeclined,
            pair.second,
            hasPrimaryContact
        )
    }

    private fun showContactOptions(contact: SosConnection, position: Int) {
        // The dialog is told whether the contact is already primary. Any choice other than the
        // three handled options does nothing.
        SosContactOptionDialog.newInstance(contact.primaryContact == true) {
            if (it == SosContactOptionDialog.Option.SetAsPrimary) {
                showConfirmSetAsPrimaryDialog(contact)
            } else if (it == SosContactOptionDialog.Option.RemoveAsPrimary) {
                showConfirmRemoveAsPrimaryDialog(contact)
            } else if (it == SosContactOptionDialog.Option.DeleteContact) {
                showConfirmDeleteDialog(position)
            }
        }.show(parentFragmentManager, null)
    }

    private fun showConfirmSetAsPrimaryDialog(contact: SosConnection) {
        showCustomDialog(DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title = getString(R.string.sos_set_as_primary_contacts_title)
            message = getString(R.string.sos_set_as_primary_contacts_message)
            iconColor = context?.getColor(R.color.alert_error)
            titleColor = context?.getColor(R.color.alert_error)
            messageColor = context?.getColor(R.color.black)
            negativeButtonColor = requireContext().getColorCompat(R.color.black)
            positiveButtonColor = requireContext().getColorCompat(R.color.black)
            isBoldPositiveButton = true
            negativeButtonLabel = getString(R.string.cancel)
            positiveButtonLabel = getString(R.string.sos_button_continue)
            // Continuing changes no state here; it opens SosSetAsPrimaryContactFragment in the
            // activity's container and adds it to the back stack. If the host is not a
            // SosContactActivity, the as? cast gives null and nothing happens.
            positiveButtonCallback = {
                val sosSetPrimaryFragment = SosSetAsPrimaryContactFragment.newInstance(contact)
                val sosActivity = activity as? SosContactActivity
                sosActivity?.replaceFragmentWithAnimation(
                    containerId = R.id.sos_mainContainer,
                    fragment = sosSetPrimaryFragment,
                    addToBackStack = true
                )
            }
        })
    }

    private fun showConfirmRemoveAsPrimaryDialog(contact: SosConnection) {
        showCustomDialog(DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title = getString(R.string.sos_remove_as_primary_contacts_title)
            message = getString(R.string.sos_remove_as_primary_contacts_message)
            showIcon = false
            titleColor = context?.getColor(android.R.color.black)
            messageColor = context?.getColor(android.R.color.black)
            negativeButtonColor = requireContext().getColorCompat(R.color.black)
            positiveButtonColor = requireContext().getColorCompat(R.color.alert_error)
            isBoldPositiveButton = true
            negativeButtonLabel = getString(R.string.cancel)
            positiveButtonLabel = getString(R.string.sos_button_remove)
            // Removal reuses the toggle action with the contact captured when the options dialog
            // was opened.
            positiveButtonCallback = {
                viewModel.action(SosContactViewModel.UiAction.TogglePrimaryContact(contact))
            }
        })
    }

    private fun showConfirmDeleteDialog(position: Int) {
        showCustomDialog(DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title = getString(R.string.sos_confirm_delete_contact_title)
            message = getString(R.string.sos_confirm_delete_contact_message)
            showIcon = false
            titleColor = context?.getColor(android.R.color.black)
            messageColor = context?.getColor(android.R.color.black)
            negativeButtonColor = requireContext().getColorCompat(R.color.black)
            positiveButtonColor = requireContext().getColorCompat(R.color.alert_error)
            isBoldPositiveButton = true
            negativeButtonLabel = getString(R.string.cancel)
            positiveButtonLabel = getString(R.string.sos_button_delete)
            // Deletes by the position captured when the options dialog was opened, not by contact
            // identity, so it refers to the list as it was at that moment.
            positiveButtonCallback = {
                viewModel.action(SosContactViewModel.UiAction.DeleteContact(position))
            }
        })
    }

    override fun onErrorState(error: IndicatorState.Error) {
        // The wait dialog is dismissed for every error, including those passed on to the base
        // handler.
        dismissWaitDialog()
        when (error.throwable) {
            is TooManyConnectionException -> {
                showErrorDialog(context?.getString(R.string.sos_add_contact_error_too_many_connection))
            }
            is AddMyselfException -> {
                showErrorDialog(context?.getString(R.string.sos_add_contact_error_add_myself))
            }
            else -> {
                super.onErrorState(error)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance() = SosContactFragment()
    }
}
