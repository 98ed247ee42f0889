/*
 * Lets the user pick a JSON backup file with the system document picker and passes the chosen Uri
 * to RestoreDataViewModel as a RestoreData action. A restore-success destination from the view
 * model opens an info dialog. Confirming that dialog clears the restore reminder flag, posts an
 * event to open the home tab, and navigates back. Errors arrive through onErrorState and are shown
 * as an error dialog.
 */
package com.veltato.bike.ui.settings.backup.restore

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.backupdata.exception.RestoreDataException
import com.veltato.bike.data.events.HomeTabsEvent
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.databinding.FragmentRestoreDataBinding
import com.veltato.bike.ui.commons.DialogSettings
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.greenrobot.eventbus.EventBus

@AndroidEntryPoint
class RestoreDataFragment : Hilt_RestoreDataFragment<FragmentRestoreDataBinding>(FragmentRestoreDataBinding::inflate) {

    private val viewModel: RestoreDataViewModel by viewModels()

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)
        bindIndicatorEvent(viewModel)
    }

    override fun bindView() {
        viewBinding.layoutButtonRestore.setOnClickListener { navigateToSelectRestoreFileScreen() }
    }

    override fun bindState() {
        // Only RestoreSuccessfullyDialog destinations are handled here, and any other destination
        // type is dropped; collection is tied to lifecycleScope, so it ends when the fragment is
        // destroyed.
        viewModel.uiDestinationFlow
            .filterIsInstance<RestoreDataViewModel.UiDestination.RestoreSuccessfullyDialog>()
            .onEach { showRestoreSuccessfullyDialog(it) }
            .launchIn(lifecycleScope)
    }

    /**
     * This is a property initializer, so the launcher is registered while the fragment is being
     * constructed, which the Activity Result API requires to happen before the fragment is
     * started.
     */
    private val openFileLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri: Uri? ->
            uri ?: return@registerForActivityResult
            // The restore action runs on the IO dispatcher to keep file reading off the main
            // thread.
            lifecycleScope.launch(Dispatchers.IO) {
                viewModel.action(RestoreDataViewModel.UiAction.RestoreData(uri))
            }
        }

    private fun navigateToSelectRestoreFileScreen() {
        // The MIME filter limits the picker to JSON documents.
        openFileLauncher.launch(arrayOf("application/json"))
    }

    private fun showRestoreSuccessfullyDialog(
        uiDestination: RestoreDataViewModel.UiDestination.RestoreSuccessfullyDialog
    ) {
        val dialogType = DialogSettings.Type.INFO
        val dialogMessage = getString(R.string.settings_restore_successfully_dialog_message)

        val dialogValues = DialogSettings()
        dialogValues.apply {
            type = dialogType
            title = getString(R.string.settings_restore_successfully_dialog_title)
            message = dialogMessage
            positiveButtonLabel = getString(R.string.settings_restore_successfully_dialog_positive_button)
            positiveButtonCallback = {
                // Reset the flag so the remind pop-up can be shown again on the home page
                PersistentPreferences.restoreRemindPopUpShown = false

                // Refresh the Home page after restoring the backup data
                EventBus.getDefault().post(HomeTabsEvent.OpenHomeTab)
                onBackPressedFragment()
            }

            showIcon = true
            titleColor = ContextCompat.getColor(requireContext(), android.R.color.black)
            messageColor = ContextCompat.getColor(requireContext(), android.R.color.black)
        }
        showCustomDialog(dialogValues)
    }

    override fun onErrorState(error: IndicatorState.Error) {
        // The wait dialog is dismissed first so the error dialog is not shown underneath it.
        dismissWaitDialog()
        // A RestoreDataException supplies its own message resource; any other throwable falls back
        // to the common restore error text.
        val messageId = error.throwable.let { throwable ->
            (throwable as? RestoreDataException)?.messageId
                ?: R.string.settings_restore_error_common
        }
        showErrorDialog(messageId)
    }
}
