package com.veltato.bike.utils.extension

import java.text.DateFormat

/**
 * The time in milliseconds as text in the default locale, with the DateFormat styles given (e.g.
 * DateFormat.LONG). A timeFormatStyle of -1 gives the date alone; a null time gives null.
 */
fun Long?.getDateText(dateFormatStyle: Int, timeFormatStyle: Int = -1): String? = this?.let {
    (if (timeFormatStyle == -1) DateFormat.getDateInstance(dateFormatStyle)
    else DateFormat.getDateTimeInstance(dateFormatStyle, timeFormatStyle)).format(it)
}
