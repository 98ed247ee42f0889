package com.veltato.bike.utils.extension

import java.util.Calendar

/**
 * This calendar moved to the first millisecond of its day (00:00:00.000 in its time zone).
 */
fun Calendar.startDay(): Calendar = apply {
    set(Calendar.HOUR_OF_DAY, 0)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}
