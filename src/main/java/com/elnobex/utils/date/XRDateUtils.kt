/*
 * Formats a Date as day/month/year hour:minute and turns a count of seconds into a clock-style
 * HH:MM:SS string.
 */
package com.elnobex.utils.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object XRDateUtils {

    private val mDateTimeFormatter = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())

    fun formatDateHour(date: Date): String {
        return mDateTimeFormatter.format(date)
    }

    fun convertSecondsToHHMMSS(secondsArg: Long): String {
        var seconds = secondsArg % 60
        var minutes = secondsArg / 60
        minutes %= 60
        // Hours wrap at 24, so a day is dropped: 90061 seconds gives 01:01:01.
        val hours = secondsArg / 3600 % 24
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }

}
