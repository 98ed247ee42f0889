/*
 * Form for one reminder that shows values pushed from ReminderDetailPresenter and sends the user's
 * choices back to it. onCreate builds the presenter and starts it with the reminder from the
 * arguments, or null for a new one. bindView wires the type grid, the date and vehicle pickers and
 * the save button, then asks the presenter to push values into the on* view methods. The grid and
 * pickers write straight into presenter fields, while the save button passes the typed name, notes
 * and done flag; stop runs when the view is destroyed.
 */
package com.veltato.bike.ui.reminder.detail

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.utils.date.XRDatePicker
import com.elnobex.utils.date.XRTimePicker
import com.elnobex.utils.view.lockEdit
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.databinding.FragmentReminderDetailBinding
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import java.util.Calendar

/**
 * Creates or edits one reminder: type, vehicle, due date and time, name, notes and done flag. The
 * presenter holds the values and saves them; the host hears of a save or a delete through
 * Listener.
 */
class ReminderDetailFragment :
    BaseViewBindingFragment<FragmentReminderDetailBinding>(FragmentReminderDetailBinding::inflate) {

    interface Listener {
        fun onReminderSaved()

        fun onReminderDeleted()
    }

    /** One choice of the type grid. */
    class Item(@DrawableRes val iconResId: Int, val title: String, val type: Reminder.Type)

    /**
     * Set from the host context in onAttach and cleared in onDetach; null when the host does not
     * implement Listener.
     */
    internal var listener: Listener? = null
    private lateinit var presenter: ReminderDetailPresenter
    private var typeAdapter: TypeAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        presenter = ReminderDetailPresenter(this)
        // as? yields null when the key holds nothing or no Reminder, which starts the presenter on
        // a new reminder.
        presenter.start(arguments?.getSerializable(KEY_REMINDER) as? Reminder)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? Listener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun bindView() {
        // A tap only stores the type in the presenter; the highlight moves only when
        // onUpdateReminderTypePosition calls select.
        typeAdapter = TypeAdapter(presenter.reminderTypeList) { position ->
            presenter.mSelectedEventType = presenter.reminderTypeList[position].type
        }
        // Span count equals the number of types, so all types share one row: four types give four
        // columns.
        viewBinding.reminderDetailTypeRecyclerView.layoutManager =
            GridLayoutManager(requireContext(), presenter.reminderTypeList.size)
        viewBinding.reminderDetailTypeRecyclerView.adapter = typeAdapter

        viewBinding.reminderDetailDoneSwitch.formSwitchLabel.setText(R.string.reminder_detail_switch_done)
        viewBinding.reminderDetailDatetimeField.lockEdit()
        // Date and vehicle are picked in dialogs whose results go to the presenter, not through
        // the fields' text.
        viewBinding.reminderDetailDatetimeField.setOnClickListener { showDateTimePicker() }
        viewBinding.reminderDetailVehicleField.lockEdit()
        viewBinding.reminderDetailVehicleField.setOnClickListener { showVehiclePicker() }
        viewBinding.reminderDetailSaveButton.setOnClickListener {
            // Only name, done and notes are read here; type, vehicle and time were already written
            // to the presenter by the grid and pickers. Null field text becomes an empty string.
            presenter.actionSaveReminder(
                viewBinding.reminderDetailNameField.text?.toString().orEmpty(),
                viewBinding.reminderDetailDoneSwitch.formSwitchSwitch.isChecked,
                viewBinding.reminderDetailNotesField.text?.toString().orEmpty()
            )
        }
        // Runs last so the adapter exists when the presenter reports the type position; before
        // bindView, onUpdateReminderTypePosition does nothing.
        presenter.updateView()
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Only a stored reminder can be deleted.
        if (arguments?.getSerializable(KEY_REMINDER) != null) {
            inflater.inflate(R.menu.fragment_reminder_detail_menu, menu)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.actionDelete) {
            // Deletion runs only from the dialog's positive button; the negative button closes it
            // with no action.
            createMessageDialog(
                requireContext(),
                R.string.reminder_detail_delete_alert_title,
                R.string.reminder_detail_delete_alert_message,
                positiveBtnFn = { presenter.actionDeleteReminder() },
                negativeBtnFn = {}
            ).show()
            // true marks the delete item as handled so it is not passed on.
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showDateTimePicker() {
        // The time picker opens inside the date callback, so one Calendar carries the picked day
        // and then the picked hour and minute.
        XRDatePicker.openDatePicker(requireContext(), { calendar ->
            XRTimePicker.openTimePicker(requireContext()) { hourOfDay, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay)
                calendar.set(Calendar.MINUTE, minute)
                // Seconds and milliseconds are zeroed so the stored time is a whole minute:
                // picking 14:30 gives 14:30:00.000 on the chosen day.
                calendar.set(Calendar.SECOND, 0)
                calendar.set(Calendar.MILLISECOND, 0)
                presenter.mEventTime = calendar.timeInMillis
            }
        })
    }

    private fun showVehiclePicker() {
        // Read once, so the index the dialog returns points into this same list.
        val vehicles = presenter.getVehicleList()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.reminder_detail_select_vehicle_dialog_title)
            .setItems(vehicles.map { it.name ?: it.serial }.toTypedArray()) { _, which ->
                presenter.mSelectedVehicle = vehicles[which]
            }
            .show()
    }

    /*
     * View
     */

    internal fun onUpdateName(name: String?) {
        viewBinding.reminderDetailNameField.setText(name)
    }

    internal fun onUpdateNotes(notes: String?) {
        viewBinding.reminderDetailNotesField.setText(notes)
    }

    internal fun onUpdateDoneSwitch(done: Boolean?) {
        // A null flag shows as unchecked.
        viewBinding.reminderDetailDoneSwitch.formSwitchSwitch.isChecked = done ?: false
    }

    internal fun onUpdateDueDate(dueDate: String) {
        viewBinding.reminderDetailDatetimeField.setText(dueDate)
    }

    internal fun onUpdateSelectedVehicleName(name: String?) {
        viewBinding.reminderDetailVehicleField.setText(name)
    }

    internal fun onUpdateReminderTypePosition(position: Int?) {
        // null leaves no item highlighted, since no position equals null; the call is skipped
        // while the adapter is not yet built.
        typeAdapter?.select(position)
    }

    /** The type grid: one ReminderTypeView a type, the chosen one selected. */
    private class TypeAdapter(
        private val items: Array<Item>,
        private val onClick: (Int) -> Unit
    ) : RecyclerView.Adapter<TypeAdapter.ViewHolder>() {

        private var selectedPosition: Int? = null

        fun select(position: Int?) {
            selectedPosition = position
            // Rebinds every item because both the old and the new highlighted views change.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = ReminderTypeView(parent.context)
            // Full width so each view fills the grid cell the layout manager gives it.
            view.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT
            )
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.view.iconView.setImageResource(item.iconResId)
            holder.view.titleView.text = item.title
            holder.view.isSelected = position == selectedPosition
            // The position is read at click time, so it follows the holder if it is rebound.
            holder.view.setOnClickListener { onClick(holder.bindingAdapterPosition) }
        }

        override fun getItemCount(): Int = items.size

        class ViewHolder(val view: ReminderTypeView) : RecyclerView.ViewHolder(view)
    }

    companion object {
        private const val KEY_REMINDER = "reminder"

        @JvmStatic
        @JvmOverloads
        fun newInstance(reminder: Reminder? = null) = ReminderDetailFragment().apply {
            arguments = bundleOf(KEY_REMINDER to reminder)
        }
    }
}
