/*
 * Shows one circuit setting as a table, a header row of parameter columns built at runtime above a
 * list with one row per section point, and lets the user rename, edit and save it. bindView reads
 * the circuit, action and setting from the arguments, builds the header and the adapter, wires
 * save and back handling, and asks CircuitSettingViewModel to load the circuit detail. bindState
 * then renders the view model's state and reacts to its one-shot side effects. Section edits
 * happen in CircuitSectionSettingFragment, opened by tapping a row, and come back through the
 * popback_circuit_setting fragment result. Every save path sets shouldFetchChanges, which is
 * handed with the setting id to the previous screen when the view is destroyed.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.base.BaseFragment
import com.veltato.bike.core.adapter.TemplateAdapter
import com.veltato.bike.core.adapter.adapterOf
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.core.extension.toDp
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.ADCMode
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CornerByCornerParameterType
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.data.model.CornerByCornerSettingPoint
import com.veltato.bike.databinding.FragmentCircuitSettingBinding
import com.veltato.bike.databinding.ItemCircuitSectionSettingBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerActivity
import com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section.CircuitSectionSettingFragment
import com.veltato.bike.utils.extension.hideKeyboard
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class CircuitSettingFragment : BaseFragment<FragmentCircuitSettingBinding>(FragmentCircuitSettingBinding::inflate) {
    companion object {
        private const val ARG_CIRCUIT = "arg_circuit"
        private const val ARG_ACTION = "arg_action"
        private const val ARG_CORNER_BY_CORNER_SETTING = "arg_corner_by_corner_setting"
        /**
         * Action codes stored under ARG_ACTION. They pick the initial title in bindView and decide
         * what back does: edit compares settings, while add and duplicate ask for confirmation.
         */
        const val ACTION_ADD = 0
        const val ACTION_EDIT = 1
        const val ACTION_DUPLICATE = 2

        /**
         * Result key and bundle keys that onDestroyView sets for the screen underneath. They carry
         * whether it should reload and the id of the setting this screen worked on.
         */
        const val POPBACK_SHOULD_FETCH_CHANGES = "popback_should_fetch_changes"
        const val POPBACK_ARG_SHOULD_FETCH_CHANGES = "popback_arg_should_fetch_changes"
        const val POPBACK_PUSHED_SETTING_ID = "popback_pushed_setting_id"

        @JvmStatic
        fun newInstance(circuit: Circuit, action: Int, cornerByCornerSetting: CornerByCornerSetting): CircuitSettingFragment {
            return CircuitSettingFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_CIRCUIT, circuit)
                    putInt(ARG_ACTION, action)
                    putParcelable(ARG_CORNER_BY_CORNER_SETTING, cornerByCornerSetting)
                }
            }
        }
    }

    /**
     * Read once on first use. From API 33 the typed getParcelable is used; before that the untyped
     * one with a safe cast. The trailing !! makes a missing or wrongly typed argument throw
     * NullPointerException at first access.
     */
    private val circuit: Circuit by lazy {
        arguments?.let {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_CIRCUIT, Circuit::class.java)
            } else {
                it.getParcelable<Parcelable>(ARG_CIRCUIT) as? Circuit
            }
        }!!
    }
    private val action: Int by lazy {
        // getInt yields 0 for a missing key, which equals ACTION_ADD, so the elvis only matters
        // when arguments itself is null.
        arguments?.getInt(ARG_ACTION) ?: ACTION_ADD
    }
    /**
     * Same read as circuit. It must be present even for add, because bindView copies it and
     * onDestroyView reads its id.
     */
    private val cornerByCornerSetting: CornerByCornerSetting by lazy {
        arguments?.let {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable(ARG_CORNER_BY_CORNER_SETTING, CornerByCornerSetting::class.java)
            } else {
                it.getParcelable<Parcelable>(ARG_CORNER_BY_CORNER_SETTING) as? CornerByCornerSetting
            }
        }!!
    }

    private val viewModel by viewModels<CircuitSettingViewModel>()
    /**
     * Assigned in bindView, and the state collector in bindState calls it, so bindView has to run
     * first.
     */
    private lateinit var adapter: TemplateAdapter<CornerByCornerSettingPoint, ItemCircuitSectionSettingBinding>
    /**
     * Current display name. It is set from the action, changed on toolbar rename, and passed to
     * the rename dialog.
     */
    private var settingTitle = ""
    /**
     * Held so the callback can be disabled before each programmatic exit and removed in
     * onDestroyView.
     */
    private var onBackPressedCallback: OnBackPressedCallback? = null
    /**
     * Set true by every save attempt and false only on discard. It is reported to the previous
     * screen in onDestroyView.
     */
    private var shouldFetchChanges = false

    override fun bindView() {
        // Duplicate appends Copy with no space, so a setting named Track shows TrackCopy. Any
        // unknown action code falls back like add.
        settingTitle = when(action) {
            ACTION_ADD -> "unnamed"
            ACTION_EDIT -> cornerByCornerSetting.name
            ACTION_DUPLICATE -> cornerByCornerSetting.name + "Copy"
            else -> "unnamed"
        }

        (activity as? CornerByCornerActivity)?.setToolbarTitle(settingTitle, true) { newName ->
            val oldSetting = viewModel.state.value.cornerByCornerSetting ?: return@setToolbarTitle
            // Rename path: it returns early while the view model has no setting yet. Otherwise it
            // sends a copy with only the name changed and keeps settingTitle in step.
            val ret = oldSetting.copy(name = newName)
            ret?.let { newSettings ->
                settingTitle = newName
                viewModel.sendEvent(CircuitSettingContract.Event.UpdateCornerByCornerSetting(newSettings))
            }
        }

        viewModel.sendEvent(CircuitSettingContract.Event.FetchSettingsAccess)

        // Parameter columns depend on the associated vehicle model, and an empty id is passed when
        // there is none. The same list drives the header and every row, so the columns line up.
        var headerList = CornerByCornerParameterType.getCornerByCornerParameters(DataManager.getAssociatedVehicleModel()?.modelId ?: "")

        with(viewBinding.llHeader) {
            // Cleared first so a repeated bindView does not append a second set of headers.
            removeAllViews()
            // Each column takes weight 3, counting the section-label column, and the extra 1
            // leaves a spare share. With 4 parameters: (4 + 1) * 3 + 1 = 16, of which 15 go to
            // columns.
            weightSum = ((headerList.size + 1) * 3).toFloat() + 1
            TextView(requireContext()).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    3f
                )
                gravity = Gravity.CENTER
                setPadding(8.toDp(), 0, 8.toDp(), 0)
                setTextAppearance(R.style.TextView_Large_Bold)
                text = getString(R.string.cxc_all_sections)
                textSize = 14f
                addView(this)
            }
            for (item in headerList) {
                TextView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        3f
                    )
                    gravity = Gravity.CENTER
                    setPadding(8.toDp(), 0, 8.toDp(), 0)
                    setTextAppearance(R.style.TextView_Large_Bold)
                    // Labels are looked up by the resource name held in stringRes, so each name
                    // must exist as a string resource in this package for getString to resolve it.
                    val textId = context.resources.getIdentifier(item.stringRes, "string", requireContext().packageName)
                    text = getString(textId)
                    textSize = 14f
                    addView(this)
                }
            }
        }

        adapter = adapterOf<CornerByCornerSettingPoint, ItemCircuitSectionSettingBinding>(
            onCreateBinding = { parent ->
                ItemCircuitSectionSettingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            },
            onBind = { viewHolder, _ ->
                val binding = viewHolder.row.first
                val item = viewHolder.row.second
                val index = viewHolder.view.second

                with(binding.llItems) {
                    // Row views are recycled, so old cells are removed before the cells for this
                    // item are built.
                    removeAllViews()
                    // Same weight sum as the header, so each cell sits under its header.
                    weightSum = ((headerList.size + 1) * 3).toFloat() + 1
                    TextView(requireContext()).apply {
                        layoutParams = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            3f
                        )
                        gravity = Gravity.CENTER
                        setPadding(0, 12.toDp(), 2.toDp(), 0)
                        setTextAppearance(R.style.TextView_Medium_Regular)
                        // The index is zero-based, so the first row reads as section 1.
                        text = getString(R.string.cxc_section) + " ${index + 1}"
                        textSize = 12f
                        addView(this)
                    }
                    for (type in headerList) {
                        TextView(requireContext()).apply {
                            layoutParams = LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                3f
                            )
                            gravity = Gravity.CENTER
                            setPadding(0, 12.toDp(), 0, 12.toDp())
                            setTextAppearance(R.style.TextView_Medium_Regular)
                            // ADC mode values are shown as the enum name from ADCMode.fromValue.
                            // Every other parameter shows its raw value as text.
                            text = if (type == CornerByCornerParameterType.ADC_MODE)
                                ADCMode.fromValue(item.getValueFromParameterType(type)).name
                            else
                                item.getValueFromParameterType(type).toString()
                            textSize = 12f

                            // Read for every cell. A locked cell gets the locked background, a
                            // dash, no padding and full row height, replacing the value set above.
                            val cbcSetting = DataManager.checkCbcSetting()
                            // The ADC mode column is locked when suspension is not enabled.
                            if (!cbcSetting.isCbcSuspension && type == CornerByCornerParameterType.ADC_MODE) {
                                background = ContextCompat.getDrawable(context, R.drawable.cxc_locked)
                                text = "-"
                                setPadding(0, 0, 0, 0)
                                layoutParams = LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    3f
                                )
                            }

                            // Race pack parameters are locked when engine is not enabled. Both
                            // checks run on the same cell, so either can lock it.
                            if (!cbcSetting.isCbcEngine && CornerByCornerParameterType.isRacePackSetting(type)) {
                                background = ContextCompat.getDrawable(context, R.drawable.cxc_locked)
                                text = "-"
                                setPadding(0, 0, 0, 0)
                                layoutParams = LinearLayout.LayoutParams(
                                    0,
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    3f
                                )
                            }

                            addView(this)
                        }
                    }
                }

                binding.root.singleClick {
                    // Marks the row selected so that selectedIndex passes its position to the
                    // section screen. Rows come from the state's setting list, so a shown row
                    // implies a loaded setting for the !! below.
                    adapter.select(item)

                    (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
                        R.id.container,
                        CircuitSectionSettingFragment.newInstance(circuit, viewModel.state.value.cornerByCornerSetting!!, adapter.selectedIndex()),
                        null,
                        true
                    )
                }
            }
        )
        viewBinding.recyclerView.adapter = adapter

        // Offline the button is relabelled to plain save. Otherwise it keeps the label it was
        // inflated with.
        if(!DataManager.getAppStatus().isVehicleConnectedState()) {
            viewBinding.btnSaveChanges.text = getString(R.string.cxc_save_changes)
        }

        viewBinding.btnSaveChanges.singleClick {
            // The flag is set before the result is known, so even a failed push tells the previous
            // screen to reload.
            shouldFetchChanges = true
            // Connectivity is read at click time. When connected, the setting is saved and pushed
            // to the vehicle using the button's context; otherwise it is only saved.
            if(DataManager.getAppStatus().isVehicleConnectedState()) {
                viewModel.sendEvent(CircuitSettingContract.Event.SaveAndPushChanges(it.context))
            } else {
                viewModel.sendEvent(CircuitSettingContract.Event.SaveChanges())
            }
        }

        // Posted to the view's queue, so the fetch runs after bindView returns. It sends the
        // setting under the title chosen above, so a duplicate starts with the Copy name.
        viewBinding.recyclerView.post {
            viewModel.sendEvent(CircuitSettingContract.Event.FetchCircuitDetail(circuit.id, cornerByCornerSetting.copy(name = settingTitle)))
        }

        // Registered enabled and tied to this fragment's lifecycle. When enabled, edit asks the
        // view model whether changes are saved, answered by SettingsSaved; add and duplicate go
        // straight to the confirm popup.
        onBackPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(this, true) {
            if (action == ACTION_EDIT) {
                viewModel.sendEvent(CircuitSettingContract.Event.CompareSettingsBeforeExit)
            } else {
                showConfirmExitPopup()
            }
        }
    }

    override fun bindState() {
        super.bindState()

        // Receives a setting edited on the section screen and hands it to the view model. A result
        // without a setting is ignored.
        setFragmentResultListener("popback_circuit_setting") { _, bundle ->
            val setting = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("popback_arg_circuit_setting", CornerByCornerSetting::class.java)
            } else {
                bundle.getParcelable<Parcelable>("popback_arg_circuit_setting") as? CornerByCornerSetting
            }
            setting?.let { viewModel.sendEvent(CircuitSettingContract.Event.UpdateCornerByCornerSetting(it)) }
        }

        // Collected while the view lifecycle is at least CREATED, that is, until the view is
        // destroyed. While loading, a wait dialog shows; otherwise the list gets the setting's
        // points, or null when there is no setting.
        viewModel.state.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                if(it.loading) {
                    showWaitDialog()
                } else {
                    dismissWaitDialog()
                    adapter.submitList(it.cornerByCornerSetting?.settings)
                    // Forces every visible row to rebind and rebuild its cells after the submit.
                    adapter.notifyDataSetChanged()
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        viewModel.sideEffect.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                // Each path that leaves disables the back callback first, so it no longer catches
                // back presses while the fragment exits.
                when(it) {
                    is CircuitSettingContract.SideEffect.SaveChangesSuccess -> {
                        shouldFetchChanges = true
                        onBackPressedCallback?.isEnabled = false
                        onBackPressedFragment()
                    }
                    is CircuitSettingContract.SideEffect.SaveAndPushSuccess -> {
                        shouldFetchChanges = true
                        // After a successful push, the screen leaves only once the user taps OK on
                        // the dialog.
                        val dialogSettings = DialogSettings().apply {
                            type = DialogSettings.Type.INFO
                            title = getString(R.string.dialog_title_success)
                            message = getString(R.string.cxc_settings_successfully_pushed)
                            positiveButtonLabel = getString(R.string.common_ok)
                            positiveButtonCallback = {
                                onBackPressedCallback?.isEnabled = false
                                onBackPressedFragment()
                            }
                        }

                        showCustomDialog(dialogSettings)
                    }
                    is CircuitSettingContract.SideEffect.SaveAndPushFail -> {
                        // A failed push also flags a reload, and the screen leaves from the error
                        // dialog's callback.
                        shouldFetchChanges = true
                        showErrorDialog(
                            getString(R.string.dialog_title_error),
                            getString(R.string.cxc_settings_failed_push)
                        ) {
                            onBackPressedCallback?.isEnabled = false
                            onBackPressedFragment()
                        }
                    }
                    is CircuitSettingContract.SideEffect.NameNotChangeError -> {
                        showNameNotChangeErrorPopup()
                    }
                    is CircuitSettingContract.SideEffect.SettingsSaved -> {
                        // Answer to CompareSettingsBeforeExit. Saved leaves directly; unsaved asks
                        // whether to save or discard.
                        if(it.isSaved) {
                            shouldFetchChanges = true
                            onBackPressedCallback?.isEnabled = false
                            onBackPressedFragment()
                        } else {
                            showConfirmExitPopup()
                        }
                    }
                }
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        // The result is set before super.onDestroyView, so the previous screen receives the flag
        // and the id of the setting passed in.
        view?.hideKeyboard()
        onBackPressedCallback?.remove()
        setFragmentResult(POPBACK_SHOULD_FETCH_CHANGES, bundleOf(
            POPBACK_ARG_SHOULD_FETCH_CHANGES to shouldFetchChanges,
            POPBACK_PUSHED_SETTING_ID to cornerByCornerSetting.id
        ))
        super.onDestroyView()
    }

    /**
     * Save does not leave by itself; the exit follows from the SaveChangesSuccess side effect.
     * Discard clears the flag and leaves at once.
     */
    private fun showConfirmExitPopup() {
        showCustomDialog(DialogSettings().apply {
            type = DialogSettings.Type.INFO
            iconColor = ContextCompat.getColor(requireContext(), R.color.alert_error)
            title = getString(R.string.cxc_attention)
            message = getString(R.string.cxc_setting_popup_confirm_discard_edit)
            positiveButtonLabel = getString(R.string.cxc_save)
            positiveButtonCallback = {
                shouldFetchChanges = true
                viewModel.sendEvent(CircuitSettingContract.Event.SaveChanges())
            }
            negativeButtonLabel = getString(R.string.cxc_discard_chaged)
            negativeButtonCallback = {
                shouldFetchChanges = false
                onBackPressedCallback?.isEnabled = false
                onBackPressedFragment()
            }
        })
    }

    /**
     * Shown on NameNotChangeError. Save retries with forceSave set, and Rename opens the
     * activity's title dialog prefilled with the current name.
     */
    private fun showNameNotChangeErrorPopup() {
        showCustomDialog(DialogSettings().apply {
            type = DialogSettings.Type.WARNING
            iconColor = ContextCompat.getColor(requireContext(), R.color.alert_warning)
            title = getString(R.string.cxc_attention)
            message = getString(R.string.cxc_setting_popup_setting_rename)
            positiveButtonLabel = getString(R.string.cxc_save)
            positiveButtonCallback = {
                shouldFetchChanges = true
                viewModel.sendEvent(CircuitSettingContract.Event.SaveChanges(forceSave = true))
            }
            negativeButtonLabel = getString(R.string.cxc_rename)
            negativeButtonCallback = {
                (requireActivity() as CornerByCornerActivity).showEditTitleDialog(settingTitle)
            }
        })
    }
}
