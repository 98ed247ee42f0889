package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Calendar

/**
 * Describes a category of maintenance event to be added to the calendar for
 * selected vehicle models and countries/regions in a given time.
 */
data class AutoReminder(
    /**
     * A unique identifier for this automatic reminder.
     */
    @SerializedName("id")
    val id: String,
    /**
     * A list of vehicle models
     * for which the reminder will appear in the calendar.
     */
    @SerializedName("vehicle_model_ids")
    val vehicleModelIds: List<String>?,
    /**
     * The name of the reminder.
     */
    @SerializedName("name")
    val name: String,
    /**
     * Some notes about the reminder.
     */
    @SerializedName("notes")
    val notes: String,
    /**
     * The reminder type.
     */
    @SerializedName("type")
    val type: String,
    /**
     * A time offset in seconds from the current time;
     * the result will be the moment in time
     * the event will fall into the app’s calendar.
     */
    @SerializedName("offset_due_date")
    val offsetDueDate: Long?,
    /**
     * Absolute date in seconds; it will be the moment
     * in time the event will fall into the app’s calendar.
     */
    @SerializedName("absolute_due_date")
    val absoluteDueDate: Long?,
    /**
     * A list of countries/regions
     * for which the reminder will appear in the calendar.
     */
    @SerializedName("country_filter_list")
    val countryFilterList: List<String>?,
    /**
     * Vehicle minimum mileage.
     */
    @SerializedName("min_mileage")
    val minMileage: Int?,
    /**
     * Vehicle maximum mileage.
     */
    @SerializedName("max_mileage")
    val maxMileage: Int?,
) : Serializable {
    /**
     * Calculate due date of automatic reminder in milliseconds;
     * without any date it falls on tomorrow at noon.
     */
    fun calculateDueDate(): Long {
        // An offset takes precedence over an absolute date when both are set.
        return if (offsetDueDate != null) {
            // Seconds become milliseconds; an offset of 86400 lands 86,400,000 ms from now, one
            // day later.
            System.currentTimeMillis() + (offsetDueDate * 1000)
        } else if (absoluteDueDate != null) {
            // Converts the absolute date from seconds to milliseconds.
            absoluteDueDate * 1000
        } else {
            // Uses the device's default time zone, so "noon" is local time.
            val currentDate = Calendar.getInstance()
            // Adding to DAY_OF_MONTH rolls over month and year ends, so 31 January becomes 1
            // February.
            currentDate.add(Calendar.DAY_OF_MONTH, 1)
            currentDate.set(Calendar.HOUR_OF_DAY, 12)
            // Seconds and milliseconds keep their current values.
            currentDate.set(Calendar.MINUTE, 0)
            currentDate.timeInMillis
        }
    }
}
