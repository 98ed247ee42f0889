/*
 * Lists the recorded telemetry files for the corner-by-corner feature, lets the rider select one,
 * and offers delete and export actions for that selection. bindView asks the fragment's view model
 * to fetch the files, sends ShowCircuitUpload to the activity view model, and builds the row
 * adapter and action handlers. bindState then pushes each state's file list into that adapter and
 * turns error side effects into a toast. Selection is held in the mutable isSelected flag of each
 * TelemetryFile, shared by the adapter's list and the view model state. The action bar
 * clFileActions is shown or hidden from those flags on every row bind and checkbox click.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.material.checkbox.MaterialCheckBox
import com.veltato.bike.R
import com.veltato.bike.connection.pmp4.PMP4Utils
import com.veltato.bike.core.adapter.TemplateAdapter
import com.veltato.bike.core.adapter.adapterOf
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.model.TelemetryFile
import com.veltato.bike.databinding.FragmentCxcAllRideDataBinding
import com.veltato.bike.databinding.ItemCircuitShareBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerActivity
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerContract
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerViewModel
import com.veltato.bike.ui.vehicle.features.cornerbycorner.file_upload.CXCFileUploadFragment
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class CircuitAllRideDataFragment : Hilt_CircuitAllRideDataFragment<FragmentCxcAllRideDataBinding>(FragmentCxcAllRideDataBinding::inflate) {

    /**
     * Assigned only in bindView. The collectors, the fragment result listener and the click
     * handlers all read it, so bindView must have run before any of them fire.
     */
    lateinit var telemetryFilesAdapter: TemplateAdapter<TelemetryFile, ItemCircuitShareBinding>

    private val viewModel: CircuitAllRideDataViewModel by viewModels()
    private val activityViewModel: CornerByCornerViewModel by activityViewModels()

    /**
     * Formats with the full month name and a 12-hour clock with an AM/PM marker, using the
     * device's default locale.
     */
    private val dateFormatter = SimpleDateFormat("MMMM dd, yyyy 'at' hh:mm a", Locale.getDefault())

    companion object {
        @JvmStatic
        fun newInstance(): CircuitAllRideDataFragment = CircuitAllRideDataFragment()
    }

    override fun bindView() {
        (activity as CornerByCornerActivity).setToolbarTitle(getString(R.string.cxc_all_ride_data))
        viewModel.sendEvent(CircuitAllRideDataContract.Event.FetchAllTelemetryFiles)
        activityViewModel.sendEvent(CornerByCornerContract.Event.ShowCircuitUpload)

        viewBinding.layoutUpload.apply {
            telemetryFilesAdapter = adapterOf({
                ItemCircuitShareBinding.inflate(LayoutInflater.from(context), this, false)
            }) { rowView, adapter ->
                val (binding, file) = rowView.row
                // A blank or null settingName shows only the formatted lap time. Otherwise the
                // name is appended in parentheses after it.
                binding.tvName.text = if (file.settingName.isNullOrBlank()) {
                    PMP4Utils.formatLapTime(file.lapTime)
                } else {
                    PMP4Utils.formatLapTime(file.lapTime) + " (${file.settingName})"
                }
                binding.tvTime.text = dateFormatter.format(file.date)
                binding.cbFileName.isChecked = file.isSelected

                // Recomputed on every bind, so the action bar stays consistent with flags that
                // were already set when a list is submitted or rows are rebound.
                viewBinding.layoutUpload.clFileActions.visibility =
                    if (adapter.currentList.any { it.isSelected }) View.VISIBLE else View.GONE

                // Enforces single selection. Checking one row clears the flag on every other
                // selected file, and unchecking only clears this row.
                binding.cbFileName.setOnClickListener {
                    val isChecked = (it as MaterialCheckBox).isChecked

                    // Only one file can be selected at a time
                    if (isChecked) {
                        for (telemetryFile in adapter.currentList) {
                            if (telemetryFile.id != file.id) {
                                if (telemetryFile.isSelected) {
                                    telemetryFile.isSelected = false
                                    // The flag is changed on the existing object rather than
                                    // through a new list, so each affected row is refreshed
                                    // explicitly to redraw its checkbox.
                                    adapter.notifyItemChanged(adapter.currentList.indexOf(telemetryFile))
                                }
                            }
                        }
                        file.isSelected = true
                    } else {
                        file.isSelected = false
                    }

                    // Redraws the clicked row so its checkbox matches the flag just set.
                    adapter.notifyItemChanged(adapter.currentList.indexOf(file))

                    viewBinding.layoutUpload.clFileActions.visibility =
                        if (adapter.currentList.any { it.isSelected }) View.VISIBLE else View.GONE
                }
            }
            rvTelemetryFiles.adapter = telemetryFilesAdapter

            ivDelete.singleClick {
                val dialogSettings = DialogSettings()
                dialogSettings.apply {
                    type = DialogSettings.Type.WARNING
                    title = getString(R.string.dialog_title_confirm)
                    message = getString(R.string.cxc_confirm_message_delete_telemetry_files)
                    negativeButtonLabel = getString(R.string.cancel)
                    positiveButtonLabel = getString(R.string.cxc_settings_delete)
                    positiveButtonColor = ContextCompat.getColor(requireContext(), R.color.pomegranate)
                    // first throws if no file is selected. The delete icon sits inside
                    // clFileActions, which is visible only while some file is selected.
                    positiveButtonCallback = {
                        val file = telemetryFilesAdapter.currentList.first { it.isSelected }
                        viewModel.sendEvent(CircuitAllRideDataContract.Event.DeleteCircuitTelemetryFile(file))
                    }
                }
                showCustomDialog(dialogSettings)
            }

            ivExport.singleClick {
                // The host must be an AppCompatActivity, otherwise the click does nothing. Every
                // selected file is passed along, which the single-select rule limits to one.
                val adapter = activity

                if (adapter is AppCompatActivity) {
                    adapter.replaceFragmentWithAnimation(
                        R.id.container,
                        CXCFileUploadFragment.newInstance(telemetryFilesAdapter.currentList.filter { it.isSelected }),
                        null,
                        true
                    )
                }
            }
        }
    }

    override fun bindState() {
        super.bindState()

        // The upload screen reports back under this key. A true cancel flag clears every selection
        // in the state list, hides the action bar and resubmits the list so the checkboxes redraw.
        setFragmentResultListener("popback_file_upload") { _, bundle ->
            val cancelUpload = bundle.getBoolean("popback_arg_cancel_upload")

            if (cancelUpload) {
                viewModel.state.value.telemetryFiles.forEach {
                    it.isSelected = false
                    viewBinding.layoutUpload.clFileActions.visibility = View.GONE
                }
                telemetryFilesAdapter.submitList(viewModel.state.value.telemetryFiles)
            }
        }

        // Collection runs while the view lifecycle is at least CREATED and stops when the view is
        // destroyed.
        viewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                // The wait dialog follows the loading flag of each emitted state.
                if (it.loading) showWaitDialog() else dismissWaitDialog()

                // Every emission resubmits the current file list, including emissions that only
                // change loading.
                telemetryFilesAdapter.submitList(viewModel.state.value.telemetryFiles)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.sideEffect
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                // ErrorToast is the only side effect handled, and it always shows the generic
                // error title rather than any detail.
                when (it) {
                    is CircuitAllRideDataContract.SideEffect.ErrorToast -> {
                        context?.showToast(getString(R.string.dialog_title_error))
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }
}
