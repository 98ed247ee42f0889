/*
 * Shows the interventions of a service program as checkboxes grouped into five sections by type,
 * and records the service through a bottom sheet that asks for kilometres, date and dealer. The
 * fragment is the view side of ServiceDetailPresenter: the presenter calls back into the internal
 * update methods, and user input flows back through checkIntervention, the vehicleKm, serviceDate
 * and dealerName properties, and saveService. The presenter is created in onViewCreated from two
 * serializable arguments, so anything that reads it depends on that having run first.
 * bottomSheetDialog and bottomSheetView are set when the sheet is shown and cleared in
 * onDestroyView.
 */
package com.veltato.bike.ui.service

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.children
import com.elnobex.utils.date.XRDatePicker
import com.elnobex.utils.resources.XRResourcesUtils
import com.elnobex.utils.view.lockEdit
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.veltato.bike.R
import com.veltato.bike.base.BaseActivity
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.entities.ServiceProgram
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.database.entities.Service
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.databinding.FragmentServiceDetailBinding
import com.veltato.bike.databinding.FragmentServiceDetailBottomsheetSaveBinding
import com.veltato.bike.databinding.FragmentServiceDetailListItemBinding
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorActivity
import java.text.DateFormat

/**
 * The base class inflates the layout through the binding's inflate reference and exposes it as
 * viewBinding.
 */
class ServiceDetailFragment : BaseViewBindingFragment<FragmentServiceDetailBinding>(FragmentServiceDetailBinding::inflate) {
    companion object {
        private const val KEY_SERVICE_PROGRAM = "serviceProgram"
        private const val KEY_VEHICLE = "vehicle"

        /**
         * Both objects go into the arguments bundle under the keys above, and onViewCreated reads
         * them back with getSerializable, so the keys and types must stay in step.
         */
        @JvmStatic
        fun newInstance(serviceProgram: ServiceProgram, vehicle: Vehicle): ServiceDetailFragment =
                ServiceDetailFragment().apply {
                    arguments = bundleOf(
                            KEY_SERVICE_PROGRAM to serviceProgram,
                            KEY_VEHICLE to vehicle)
                }
    }

    /**
     * Set only in onViewCreated; touching it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ServiceDetailPresenter

    /**
     * Used only when there is no saved service, so a new service starts with every intervention
     * checked.
     */
    private val defaultInterventionChecked = true
    /**
     * Non-null only after showRegisterBottomSheetDialog; both references are dropped in
     * onDestroyView so the sheet's views do not outlive the fragment view.
     */
    var bottomSheetDialog: BottomSheetDialog? = null
    var bottomSheetView: FragmentServiceDetailBottomsheetSaveBinding? = null
    /**
     * Lazy because requireContext only works once the fragment is attached; it yields the locale's
     * long date format.
     */
    private val mDateFormatter: DateFormat by lazy { android.text.format.DateFormat.getLongDateFormat(requireContext()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument or one of the wrong type fails fast with IllegalArgumentException
        // instead of a later null error.
        val serviceProgram = arguments?.getSerializable(KEY_SERVICE_PROGRAM) as? ServiceProgram
                ?: throw IllegalArgumentException("Cannot retrieve Service argument")
        val vehicle = arguments?.getSerializable(KEY_VEHICLE) as? Vehicle
                ?: throw IllegalArgumentException("Cannot retrieve vehicle argument")
        // start runs before the click listener is attached, so the button cannot call the
        // presenter before it has started.
        presenter = ServiceDetailPresenter(this, serviceProgram, vehicle)
        presenter.start()
        viewBinding.serviceDetailContinueButton.setOnClickListener { presenter.onSaveServiceClick() }
    }

    override fun onDestroyView() {
        presenter.stop()
        bottomSheetDialog?.dismiss()
        bottomSheetDialog = null
        bottomSheetView = null
        super.onDestroyView()
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only this request code is handled. A cancelled result, a missing dealer or a dealer
            // without a company name leaves presenter.dealerName and the field unchanged.
            44523 -> if (resultCode == Activity.RESULT_OK) {
                val dealer = data?.getSerializableExtra("dealer") as? Dealer
                val name = dealer?.properties?.companyName
                if (name != null) {
                    presenter.dealerName = name
                    // If the sheet is gone, bottomSheetView is null and only the presenter gets
                    // the name.
                    bottomSheetView?.serviceDetailSaveBottomSheetServiceField?.setText(name, TextView.BufferType.EDITABLE)
                }
            }
        }
    }

    private fun showDatePicker(targetField: EditText) {
        // The maximum date is one second before now, so the picker offers no future date.
        val today = System.currentTimeMillis() - 1000
        XRDatePicker.openDatePicker(requireContext(), { calendar ->
            presenter.serviceDate = calendar.time.time
            targetField.setText(mDateFormatter.format(calendar.time), TextView.BufferType.EDITABLE)
        }, maxDate = today)
    }

    internal fun updateServiceTitle(title: String) {
        viewBinding.serviceDetailTitle.setText(title)
    }

    internal fun updateGarageName(garageName: String?) {
        // A null name hides the whole garage box.
        viewBinding.serviceDetailGarageBox.visibility = if (garageName == null) View.GONE else View.VISIBLE
        viewBinding.serviceDetailGarageValue.setText(garageName)
    }

    internal fun updateList(interventionList: List<ServiceProgram.Intervention>, service: Service?) {
        viewBinding.serviceDetailInspectionContainer.removeAllViews()
        viewBinding.serviceDetailReplaceContainer.removeAllViews()
        viewBinding.serviceDetailAdjustmentContainer.removeAllViews()
        viewBinding.serviceDetailLubricationContainer.removeAllViews()
        viewBinding.serviceDetailCleaningContainer.removeAllViews()
        // Null when there is no saved service, which makes every isChecked below null and falls
        // back to defaultInterventionChecked.
        val currentServiceOperationList = service?.let { Service.operationStringAsSet(it.operations) }
        for (intervention in interventionList) {
            // With a saved service this is never null: for operations holding only "X",
            // intervention "X" is checked and every other one is unchecked.
            val isChecked = currentServiceOperationList?.contains(intervention.id)
            addInterventionItemView(intervention, isChecked)
        }
        // Each section container and its header are hidden together when no intervention of that
        // type was added.
        viewBinding.serviceDetailReplaceContainer.visibility = if (viewBinding.serviceDetailReplaceContainer.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewBinding.serviceDetailReplaceHeader.visibility = viewBinding.serviceDetailReplaceContainer.visibility
        viewBinding.serviceDetailInspectionContainer.visibility = if (viewBinding.serviceDetailInspectionContainer.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewBinding.serviceDetailInspectionHeader.visibility = viewBinding.serviceDetailInspectionContainer.visibility
        viewBinding.serviceDetailAdjustmentContainer.visibility = if (viewBinding.serviceDetailAdjustmentContainer.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewBinding.serviceDetailAdjustmentHeader.visibility = viewBinding.serviceDetailAdjustmentContainer.visibility
        viewBinding.serviceDetailLubricationContainer.visibility = if (viewBinding.serviceDetailLubricationContainer.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewBinding.serviceDetailLubricationHeader.visibility = viewBinding.serviceDetailLubricationContainer.visibility
        viewBinding.serviceDetailCleaningContainer.visibility = if (viewBinding.serviceDetailCleaningContainer.childCount == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewBinding.serviceDetailCleaningHeader.visibility = viewBinding.serviceDetailCleaningContainer.visibility
    }

    private fun addInterventionItemView(intervention: ServiceProgram.Intervention, isChecked: Boolean?) {
        // The single-letter type picks the section, and an unknown type throws, aborting the rest
        // of updateList.
        val containerView = when (intervention.type) {
            "R" -> viewBinding.serviceDetailReplaceContainer
            "I" -> viewBinding.serviceDetailInspectionContainer
            "A" -> viewBinding.serviceDetailAdjustmentContainer
            "L" -> viewBinding.serviceDetailLubricationContainer
            "C" -> viewBinding.serviceDetailCleaningContainer
            else -> throw IllegalStateException("Unhandled Inspection type ${intervention.type}")
        }
        val binding = FragmentServiceDetailListItemBinding.inflate(layoutInflater, containerView, false)
        binding.interventionCheckbox.text = intervention.getTitle(requireContext())
        binding.interventionCheckbox.isChecked = isChecked ?: defaultInterventionChecked
        // The presenter is told the initial state explicitly because the listener is attached only
        // afterwards, so setting isChecked above does not reach it.
        presenter.checkIntervention(intervention, isChecked ?: defaultInterventionChecked)
        // The lambda's isChecked shadows the parameter and carries the new checkbox state.
        binding.interventionCheckbox.setOnCheckedChangeListener { _, isChecked -> presenter.checkIntervention(intervention, isChecked) }
        // The notes line is shown only when the intervention has a note resource name, looked up
        // by that name at runtime.
        if (intervention.noteId.isEmpty()) {
            binding.interventionNotes.visibility = View.GONE
        } else {
            binding.interventionNotes.visibility = View.VISIBLE
            binding.interventionNotes.text = XRResourcesUtils.getStringResourceByName(requireContext(), intervention.noteId, intervention.noteId)
        }
        // The item binding is read back from each child's tag in setAllSelected
        binding.root.tag = binding
        containerView.addView(binding.root)
    }

    internal fun setSaveButton(isUpdate: Boolean) {
        viewBinding.serviceDetailContinueButton.text = if (isUpdate) {
            getString(R.string.service_detail_update_button)
        } else {
            getString(R.string.service_detail_continue_button)
        }
    }

    internal fun saveButtonEnabled(enabled: Boolean) {
        // Does nothing while no sheet is shown.
        bottomSheetView?.serviceDetailSaveBottomSheetSaveButton?.isEnabled = enabled
    }

    internal fun showRegisterBottomSheetDialog(vehicleKm: Long?, serviceDate: Long?, dealerName: String?) {
        // The fragment's root is passed only as the parent for layout parameters; the view is not
        // attached to it.
        val bottomSheetDialogBinding = FragmentServiceDetailBottomsheetSaveBinding.inflate(layoutInflater, view as ViewGroup, false)
        bottomSheetDialogBinding.serviceDetailSaveBottomSheetDateField.lockEdit()
        // The date field is locked against typing, and tapping it opens the date picker instead.
        bottomSheetDialogBinding.serviceDetailSaveBottomSheetDateField.setOnClickListener {
            showDatePicker(bottomSheetDialogBinding.serviceDetailSaveBottomSheetDateField)
        }
        val txtWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            // Only parsable numbers reach the presenter: clearing the field or typing "12a" after
            // "12" leaves vehicleKm at its last value of 12.
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                val newVehicleKm = text.toString().toLongOrNull()
                if (newVehicleKm != null) {
                    presenter.vehicleKm = newVehicleKm
                }
            }
        }
        bottomSheetDialogBinding.serviceDetailSaveBottomSheetKmField.addTextChangedListener(txtWatcher)
        bottomSheetDialogBinding.serviceDetailSaveBottomSheetServiceField.lockEdit()
        // Tapping the dealer field starts dealer selection, and the choice comes back through
        // onActivityResult.
        bottomSheetDialogBinding.serviceDetailSaveBottomSheetServiceField.setOnClickListener {
            DealerLocatorActivity.startForResultSelectDealer(this)
        }
        bottomSheetDialogBinding.serviceDetailSaveBottomSheetSaveButton.setOnClickListener {
            // The sheet is dismissed after saving, but bottomSheetView keeps pointing at its
            // binding until the next show or onDestroyView.
            presenter.saveService()
            bottomSheetDialog?.dismiss()
        }

        // The watcher is already attached, so this prefill also writes the same kilometre value
        // back into presenter.vehicleKm.
        if (vehicleKm != null) {
            bottomSheetDialogBinding.serviceDetailSaveBottomSheetKmField.setText(vehicleKm.toString(), TextView.BufferType.EDITABLE)
        }
        if (serviceDate != null) {
            bottomSheetDialogBinding.serviceDetailSaveBottomSheetDateField.setText(mDateFormatter.format(serviceDate), TextView.BufferType.EDITABLE)
        }
        if (dealerName != null) {
            bottomSheetDialogBinding.serviceDetailSaveBottomSheetServiceField.setText(dealerName, TextView.BufferType.EDITABLE)
        }
        // Each call builds a new dialog and replaces the stored reference.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        bottomSheetDialog?.setContentView(bottomSheetDialogBinding.root)
        bottomSheetDialog?.show()
        // Assigned last, so saveButtonEnabled and onActivityResult reach the new sheet only after
        // it is shown.
        bottomSheetView = bottomSheetDialogBinding
    }

    /**
     * Leaves the screen through the activity's back handling; it does nothing if the activity is
     * not a BaseActivity.
     */
    internal fun onServiceSaved() {
        (activity as? BaseActivity)?.onBackPressed()
    }

    @Suppress("DEPRECATION")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_service_detail_menu, menu)
        val selectOrDeselect = menu.findItem(R.id.selectOrDeselect)
        // The item title offers the opposite of the presenter's current state: "deselect all" when
        // everything is checked.
        if (presenter.allSelected()) {
            selectOrDeselect.title = getString(R.string.service_detail_deselect_all)
        } else {
            selectOrDeselect.title = getString(R.string.service_detail_select_all)
        }
    }

    @Suppress("DEPRECATION")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.selectOrDeselect) {
            switchSelection(item)
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    /**
     * Checking or unchecking the boxes fires each box's change listener, so the presenter is
     * updated item by item through checkIntervention before the title is switched.
     */
    private fun switchSelection(item: MenuItem) {
        if (presenter.allSelected()) {
            setAllSelected(false)
            item.title = getString(R.string.service_detail_select_all)
        } else {
            setAllSelected(true)
            item.title = getString(R.string.service_detail_deselect_all)
        }
    }

    private fun setAllSelected(isSelected: Boolean) {
        setAllSelected(viewBinding.serviceDetailInspectionContainer, isSelected)
        setAllSelected(viewBinding.serviceDetailReplaceContainer, isSelected)
        setAllSelected(viewBinding.serviceDetailAdjustmentContainer, isSelected)
        setAllSelected(viewBinding.serviceDetailLubricationContainer, isSelected)
        setAllSelected(viewBinding.serviceDetailCleaningContainer, isSelected)
    }

    private fun setAllSelected(container: LinearLayout, isSelected: Boolean) {
        for (child in container.children) {
            // The cast relies on the tag set in addInterventionItemView; any other child view
            // would throw ClassCastException.
            val binding = child.tag as FragmentServiceDetailListItemBinding
            // CompoundButton notifies its listener only when the state actually changes, so boxes
            // already in the target state cause no presenter call.
            binding.interventionCheckbox.isChecked = isSelected
        }
    }
}
