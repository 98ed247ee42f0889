/*
 * Shows the parameter rows of one section of a circuit's corner-by-corner setting and lets the
 * user step between sections and change values. The circuit, setting and starting index come in
 * through arguments built by newInstance. Edits go only to updatedCornerByCornerSetting, and that
 * object is returned as a fragment result when the view is destroyed. The view model's state
 * drives the wait dialog, and each non-loading state rebuilds the rows for the current index.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section

import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.ADCMode
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CornerByCornerParameterType
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.data.model.CornerByCornerSettingPoint
import com.veltato.bike.databinding.FragmentCircuitSectionSettingBinding
import com.veltato.bike.ui.vehicle.features.cornerbycorner.CornerByCornerActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class CircuitSectionSettingFragment :
    BaseMviFragment<FragmentCircuitSectionSettingBinding>(FragmentCircuitSectionSettingBinding::inflate) {

    companion object {
        /**
         * Request key and bundle key under which onDestroyView delivers the edited setting to
         * whoever listens for this fragment's result.
         */
        const val POPBACK_CIRCUIT_SETTING = "popback_circuit_setting"

        const val POPBACK_ARG_CIRCUIT_SETTING = "popback_arg_circuit_setting"


        private const val ARG_CIRCUIT = "arg_circuit"
        private const val ARG_CORNER_BY_CORNER_SETTING = "arg_corner_by_corner_setting"
        private const val ARG_SELECTED_INDEX: String = "arg_selected_index"

        @JvmStatic
        fun newInstance(
            circuit: Circuit,
            cornerByCornerSetting: CornerByCornerSetting,
            selectedIndex: Int
        ) =
            CircuitSectionSettingFragment().apply {
                // Both parcelables are read back lazily, so a missing one throws only on first use
                // of circuit or cornerByCornerSetting.
                arguments = Bundle().apply {
                    putParcelable(ARG_CIRCUIT, circuit)
                    putParcelable(ARG_CORNER_BY_CORNER_SETTING, cornerByCornerSetting)
                    putInt(ARG_SELECTED_INDEX, selectedIndex)
                }
            }
    }


    private val circuit by lazy {
        val bundle = arguments
        // From API 33 the typed getParcelable overload is used, and older versions fall back to
        // the deprecated untyped call with a safe cast.
        val parcelable = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable(ARG_CIRCUIT, Circuit::class.java)
        } else {
            @Suppress("DEPRECATION") (bundle?.getParcelable(ARG_CIRCUIT) as? Circuit)
        }
        // Fails with a NullPointerException if the argument was absent or of another type.
        parcelable!!
    }

    private val cornerByCornerSetting by lazy {
        val bundle = arguments
        val parcelable = if (SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            bundle?.getParcelable(
                ARG_CORNER_BY_CORNER_SETTING, CornerByCornerSetting::class.java
            )
        } else {
            @Suppress("DEPRECATION") (bundle?.getParcelable(ARG_CORNER_BY_CORNER_SETTING) as? CornerByCornerSetting)
        }
        parcelable!!
    }

    private val viewModel: CircuitSectionSettingViewModel by viewModels()

    internal var selectedIndex: Int = 0

    /**
     * Working copy that all row listeners write into. It is set in bindView, so it must not be
     * read before the view is bound.
     */
    private lateinit var updatedCornerByCornerSetting: CornerByCornerSetting


    override fun bindView() {
        viewModel.sendEvent(CircuitSectionSettingContract.Event.FetchSettingsToHide)
        (activity as? CornerByCornerActivity)?.setToolbarTitle(getString(R.string.cxc_edit_sections))
        // A null arguments bundle also yields section 0.
        selectedIndex = arguments?.getInt(ARG_SELECTED_INDEX) ?: 0
        updatedCornerByCornerSetting = cornerByCornerSetting.copy()
        // Building the rows is queued on the layout's message queue, so it runs after bindView
        // returns.
        viewBinding.llSectionSettings.post {
            initSectionSettings(updatedCornerByCornerSetting.settings[selectedIndex])
        }
        bindAction()
    }

    override fun onDestroyView() {
        // The result is set before super.onDestroyView, and the activity is then passed -1, which
        // is not a section index.
        setFragmentResult(
            POPBACK_CIRCUIT_SETTING, bundleOf(
                POPBACK_ARG_CIRCUIT_SETTING to updatedCornerByCornerSetting,
            )
        )
        (requireActivity() as CornerByCornerActivity).selectSectionSettingAt(-1)
        super.onDestroyView()
    }

    override fun bindState() {
        super.bindState()
        // Collection runs in the view lifecycle scope, so it stops when the view is destroyed.
        viewModel.state.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED).onEach {
            if (it.loading) {
                showWaitDialog()
            } else {
                dismissWaitDialog()
                // Every non-loading emission re-selects the current index, which rebuilds all rows
                // from the working copy.
                selectSectionSettingAt(selectedIndex)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun bindAction() {
        viewBinding.ivPrevious.singleClick {
            if (selectedIndex > 0) {
                selectSectionSettingAt(selectedIndex - 1)
            }
        }

        viewBinding.ivNext.singleClick {
            // The upper bound is taken from the original setting's list size.
            if (selectedIndex < cornerByCornerSetting.settings.size - 1) {
                selectSectionSettingAt(selectedIndex + 1)
            }
        }

        viewModel.sendEvent(CircuitSectionSettingContract.Event.FetchCircuitDetail(circuit.id))
    }

    private fun initSectionSettings(settingPoint: CornerByCornerSettingPoint) {
        // Rows are rebuilt from scratch, so listeners from earlier rows do not remain in the
        // layout.
        viewBinding.llSectionSettings.removeAllViews()
        val modelId = DataManager.getAssociatedVehicleModel()?.modelId ?: ""
        val cornerByCornerParameters =
            CornerByCornerParameterType.getCornerByCornerParameters(modelId)
        for (item in cornerByCornerParameters) {
            // Parameters of packs that are not enabled are not shown
            val excludedSettings = mutableListOf<CornerByCornerParameterType>()
            // The pack state is read again for each parameter. The suspension pack is checked only
            // when the engine pack is enabled.
            val state = DataManager.checkCbcSetting()
            if (!state.isCbcEngine) {
                excludedSettings.addAll(CornerByCornerParameterType.RACE_PACK_SETTINGS)
            } else if (!state.isCbcSuspension) {
                excludedSettings.addAll(CornerByCornerParameterType.SUSPENSION_PACK_SETTINGS)
            }
            if (excludedSettings.contains(item)) {
                continue
            }
            // getIdentifier returns 0 when no string resource has that name, and the title then
            // falls back to item.value.
            val strRes =
                    resources.getIdentifier(item.stringRes, "string", requireContext().packageName)

            val title = if (strRes != 0) getString(strRes) else item.value

            if (item.isOptions) {
                ItemSectionOptionsSetting(requireContext()).apply {
                    val options = ADCMode.getNames()
                    // The current ADC mode is shown by name, and a chosen name is converted back
                    // to its value before it is stored.
                    initData(title, ADCMode.fromValue(settingPoint.adcMode).name, options)
                    initListeners {
                        // Listeners index by selectedIndex at the moment of the change, not at the
                        // moment the row was built.
                        updatedCornerByCornerSetting.settings[selectedIndex].adcMode =
                            ADCMode.fromName(it).value
                    }
                }.rootView.let(viewBinding.llSectionSettings::addView)
            } else {
                ItemSectionIncreaseDecreaseSetting(requireContext()).apply {
                    initData(
                        title,
                        settingPoint.getValueFromParameterType(item),
                        CornerByCornerParameterType.getValueRange(item)
                    )
                    // Add and subtract both store the new value they receive, converted with
                    // toInt.
                    initListeners(onAdd = {
                        updatedCornerByCornerSetting.settings[selectedIndex].applyValueFromParameterType(
                            item, it.toInt()
                        )
                    }, onSubtract = {
                        updatedCornerByCornerSetting.settings[selectedIndex].applyValueFromParameterType(
                            item, it.toInt()
                        )
                    })
                }.rootView.let(viewBinding.llSectionSettings::addView)
            }
        }
    }


    /**
     * position must be a valid index into settings, or the lookup below throws. For example,
     * position 2 shows the section label followed by 3.
     */
    internal fun selectSectionSettingAt(position: Int) {
        (requireActivity() as CornerByCornerActivity).selectSectionSettingAt(position)
        selectedIndex = position
        viewBinding.tvSectionName.text = "${getString(R.string.cxc_section)} ${position + 1}"
        initSectionSettings(updatedCornerByCornerSetting.settings[position])
    }
}
