/*
 * Drives the reminder screens end to end under Robolectric, with a signed-in rider and one stored
 * vehicle from SettingsPartFixtures.signIn. The first test fills the edit screen through its type
 * list and its vehicle, date and time dialogs, saves, and then checks the list, the database row
 * and the home screen. The second test stores two reminders directly and checks how the list shows
 * the one whose due date has passed. Each step that waits on fragment transactions, dialogs or
 * list binding uses waitUntil, which runs the main looper until the condition holds or 10 s pass.
 */
package com.veltato.bike.ui.reminder

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.reminder.detail.ReminderDetailFragment
import com.veltato.bike.ui.reminder.list.ReminderListFragment
import com.veltato.bike.ui.settings.SettingsPartFixtures.signIn
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ReminderSettingsFlowTest {

    @Test
    fun reminderSavedInTheEditScreenShowsInTheListAndOnTheHomeCard() {
        // Stores the rider and one Bluetooth-paired vehicle, which the vehicle dialog lists later.
        signIn()
        val activity = Robolectric.buildActivity(ReminderActivity::class.java).setup().get()
        // The fragment in mainContainer is replaced as the user moves between list and edit
        // screens, so it is looked up again on each call and never kept.
        fun screen() = activity.supportFragmentManager.findFragmentById(R.id.mainContainer)

        // The New menu item is what moves the activity from the list to the edit screen.
        shadowOf(activity).clickMenuItem(R.id.actionNew)
        waitUntil { screen() is ReminderDetailFragment }
        val edit = screen()!!.requireView()
        val types = edit.findViewById<RecyclerView>(R.id.reminderDetailTypeRecyclerView)
        // The type rows are bound asynchronously, so the click waits until all 4 exist. Row 2 is
        // the type that the final assertion expects to be Reminder.Type.TAX.
        waitUntil { types.childCount == 4 }
        types.getChildAt(2).performClick()
        // Opens a list dialog of vehicles; item 0 is picked.
        edit.findViewById<View>(R.id.reminderDetailVehicleField).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.let { it.performItemClick(it, 0, 0) }
        edit.findViewById<View>(R.id.reminderDetailDatetimeField).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply {
            // Months are zero-based in DatePickerDialog, so 0 is January; year 2100 keeps the due
            // date in the future.
            updateDate(2100, 0, 15)
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // The time picker only appears after the date is confirmed and the looper has run.
        waitUntil { ShadowDialog.getLatestDialog() is TimePickerDialog }
        (ShadowDialog.getLatestDialog() as TimePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits for the time dialog to close so the name and the save click reach the edit screen.
        waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        edit.findViewById<EditText>(R.id.reminderDetailNameField).setText("Road tax")
        edit.findViewById<View>(R.id.reminderDetailSaveButton).performClick()

        // Saving returns to the list, and texts collects every TextView string under the
        // container.
        waitUntil { screen() is ReminderListFragment && "Road tax" in texts(activity.findViewById(R.id.mainContainer)) }
        // single() fails unless exactly one reminder is stored for the current user, which also
        // rules out a duplicate save.
        val saved = AppDatabase.INSTANCE.reminderWithVehicle().getAllWithVehicle(DataManager.currentUser?.id).single()
        assertEquals(Reminder.Type.TAX, saved.reminder.type)

        // A newly built home activity must show the saved reminder on its card.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitUntil { "Road tax" in texts(home.window.decorView) }
    }

    @Test
    fun bothRemindersAreListedAndTheOnePastItsDueDateAsExpiredAndFaded() {
        val vehicle = signIn()
        DataManager.insertOrUpdateReminder(
            Reminder("r-1", vehicle.serial, vehicle.userId, Reminder.Type.INSURANCE).apply {
                // A due date one minute (60 000 ms) in the past makes this reminder expired; the
                // second reminder gets no due date.
                name = "Insurance"; dueDate = System.currentTimeMillis() - 60_000
            },
            vehicle
        )
        DataManager.insertOrUpdateReminder(Reminder("r-2", vehicle.serial, vehicle.userId, Reminder.Type.TAX).apply { name = "Road tax" }, vehicle)
        val activity = Robolectric.buildActivity(ReminderActivity::class.java).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.reminderRecyclerView)
        // Laid out tall enough for every row (the list itself is short).
        waitUntil { list.measure(0, 0); list.layout(0, 0, 1080, 10_000); "Insurance" in texts(list) && "Road tax" in texts(list) }

        // One list of strings per visible row, in row order.
        val rows = (0 until list.childCount).map { texts(list.getChildAt(it)) }
        val header = activity.getString(R.string.reminder_list_expired_reminder_list_header)
        // The Insurance row must come directly after the expired-list header row: if the header is
        // row 2, Insurance must be row 3.
        assertEquals(rows.indexOfFirst { header in it } + 1, rows.indexOfFirst { "Insurance" in it })
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { "Insurance" in texts(it) }
        // Expired rows are drawn at 40% opacity.
        assertEquals(0.4f, row.alpha)
    }
}
