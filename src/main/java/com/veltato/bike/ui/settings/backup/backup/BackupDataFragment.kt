/*
 * Lets the user choose what to back up (everything, the garage, or trip history) and then delivers
 * the backup file either by saving it locally or by sharing it. The isActivated flags on the three
 * check icons hold the selection state. The row click handlers read and write these flags, and the
 * backup button reads them to pick a BackupStrategy. The view model answers ClickBackup with a
 * Sharing destination carrying the file, and the fragment then offers a save-or-share choice
 * through activity result contracts. A true result from either contract sends BackupComplete back,
 * a BackupSuccessfullyDialog destination shows the confirmation, and errors arrive through
 * onErrorState.
 */
package com.veltato.bike.ui.settings.backup.backup

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.backupdata.exception.StorageFullException
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.databinding.FragmentBackupDataBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.settings.backup.backup.contracts.SaveBackupDataFile
import com.veltato.bike.ui.settings.backup.backup.contracts.ShareBackupDataFile
import com.veltato.bike.utils.extension.disable
import com.veltato.bike.utils.extension.enable
import com.veltato.bike.utils.extension.getAvailableBytes
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@AndroidEntryPoint
class BackupDataFragment :
    Hilt_BackupDataFragment<FragmentBackupDataBinding>(FragmentBackupDataBinding::inflate) {

    private val viewModel: BackupDataViewModel by viewModels()

    /**
     * Both launchers are registered as property initializers, so registration happens while the
     * fragment is being created, which registerForActivityResult requires. A false result sends
     * nothing to the view model.
     */
    private val sharingBackupDataLauncher: ActivityResultLauncher<ShareBackupDataFile.Input> =
        registerForActivityResult(ShareBackupDataFile()) { backupSuccessfully ->
            if (backupSuccessfully) {
                viewModel.action(BackupDataViewModel.UiAction.BackupComplete)
            }
        }

    /**
     * The input is the backup File itself, not a URI as in the sharing path.
     */
    private val saveLocallyBackupDataLauncher: ActivityResultLauncher<File> =
        registerForActivityResult(SaveBackupDataFile()) { backupSuccessfully ->
            if (backupSuccessfully) {
                viewModel.action(BackupDataViewModel.UiAction.BackupComplete)
            }
        }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)
        bindIndicatorEvent(viewModel)
    }

    override fun bindView() {
        viewBinding.tvBackup.setOnClickListener {
            // Only the garage selected backs up the garage alone; anything else backs up everything
            val garageUiAction = BackupDataViewModel.UiAction.ClickBackup(
                encryptionEnabled = true,
                backupStrategy =
                if (viewBinding.imvGarageChecked.isActivated &&
                    !viewBinding.imvHistoryTripsChecked.isActivated
                ) BackupStrategy.GarageOnly else BackupStrategy.All
            )
            // In every state the row handlers can reach, garage is selected whenever history trips
            // is. So All means trips are included, and GarageOnly means garage without trips. For
            // example, garage on and trips off gives GarageOnly, and both on gives All.
            viewModel.action(garageUiAction)
        }
        // Toggles all three selections and the backup button together, using the All flag as the
        // current state.
        viewBinding.layoutAll.setOnClickListener {
            if (viewBinding.imvAllChecked.isActivated) {
                viewBinding.imvAllChecked.isActivated = false
                viewBinding.imvAllChecked.hide()

                viewBinding.imvGarageChecked.isActivated = false
                viewBinding.imvGarageChecked.hide()

                viewBinding.imvHistoryTripsChecked.isActivated = false
                viewBinding.imvHistoryTripsChecked.hide()

                viewBinding.tvBackup.disable()
            } else {
                viewBinding.imvAllChecked.isActivated = true
                viewBinding.imvAllChecked.show()

                viewBinding.imvGarageChecked.isActivated = true
                viewBinding.imvGarageChecked.show()

                viewBinding.imvHistoryTripsChecked.isActivated = true
                viewBinding.imvHistoryTripsChecked.show()

                viewBinding.tvBackup.enable()
            }
        }
        // Clearing garage also clears trips and All, because trips are never kept without garage.
        // Selecting garage selects it alone.
        viewBinding.layoutGarage.setOnClickListener {
            if (viewBinding.imvGarageChecked.isActivated) {
                viewBinding.imvAllChecked.isActivated = false
                viewBinding.imvAllChecked.hide()

                viewBinding.imvGarageChecked.isActivated = false
                viewBinding.imvGarageChecked.hide()

                viewBinding.imvHistoryTripsChecked.isActivated = false
                viewBinding.imvHistoryTripsChecked.hide()

                viewBinding.tvBackup.disable()
            } else {
                viewBinding.imvGarageChecked.isActivated = true
                viewBinding.imvGarageChecked.show()

                viewBinding.tvBackup.enable()
            }
        }
        // Clearing trips leaves garage selected, so the button stays enabled. Selecting trips also
        // selects garage but leaves the All mark untouched.
        viewBinding.layoutHistoryTrips.setOnClickListener {
            if (viewBinding.imvHistoryTripsChecked.isActivated) {
                viewBinding.imvAllChecked.isActivated = false
                viewBinding.imvAllChecked.hide()

                viewBinding.imvHistoryTripsChecked.isActivated = false
                viewBinding.imvHistoryTripsChecked.hide()
            } else {
                viewBinding.imvGarageChecked.isActivated = true
                viewBinding.imvGarageChecked.show()

                viewBinding.imvHistoryTripsChecked.isActivated = true
                viewBinding.imvHistoryTripsChecked.show()

                viewBinding.tvBackup.enable()
            }
        }
        // The screen starts with everything selected. Only the flags are set here; no show() call
        // is made.
        viewBinding.imvAllChecked.isActivated = true
        viewBinding.imvGarageChecked.isActivated = true
        viewBinding.imvHistoryTripsChecked.isActivated = true
    }

    override fun bindState() {
        // Each destination type gets its own collector filtered by class, so a collector ignores
        // any emission of the other type.
        viewModel.uiDestination
            .filterIsInstance<BackupDataViewModel.UiDestination.Sharing>()
            .onEach { showBackUpOption(it) }.launchIn(lifecycleScope)

        viewModel.uiDestination
            .filterIsInstance<BackupDataViewModel.UiDestination.BackupSuccessfullyDialog>()
            .onEach { showBackupSuccessfullyDialog(it) }.launchIn(lifecycleScope)
    }

    /**
     * The wait dialog is dismissed first so the error dialog is not shown beneath or alongside it.
     */
    override fun onErrorState(error: IndicatorState.Error) {
        dismissWaitDialog()
        // Storage-full errors get a fixed localized title and message and are not logged.
        if (error.throwable is StorageFullException) {
            val errorTitle = getString(R.string.settings_backup_error_storage_full_title)
            val errorMessage = getString(R.string.settings_backup_error_storage_full_message)
            showErrorDialog(titleDialog = errorTitle, messageText = errorMessage)
        } else {
            Timber.e(error.throwable)
            // Falls back to the generic backup error text when there is no throwable or its
            // message is null.
            val errorMessage = error.throwable?.localizedMessage
                ?: getString(R.string.settings_backup_error_common)
            val errorTitle = getString(R.string.dialog_title_error)
            showErrorDialog(titleDialog = errorTitle, messageText = errorMessage)
        }
    }

    private fun showBackUpOption(destination: BackupDataViewModel.UiDestination.Sharing) {
        // Both options receive the same destination, so saving and sharing use the same
        // backupDataFile.
        val optionDialog = BackupOptionDialog.newInstance { option ->
            when (option) {
                BackupOptionDialog.Option.SaveLocal -> showDirectoryPicker(destination)
                BackupOptionDialog.Option.Share -> showSharingDialog(destination)
            }
        }
        optionDialog.show(parentFragmentManager, null)
    }

    private fun showSharingDialog(destination: BackupDataViewModel.UiDestination.Sharing) {
        // FileProvider turns the file into a content URI under this authority. The authority must
        // match a declared provider whose paths cover the file, or getUriForFile throws
        // IllegalArgumentException.
        val backupFileUri: Uri = FileProvider.getUriForFile(
            requireContext(),
            "it.veltato.vespasport.backupfileprovider",
            destination.backupDataFile
        )
        val input = ShareBackupDataFile.Input(
            fileName = destination.backupDataFile.name,
            fileUri = backupFileUri
        )
        sharingBackupDataLauncher.launch(input)
    }

    private fun showDirectoryPicker(destination: BackupDataViewModel.UiDestination.Sharing) {
        // Compares the file size in bytes with the free space. For example, a 5000000-byte file
        // with 4000000 bytes available fails, and the storage-full dialog appears without opening
        // the picker. Because the comparison is strict, equal sizes also fail.
        val storageEnoughForBackupFile =
            destination.backupDataFile.length() < requireContext().getAvailableBytes()
        if (storageEnoughForBackupFile) {
            saveLocallyBackupDataLauncher.launch(destination.backupDataFile)
        } else {
            val errorTitle = getString(R.string.settings_backup_error_storage_full_title)
            val errorMessage = getString(R.string.settings_backup_error_storage_full_message)
            showErrorDialog(titleDialog = errorTitle, messageText = errorMessage)
        }
    }

    /**
     * Shows a single-button info dialog with an icon and black title and message text.
     */
    private fun showBackupSuccessfullyDialog(destination: BackupDataViewModel.UiDestination.BackupSuccessfullyDialog) {
        showCustomDialog(
            settings = DialogSettings().apply {
                this.type = DialogSettings.Type.INFO
                this.title = getString(R.string.settings_backup_successfully_dialog_title)
                this.message = getString(R.string.settings_backup_successfully_dialog_message)
                this.positiveButtonLabel = getString(R.string.common_ok)
                this.showIcon = true
                this.titleColor = ContextCompat.getColor(requireContext(), android.R.color.black)
                this.messageColor = ContextCompat.getColor(requireContext(), android.R.color.black)
            },
        )
    }
}
