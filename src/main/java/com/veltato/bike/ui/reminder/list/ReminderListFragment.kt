/*
 * Shows the user's reminders as one list split into an upcoming section and an expired section,
 * with an empty-state panel in its place when there are no vehicles or no reminders. onViewCreated
 * creates a presenter bound to this fragment, routes the adapter's clicks to it and starts it. The
 * presenter then pushes each new set of rows back through updateList. User actions go from the
 * adapter or the menu to the presenter, and from there to the host Context through Listener, which
 * is set only while the fragment is attached.
 */
package com.veltato.bike.ui.reminder.list

import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.databinding.FragmentReminderListBinding
import com.veltato.bike.ui.reminder.adapters.BaseItem
import com.veltato.bike.ui.reminder.adapters.Header
import com.veltato.bike.ui.reminder.adapters.Item
import com.veltato.bike.ui.reminder.adapters.ItemEmpty
import com.veltato.bike.ui.reminder.adapters.ItemLock
import com.veltato.bike.ui.reminder.list.adapter.ReminderAdapter
import com.veltato.bike.utils.itemdecoration.InsetDividerDecoration

class ReminderListFragment : BaseViewBindingFragment<FragmentReminderListBinding>(FragmentReminderListBinding::inflate) {
    /**
     * Created in onViewCreated, so every method that uses it (including the options menu
     * callbacks) relies on that having run first.
     */
    private lateinit var presenter: ReminderListPresenter
    /**
     * Null unless the host Context implements Listener; the presenter calls it with a safe call,
     * so clicks are silently dropped when there is no listener.
     */
    internal var mListener: Listener? = null
    private var reminderAdapter: ReminderAdapter? = null

    interface Listener {
        fun onNewReminderClick()

        fun onReminderClick(reminder: Reminder)

        fun onServiceReminderClick()
    }

    companion object {
        @JvmStatic fun newInstance() = ReminderListFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called for this
        // fragment.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter = ReminderListPresenter(this)

        val recyclerView = viewBinding.reminderRecyclerView

        // An Item row opens its reminder, and an ItemLock row reacts only when its expired flag is
        // true. Headers, empty placeholders and any other row type fall through the when and do
        // nothing.
        reminderAdapter = ReminderAdapter {
            when (it) {
                is Item -> presenter.onReminderClick(it.reminder)
                is ItemLock -> {
                    if (it.expired) presenter.onServiceReminderClick()
                }
            }
        }
        recyclerView.adapter = reminderAdapter
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.addItemDecoration(
            InsetDividerDecoration(
                recyclerView.context.resources.getDimensionPixelSize(com.elnobex.utils.R.dimen.dimen1dp),
                Color.parseColor("#EEEEEE"),
                recyclerView.context.resources.getDimensionPixelSize(com.elnobex.utils.R.dimen.dimen16dp)
            )
        )

        // Started only after the adapter is attached, because the observer it registers may call
        // updateList, which hands rows to reminderAdapter.
        presenter.start()
        firebaseAnalytics.setScreen(requireActivity(), "reminders")
    }

    override fun onDestroyView() {
        presenter.stop()
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves mListener null instead of throwing when the host does not implement
        // Listener.
        mListener = context as? Listener
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_reminder_list_menu, menu)

        val newReminder = menu.findItem(R.id.actionNew)
        // The "new" action is shown only when the presenter finds at least one vehicle for the
        // current user; a missing menu item is ignored.
        if (newReminder != null) newReminder.isVisible = presenter.vehiclesNotExist().not()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returning true marks the click as consumed, so the superclass never sees actionNew.
        if (item.itemId == R.id.actionNew) { presenter.onNewReminderClick(); return true }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Builds the rows as: upcoming header, then the upcoming items or their placeholder, then the
     * expired header, then the expired items or their placeholder. For example, two upcoming
     * reminders and no expired ones give [upcoming header, item, item, expired header, expired
     * empty].
     */
    internal fun updateList(
        nextRemindersHeader: Header,
        nextRemindersEmpty: ItemEmpty,
        nextReminders: List<BaseItem>,
        expiredRemindersHeader: Header,
        expiredRemindersEmpty: ItemEmpty,
        expiredReminders: List<BaseItem>
    ) {
        val reminderList = mutableListOf<BaseItem>()

        reminderList.add(nextRemindersHeader)
        if (nextReminders.isEmpty()) reminderList.add(nextRemindersEmpty) else reminderList.addAll(nextReminders)

        reminderList.add(expiredRemindersHeader)
        if (expiredReminders.isEmpty()) reminderList.add(expiredRemindersEmpty) else reminderList.addAll(expiredReminders)

        // The display state is chosen in a fixed order: having no vehicles beats everything, then
        // both sections being empty, and only otherwise the list. The adapter is updated only in
        // the last branch, so while the empty panel is shown the hidden list keeps its earlier
        // rows.
        if (presenter.vehiclesNotExist()) {
            viewBinding.containerNoContent.root.visibility = View.VISIBLE
            viewBinding.containerNoContent.emptyStateTitle.setText(R.string.reminder_no_vehicles_title)
            viewBinding.containerNoContent.emptyStateDescription.setText(R.string.reminder_no_vehicles_description)
            viewBinding.reminderRecyclerView.visibility = View.GONE
        } else if (nextReminders.isEmpty() && expiredReminders.isEmpty()) {
            viewBinding.containerNoContent.root.visibility = View.VISIBLE
            viewBinding.containerNoContent.emptyStateTitle.setText(R.string.reminder_list_no_content_label)
            viewBinding.containerNoContent.emptyStateDescription.setText(R.string.reminder_list_no_content_description)
            viewBinding.reminderRecyclerView.visibility = View.GONE
        } else {
            viewBinding.containerNoContent.root.visibility = View.GONE
            viewBinding.reminderRecyclerView.visibility = View.VISIBLE
            reminderAdapter?.updateData(reminderList)
        }
    }
}
