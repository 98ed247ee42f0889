/*
 * Parses an FCM notification body into a SosNotification, or returns null when the body isn't one.
 * The body must contain the tag character, and the type comes from
 * SosNotification.Type.convertFromValue applied to the whole body. Only a Fall also needs a
 * payload between the first two tags: a comma-separated list of KEY=VALUE pairs. Any exception
 * inside, such as from malformed pairs or numbers, is logged and turned into null.
 */
package com.veltato.bike.data.notification

import com.veltato.bike.data.sos.model.SosNotification
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

object SosNotificationHelper {

    internal const val OPENING_TAG = "%"
    private const val CLOSING_TAG = "%"
    private const val DELIMITER = ","
    private const val ASSIGNMENT = "="
    private const val RIDER_PARAM = "N"
    private const val LAT_PARAM = "LAT"
    private const val LNG_PARAM = "LNG"
    private const val TIMESTAMP_PARAM = "T"

    /**
     * A null body skips the let and reaches the final null. Example: a Fall body ending in
     * %N=Rider, LAT=45.1, LNG=9.2% gives riderName Rider, latitude 45.1, longitude 9.2 and a null
     * createdAt because T is absent; without LNG the result is null even though the type matched.
     */
    fun getSosNotification(body: String?): SosNotification? {
        try {
            body?.let {
                if (body.isEmpty() || !body.contains(OPENING_TAG) || !body.contains(
                        CLOSING_TAG
                    )
                )
                    return null

                val type = SosNotification.Type.convertFromValue(body)
                if (type == SosNotification.Type.Fall) {
                    val notificationLabel = StringUtils.substringBetween(
                        body,
                        OPENING_TAG,
                        CLOSING_TAG
                    )

                    val tagsMap = createTagsMap(notificationLabel)
                    if (tagsMap == null)
                        return null

                    val riderName = tagsMap[RIDER_PARAM]
                    val latitude = tagsMap[LAT_PARAM]
                    val longitude = tagsMap[LNG_PARAM]
                    val timestamp = tagsMap[TIMESTAMP_PARAM]

                    val latitudeValue: Double?
                    val longitudeValue: Double?
                    if (!latitude.isNullOrEmpty() && !longitude.isNullOrEmpty()) {
                        latitudeValue = latitude.toDouble()
                        longitudeValue = longitude.toDouble()
                    } else {
                        latitudeValue = null
                        longitudeValue = null
                    }
                    // An unparsable timestamp gives null here, so createdAt is left unset without
                    // rejecting the notification.
                    val timeStamp = if (timestamp.isNullOrEmpty()) null else getTimeStamp(timestamp)

                    if (latitudeValue != null && longitudeValue != null) {
                        return SosNotification(
                            type = type,
                            riderName = if (riderName.isNullOrEmpty()) null else riderName,
                            latitude = latitudeValue,
                            longitude = longitudeValue,
                            createdAt = timeStamp?.let { Date(it) },
                        )
                    }
                    return null
                } else {
                    // Non-Fall types carry no payload, so only the type is set.
                    return SosNotification(type)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
        return null
    }

    private fun createTagsMap(notificationLabel: String): Map<String, String>? {
        // Leading spaces after each comma are trimmed and trailing ones are kept; a pair without =
        // makes the index 1 lookup throw, which getSosNotification catches, and a repeated key
        // keeps its last value.
        val tags = notificationLabel.split(DELIMITER)
            .map { it.trimStart() }
        val tagsMap: MutableMap<String, String> = mutableMapOf()
        tags.map { label ->
            val keyValuePair = label.split(ASSIGNMENT)
            tagsMap[keyValuePair[0]] = keyValuePair[1]
        }

        if (tagsMap.isNullOrEmpty())
            return null

        return tagsMap
    }

    private fun getTimeStamp(timestampLabel: String): Long? {
        try {
            // The label must be 14 digits, from year through seconds, read in the device's default
            // time zone; SimpleDateFormat is lenient by default, so out-of-range fields roll over
            // instead of failing.
            val sdf = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            return sdf.parse(timestampLabel)?.time
        } catch (e: Exception) {
            // an unparsable timestamp leaves the date unset
        }
        return null
    }
}
