/*
 * Shows a platform date dialog that opens on today's date and hands the confirmed day back as a
 * Calendar through the callback. Optional bounds in epoch milliseconds can limit which days the
 * user can pick.
 */
package com.elnobex.utils.date

import android.app.DatePickerDialog
import android.content.Context
import java.util.Calendar

object XRDatePicker {

    fun openDatePicker(
        context: Context,
        onDateAvailable: (Calendar) -> Unit,
        minDate: Long? = null,
        maxDate: Long? = null
    ) {
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)


        val datePickerDialog = DatePickerDialog(
            context, DatePickerDialog.OnDateSetListener { _, yearR, monthR, dayOfMonthR ->
                val selectedCalendar = Calendar.getInstance()
                // set(year, month, day) changes only the date fields, so the time of day stays as
                // it was when the user confirmed; the month arrives zero-based from the dialog.
                selectedCalendar.set(yearR, monthR, dayOfMonthR)
                onDateAvailable.invoke(selectedCalendar)
            }, year, month, day
        )
        // The bounds are applied before show(); a null bound leaves the picker's own limit
        // unchanged.
        minDate?.run { datePickerDialog.datePicker.minDate = this }
        maxDate?.run { datePickerDialog.datePicker.maxDate = this }
        datePickerDialog.show()
    }

}
