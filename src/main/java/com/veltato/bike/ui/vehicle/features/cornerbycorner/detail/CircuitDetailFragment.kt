/*
 * Shows one circuit's detail screen, with three tabs (settings, lap history and telemetry files)
 * that swap three included layouts inside a single fragment. Picking a tab toggles layout
 * visibility, tells the activity-scoped CornerByCornerViewModel which tab is showing, and sends a
 * fetch event to CircuitDetailViewModel the first time that tab opens. The state collector fills
 * only the adapter of the visible tab, and it also forwards the circuit detail and the best lap to
 * the activity view model. Side effects open the setting editor or show toasts and result dialogs.
 * Fragment results from child screens trigger a refetch of settings, highlight a pushed setting,
 * or clear the file selection.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.veltato.bike.R
import com.veltato.bike.base.BaseFragment
import com.veltato.bike.connection.pmp4.PMP4Utils
import com.veltato.bike.core.adapter.TemplateAdapter
import com.veltato.bike.core.adapter.adapterOf
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.data.model.LapTime
import com.veltato.bike.data.model.TelemetryFile
import com.veltato.bike.databinding.ItemCircuitHistoryBinding
import com.veltato.bike.databinding.ItemCircuitSettingBinding
import com.veltato.bike.databinding.ItemCircuitShareBinding
import com.veltato.bike.databinding.FragmentCircuitDetailBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerActivity
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerContract
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerViewModel
import com.veltato.bike.ui.vehicle.features.cornerbycorner.file_upload.CXCFileUploadFragment
import com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.CircuitSettingFragment
import com.veltato.bike.utils.SwipeDeleteHelper
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Hilt injects into this fragment, and the two view models below come from the viewModels and
 * activityViewModels delegates.
 */
@AndroidEntryPoint
class CircuitDetailFragment :
    BaseFragment<FragmentCircuitDetailBinding>(FragmentCircuitDetailBinding::inflate) {

    companion object {

        /**
         * Bundle key under which newInstance stores the Circuit, read back by the lazy circuit
         * property.
         */
        private const val ARG_CIRCUIT = "arg_circuit"

        @JvmStatic
        fun newInstance(circuit: Circuit) = CircuitDetailFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_CIRCUIT, circuit)
            }
        }
    }

    /**
     * Resolved on first access and then cached; the trailing !! throws NullPointerException if the
     * arguments are missing or the parcel is not a Circuit.
     */
    private val circuit: Circuit by lazy {
        arguments?.let {
            // From API 33 the typed getParcelable overload is used; older versions read an untyped
            // Parcelable and safe-cast it, so a wrong type becomes null and then hits the !!.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_CIRCUIT, Circuit::class.java)
            } else {
                it.getParcelable<Parcelable>(ARG_CIRCUIT) as? Circuit
            }
        }!!
    }
    /**
     * Screen-scoped view model holding the settings, lap times, telemetry files, detail and
     * loading flag that the state collector renders.
     */
    private val viewModel: CircuitDetailViewModel by viewModels()
    /**
     * Shared with the hosting activity; this fragment reports tab switches, the circuit detail and
     * the best lap to it.
     */
    private val activityViewModel: CornerByCornerViewModel by activityViewModels()

    /**
     * One flag per tab so that each tab's initial fetch is sent once per fragment instance. Being
     * fields, they survive view recreation after returning from a back-stack screen, and a later
     * visit then only resubmits cached state.
     */
    private var isSettingTabLoaded = false
    private var isHistoryTabLoaded = false
    private var isShareTabLoaded = false

    /**
     * Created in bindAction; being lateinit, any use before bindAction runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingsAdapter: TemplateAdapter<CornerByCornerSetting, ItemCircuitSettingBinding>
    private lateinit var lapTimesAdapter: TemplateAdapter<LapTime, ItemCircuitHistoryBinding>
    private lateinit var telemetryFilesAdapter: TemplateAdapter<TelemetryFile, ItemCircuitShareBinding>

    /**
     * Index of the current tab (0 settings, 1 history, 2 upload), kept across view recreation so
     * bindView can restore the same tab.
     */
    private var tabSelected = 0
    /**
     * Kept so onDestroyView can unregister exactly this listener from the TabLayout.
     */
    private var tabSelectedListener: OnTabSelectedListener? = null

    /**
     * Lazy because requireContext needs an attached fragment; it is first built in bindAction when
     * the ItemTouchHelper is attached to the history list. A left swipe opens a confirmation
     * dialog instead of deleting right away.
     */
    private val lapTimeItemSwipeDeleteCallback by lazy {
        SwipeDeleteHelper(
            ItemTouchHelper.LEFT,
            requireContext(),
            onSwiped = { direction, position ->
                showCustomDialog(
                    DialogSettings().apply {
                        type = DialogSettings.Type.WARNING
                        title = getString(R.string.dialog_title_confirm)
                        message = getString(R.string.cxc_confirm_message_delete_telemetry_files)
                        negativeButtonLabel = getString(R.string.cancel)
                        // Cancelling redraws the swiped row at that position, so it slides back
                        // into place instead of staying swiped away.
                        negativeButtonCallback = {
                            lapTimesAdapter.notifyItemChanged(position)
                        }
                        positiveButtonLabel = getString(R.string.cxc_settings_delete)
                        positiveButtonColor = ContextCompat.getColor(requireContext(), R.color.pomegranate)
                        // Confirming sends DeleteHistory with the id of the lap at the swiped
                        // position; the row disappears only when new state arrives without it.
                        positiveButtonCallback = {
                            viewModel.sendEvent(
                                CircuitDetailContract.Event.DeleteHistory(lapTimesAdapter.get(position).id)
                            )
                        }
                    })
            })
    }

    /**
     * Shared by the history and file rows: full month name, two-digit day and year, then 12-hour
     * time with an AM/PM marker, in the device's default locale.
     */
    private val dateFormatter = SimpleDateFormat("MMMM dd, yyyy 'at' hh:mm a", Locale.getDefault())

    /**
     * The cast throws ClassCastException if this fragment is hosted by any activity other than
     * CornerByCornerActivity.
     */
    override fun bindView() {
        (activity as CornerByCornerActivity).setToolbarTitle(circuit.name)

        tabSelectedListener = object : OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Each position maps to its tab handler; a null tab or an unknown position runs no
                // handler.
                when (tab?.position) {
                    0 -> handleTabSettings()
                    1 -> handleTabHistory()
                    2 -> {
                        handleTabUpload()
                    }
                }

                // Stored after the handler runs; a null tab falls back to 0, the settings tab.
                tabSelected = tab?.position ?: 0
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) = Unit

            override fun onTabReselected(tab: TabLayout.Tab?) = Unit
        }
        // The listener is registered before selectTab so that restoring a non-zero tab fires
        // onTabSelected and runs its handler.
        viewBinding.tabLayout.addOnTabSelectedListener(tabSelectedListener!!)
        // When tabSelected is 0, the first tab is normally already selected, so selectTab only
        // reaches onTabReselected, which does nothing.
        viewBinding.tabLayout.selectTab(viewBinding.tabLayout.getTabAt(tabSelected))

        // Runs the handler explicitly because, as noted above, selectTab may not call it. If the
        // listener already ran it for a restored tab, this second call finds the loaded flag set
        // and takes the cached path.
        when (tabSelected) {
            0 -> handleTabSettings()
            1 -> handleTabHistory()
            2 -> handleTabUpload()
        }

        // Must run before any tab handler reaches an adapter's cached branch, because bindAction
        // is where the lateinit adapters are assigned.
        bindAction()

        // Detail and settings are requested on every view creation, whatever the tab; the detail
        // reaches the activity view model only through the settings branch of the state collector.
        viewModel.sendEvent(CircuitDetailContract.Event.FetchCircuitDetail(circuit.id))
        viewModel.sendEvent(CircuitDetailContract.Event.FetchCircuitSettings(circuit.id))
    }

    override fun bindState() {
        super.bindState()
        // Result from the setting editor: a true fetch flag reloads the settings list, and a
        // non-blank pushed setting id asks the view model to highlight that setting. The two
        // checks are independent, so one result can trigger both.
        setFragmentResultListener("popback_should_fetch_changes") { _, bundle ->
            val fetchChanges = bundle.getBoolean("popback_arg_should_fetch_changes")
            if (fetchChanges) {
                viewModel.sendEvent(CircuitDetailContract.Event.FetchCircuitSettings(circuit.id))
            }

            val pushedSettingId = bundle.getString("popback_pushed_setting_id")
            if (!pushedSettingId.isNullOrBlank()) {
                viewModel.sendEvent(CircuitDetailContract.Event.HighlightPushedSetting(pushedSettingId))
            }
        }

        setFragmentResultListener("popback_file_upload") { _, bundle ->
            val isCancelled = bundle.getBoolean("popback_arg_cancel_upload")

            // A cancelled upload clears isSelected on every telemetry file held in the current
            // state, hides the file action bar, and resubmits that list so the checkboxes redraw
            // unchecked.
            if (isCancelled) {
                viewModel.state.value.circuitTelemetryFiles.forEach {
                    it.isSelected = false
                    viewBinding.layoutUpload.clFileActions.visibility = View.GONE
                }
                telemetryFilesAdapter.submitList(viewModel.state.value.circuitTelemetryFiles)
            }
        }

        // Collects while the view lifecycle is at least CREATED. A loading state only shows the
        // wait dialog; otherwise only the visible tab's layout is refreshed, and hidden tabs catch
        // up in their handler when the list size differs.
        viewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach { state ->
                if (state.loading) {
                    showWaitDialog()
                } else {
                    dismissWaitDialog()

                    if (viewBinding.layoutSettings.root.isVisible) {
                        // With the corner feature enabled the custom settings list is shown;
                        // otherwise a single push-default button and its note replace it.
                        if (DataManager.checkCornerByCornerUIState().isCornerFeatureEnabled) {
                            viewBinding.layoutSettings.pushDefaultSettings.isVisible = false
                            viewBinding.layoutSettings.pushDefaultSettingsNote.isVisible = false
                            viewBinding.layoutSettings.customSettingsView.isVisible = true
                        } else {
                            viewBinding.layoutSettings.pushDefaultSettings.isVisible = true
                            viewBinding.layoutSettings.pushDefaultSettingsNote.isVisible = true
                            viewBinding.layoutSettings.customSettingsView.isVisible = false
                            // The click handler is assigned again on every non-loading emission
                            // while the settings layout is visible.
                            viewBinding.layoutSettings.pushDefaultSettings.singleClick {
                                viewModel.sendEvent(
                                    CircuitDetailContract.Event.PushDefaultSettings(requireContext())
                                )
                            }

                            // The connection state is read from DataManager at emission time, so
                            // the button label and enabled state change only when a new state
                            // arrives.
                            if (DataManager.getAppStatus().isVehicleConnectedState) {
                                viewBinding.layoutSettings.pushDefaultSettings.text = "Send finish line to bike"
                                viewBinding.layoutSettings.pushDefaultSettings.isEnabled = true
                            } else {
                                viewBinding.layoutSettings.pushDefaultSettings.text = "Connect to vehicle"
                                viewBinding.layoutSettings.pushDefaultSettings.isEnabled = false
                            }
                        }

                        settingsAdapter.submitList(state.circuitSettings)

                        // A null detail is skipped, so the activity keeps whatever detail it last
                        // received.
                        if (state.circuitDetail != null) {
                            activityViewModel.sendEvent(
                                CornerByCornerContract.Event.UpdateCircuitDetail(state.circuitDetail)
                            )
                        }
                    }

                    if (viewBinding.layoutHistory.root.isVisible) {
                        // reduce throws on an empty list, hence the guard. The <= keeps the
                        // earlier lap on a tie: for lap times 95, 92, 92 the first 92 is chosen.
                        if (state.circuitLapTimes.isNotEmpty()) {
                            val bestTime = state.circuitLapTimes
                                .reduce { a, b -> if (a.lapTime <= b.lapTime) a else b }

                            activityViewModel.sendEvent(CornerByCornerContract.Event.UpdateBestLap(bestTime))
                        }

                        lapTimesAdapter.submitList(state.circuitLapTimes)
                    }

                    if (viewBinding.layoutUpload.root.isVisible) {
                        telemetryFilesAdapter.submitList(state.circuitTelemetryFiles)

                        // The action bar shows while any file is selected; for example, one
                        // selected file out of three makes it VISIBLE, and none makes it GONE.
                        val firstOrNull = state.circuitTelemetryFiles.firstOrNull { it.isSelected }
                        viewBinding.layoutUpload.clFileActions.visibility =
                            if (firstOrNull != null) View.VISIBLE else View.GONE
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
        // One-off events from the view model, collected under the same lifecycle rule as state.
        viewModel.sideEffect
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                when (it) {
                    is CircuitDetailContract.SideEffect.DefaultCircuitSettingGenerated -> {
                        (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
                            R.id.container,
                            CircuitSettingFragment.newInstance(circuit, 0, it.setting),
                            addToBackStack = true
                        )
                    }
                    is CircuitDetailContract.SideEffect.ErrorToast -> {
                        // context is null-checked because the fragment may already be detached
                        // when the event arrives.
                        context?.showToast(getString(R.string.dialog_title_error))
                    }
                    is CircuitDetailContract.SideEffect.PushedDefaultSettings -> {
                        if (it.isSuccess) {
                            // The success text depends on the corner feature flag at the moment
                            // the result arrives, matching the two push paths shown in the
                            // settings tab.
                            val successMessage =
                                if (DataManager.checkCornerByCornerUIState().isCornerFeatureEnabled) {
                                    getString(R.string.cxc_settings_successfully_pushed)
                                } else {
                                    getString(R.string.cxc_push_default_settings_success)
                                }

                            showCustomDialog(
                                DialogSettings().apply {
                                    type = DialogSettings.Type.INFO
                                    title = getString(R.string.dialog_title_success)
                                    message = successMessage
                                    positiveButtonLabel = getString(R.string.common_ok)
                                    // The OK button runs no extra action.
                                    positiveButtonCallback = {

                                    }
                                }
                            )
                        } else {
                            // A failed push shows the error dialog with an empty callback.
                            showErrorDialog(
                                getString(R.string.dialog_title_error),
                                getString(R.string.cxc_settings_failed_push)
                            ) {}
                        }
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Builds the three adapters and wires the tab-specific icons; each adapter renders rows and
     * routes row actions to view model events.
     */
    private fun bindAction() {
        viewBinding.layoutSettings.apply {
            // Generation is asynchronous: the editor opens only when the
            // DefaultCircuitSettingGenerated side effect arrives.
            ivAdd.singleClick {
                viewModel.sendEvent(CircuitDetailContract.Event.GenerateDefaultCircuitSetting(circuit.name))
            }

            settingsAdapter = adapterOf<CornerByCornerSetting, ItemCircuitSettingBinding>(
                inflateBinding = {
                    ItemCircuitSettingBinding.inflate(LayoutInflater.from(it.context), it, false)
                },
                render = { rowView, _ ->
                    val (binding, setting) = rowView.row
                    binding.tvName.text = setting.name

                    if (setting.isLastSettingPushed) {
                        // The setting flagged as last pushed is drawn in the primary colour, and
                        // every other setting in black, so recycled rows never keep a stale
                        // colour.
                        binding.tvName.setTextColor(resources.getColor(R.color.appColorPrimary))
                    } else {
                        binding.tvName.setTextColor(resources.getColor(R.color.black))
                    }

                    binding.root.singleClick {
                        // A row tap opens an options dialog on the parent fragment manager, and
                        // the chosen option decides what happens to this row's setting.
                        CircuitSettingsOptionsDialog.newInstance { option ->
                            when (option) {
                                CircuitSettingsOptionsDialog.Option.Edit -> {
                                    (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
                                        R.id.container,
                                        CircuitSettingFragment.newInstance(circuit, 1, setting),
                                        addToBackStack = true
                                    )
                                }
                                // The duplicate is passed to the editor with a fresh random UUID,
                                // so its id differs from the source setting's id.
                                CircuitSettingsOptionsDialog.Option.Duplicate -> {
                                    (activity as? AppCompatActivity)?.let { appCompatActivity ->
                                        val newId = UUID.randomUUID().toString()
                                        appCompatActivity.replaceFragmentWithAnimation(
                                            R.id.container,
                                            CircuitSettingFragment.newInstance(circuit, 2, setting.copy(id = newId)),
                                            addToBackStack = true
                                        )
                                    }
                                }
                                CircuitSettingsOptionsDialog.Option.Delete -> {
                                    // Only the positive button sends DeleteCircuitSetting; the
                                    // list updates through the next state emission.
                                    showCustomDialog(
                                        DialogSettings().apply {
                                            type = DialogSettings.Type.WARNING
                                            title = getString(R.string.dialog_title_confirm)
                                            message = getString(R.string.cxc_confirm_message_delete)
                                            positiveButtonLabel = getString(R.string.sos_button_delete)
                                            positiveButtonColor = Color.RED
                                            positiveButtonCallback = {
                                                viewModel.sendEvent(
                                                    CircuitDetailContract.Event.DeleteCircuitSetting(setting.id)
                                                )
                                            }
                                            negativeButtonLabel = getString(R.string.cancel)
                                        }
                                    )
                                }
                                // Cancel leaves everything unchanged.
                                CircuitSettingsOptionsDialog.Option.Cancel -> Unit
                            }
                        }.show(parentFragmentManager, null)
                    }
                }
            )
            rvSetting.adapter = settingsAdapter
        }

        viewBinding.layoutHistory.apply {
            // Lap history rows show the formatted lap time and the formatted date; the list
            // arrives through state or through handleTabHistory.
            lapTimesAdapter = adapterOf(
                inflateBinding = {
                    ItemCircuitHistoryBinding.inflate(LayoutInflater.from(it.context), it, false)
                },
                render = { rowView, _ ->
                    val (binding, lapTime) = rowView.row
                    // Show the lap time, followed by the setting name when there is one
                    val formattedTime = if (lapTime.settingName.isBlank()) {
                        PMP4Utils.formatLapTime(lapTime.lapTime)
                    } else {
                        PMP4Utils.formatLapTime(lapTime.lapTime) + " (${lapTime.settingName})"
                    }
                    binding.tvLapTime.text = formattedTime
                    binding.tvTime.text = dateFormatter.format(lapTime.date)
                }
            )
            rvHistory.adapter = lapTimesAdapter

            // Touching lapTimeItemSwipeDeleteCallback here builds the lazy callback while the
            // fragment is attached.
            ItemTouchHelper(lapTimeItemSwipeDeleteCallback).attachToRecyclerView(rvHistory)

            ivFilter.singleClick {
                // Sorting is done by the view model, and the reordered list comes back through the
                // state collector.
                CircuitHistoryOptionsDialog.newInstance { option ->
                    when (option) {
                        CircuitHistoryOptionsDialog.Option.SortByDate -> {
                            viewModel.sendEvent(CircuitDetailContract.Event.SortHistoryByDate)
                        }
                        CircuitHistoryOptionsDialog.Option.SortByBestTime -> {
                            viewModel.sendEvent(CircuitDetailContract.Event.SortHistoryByBestTime)
                        }
                        CircuitHistoryOptionsDialog.Option.Cancel -> Unit
                    }
                }.show(parentFragmentManager, null)
            }
        }

        viewBinding.layoutUpload.apply {
            // Telemetry file rows carry a checkbox; each bind also recomputes action bar
            // visibility from the whole current list.
            telemetryFilesAdapter = adapterOf<TelemetryFile, ItemCircuitShareBinding>(
                inflateBinding = {
                    ItemCircuitShareBinding.inflate(LayoutInflater.from(it.context), it, false)
                },
                render = { rowView, adapter ->
                    val (binding, file) = rowView.row
                    // Show the lap time, followed by the setting name when there is one
                    val formattedTime = if (file.settingName.isNullOrBlank()) {
                        PMP4Utils.formatLapTime(file.lapTime)
                    } else {
                        PMP4Utils.formatLapTime(file.lapTime) + " (${file.settingName})"
                    }
                    binding.tvName.text = formattedTime
                    binding.tvTime.text = dateFormatter.format(file.date)

                    binding.cbFileName.isChecked = file.isSelected

                    viewBinding.layoutUpload.clFileActions.visibility =
                        if (adapter.currentList.any { it.isSelected }) View.VISIBLE
                        else View.GONE

                    binding.cbFileName.setOnClickListener {
                        // Keeps at most one file selected through this checkbox: checking a box
                        // clears and redraws any other selected file, then marks this one. For
                        // example, with A selected, checking B unchecks A and selects B, and the
                        // bar stays visible; unchecking B then leaves none selected and hides the
                        // bar.
                        if ((it as MaterialCheckBox).isChecked) {
                            adapter.currentList.forEach {
                                if (it.id != file.id && it.isSelected) {
                                    it.isSelected = false
                                    adapter.notifyItemChanged(adapter.currentList.indexOf(it))
                                }
                            }
                            file.isSelected = true
                        } else {
                            file.isSelected = false
                        }

                        // Redraws this row so its checkbox matches isSelected; the same render
                        // pass also refreshes the bar.
                        adapter.notifyItemChanged(adapter.currentList.indexOf(file))

                        viewBinding.layoutUpload.clFileActions.visibility =
                            if (adapter.currentList.any { it.isSelected }) View.VISIBLE
                            else View.GONE
                    }
                }
            )

            rvTelemetryFiles.adapter = telemetryFilesAdapter

            // Confirming deletes the first selected file in the adapter's current list; first
            // throws NoSuchElementException if no file is selected at that moment.
            ivDelete.singleClick {
                showCustomDialog(
                    DialogSettings().apply {
                        type = DialogSettings.Type.WARNING
                        title = getString(R.string.dialog_title_confirm)
                        message = getString(R.string.cxc_confirm_message_delete_telemetry_files)
                        negativeButtonLabel = getString(R.string.cancel)
                        positiveButtonLabel = getString(R.string.cxc_settings_delete)
                        positiveButtonColor = ContextCompat.getColor(requireContext(), R.color.pomegranate)
                        positiveButtonCallback = {
                            val file = telemetryFilesAdapter.currentList.first { it.isSelected }
                            viewModel.sendEvent(
                                CircuitDetailContract.Event.DeleteCircuitTelemetryFile(file)
                            )
                        }
                    })
            }

            // Passes every selected file to the upload screen, which reports a cancel back through
            // the popback_file_upload result handled in bindState.
            ivExport.singleClick {
                (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
                    R.id.container,
                    CXCFileUploadFragment
                        .newInstance(telemetryFilesAdapter.currentList.filter { it.isSelected }),
                    addToBackStack = true
                )
            }
        }
    }

    /**
     * Unregisters the tab listener before the base teardown, so the TabLayout stops calling into
     * this fragment once its view is gone.
     */
    override fun onDestroyView() {
        tabSelectedListener?.let { viewBinding.tabLayout.removeOnTabSelectedListener(it) }

        super.onDestroyView()
    }

    /**
     * Shows the settings layout and hides the other two. Unlike the other tabs it has no cached
     * branch, because settings are resubmitted on every state emission while visible.
     */
    private fun handleTabSettings() {
        activityViewModel.sendEvent(CornerByCornerContract.Event.ShowCircuitSettings)

        viewBinding.layoutSettings.root.visibility = View.VISIBLE
        viewBinding.layoutHistory.root.visibility = View.GONE
        viewBinding.layoutUpload.root.visibility = View.GONE

        // The flag prevents a refetch each time the user returns to this tab.
        if (!isSettingTabLoaded) {
            isSettingTabLoaded = true

            viewModel.sendEvent(CircuitDetailContract.Event.FetchCircuitSettings(circuit.id))
        }
    }

    /**
     * Shows the history layout; lap times are fetched on the first visit only.
     */
    private fun handleTabHistory() {
        activityViewModel.sendEvent(CornerByCornerContract.Event.ShowCircuitHistory)

        viewBinding.layoutSettings.root.visibility = View.GONE
        viewBinding.layoutHistory.root.visibility = View.VISIBLE
        viewBinding.layoutUpload.root.visibility = View.GONE

        if (!isHistoryTabLoaded) {
            isHistoryTabLoaded = true

            // Lap times are requested by circuit name, while the other fetches use the circuit id.
            viewModel.sendEvent(CircuitDetailContract.Event.FetchCircuitLapTimes(circuit.name))
        } else {
            // The comparison is by size only, so the adapter takes the cached list when laps were
            // added or removed while the tab was hidden.
            if (viewModel.state.value.circuitLapTimes.size != lapTimesAdapter.currentList.size) {
                lapTimesAdapter.submitList(viewModel.state.value.circuitLapTimes)
            }
        }
    }

    /**
     * Shows the telemetry file layout; files are fetched by circuit id on the first visit only.
     */
    private fun handleTabUpload() {
        activityViewModel.sendEvent(CornerByCornerContract.Event.ShowCircuitUpload)

        viewBinding.layoutSettings.root.visibility = View.GONE
        viewBinding.layoutHistory.root.visibility = View.GONE
        viewBinding.layoutUpload.root.visibility = View.VISIBLE

        if (!isShareTabLoaded) {
            isShareTabLoaded = true

            viewModel.sendEvent(CircuitDetailContract.Event.FetchCircuitTelemetryFiles(circuit.id))
        } else {
            // Same size-only check as the history tab, resubmitting the cached files when the
            // count differs from what the adapter shows.
            if (viewModel.state.value.circuitTelemetryFiles.size != telemetryFilesAdapter.currentList.size) {
                telemetryFilesAdapter.submitList(viewModel.state.value.circuitTelemetryFiles)
            }
        }
    }
}
