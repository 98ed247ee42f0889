/*
 * Opens a time dialog preset to the current hour and minute and passes the user's choice to the
 * callback. Nothing is returned, so the values arrive only once the user confirms.
 */
package com.elnobex.utils.date

import android.app.TimePickerDialog
import android.content.Context
import java.util.Calendar

object XRTimePicker {

    fun openTimePicker(context: Context, onTimeAvailable: (hourOfDay: Int, minute: Int) -> Unit) {
        val calendar = Calendar.getInstance()
        val hour = calendar.get(Calendar.HOUR_OF_DAY)
        val minute = calendar.get(Calendar.MINUTE)


        // The final true selects the 24-hour view.
        val timeDialog = TimePickerDialog(context, TimePickerDialog.OnTimeSetListener({ view, hourOfDay, minute -> onTimeAvailable.invoke(hourOfDay, minute) }), hour, minute, true)
        timeDialog.show()
    }

}
