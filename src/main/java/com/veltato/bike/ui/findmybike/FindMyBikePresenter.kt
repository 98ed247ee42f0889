/*
 * Reads the saved parking time and coordinates from persistent preferences and passes them to the
 * fragment. start sets up the views and, if a time exists, a formatted date label. onMapReady
 * turns the stored coordinates into a LatLng, or null when they are missing.
 */
package com.veltato.bike.ui.findmybike

import com.elnobex.utils.date.XRDateUtils
import com.google.android.gms.maps.model.LatLng
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import java.util.Date

class FindMyBikePresenter(
    private val view: FindMyBikeFragment
) {
    internal fun start() {
        view.setupViews()
        PersistentPreferences.lastPositionTimeMillis.let {
            // A stored value of -1 means no timestamp was saved, so the date label stays hidden.
            if (it != -1L) {
                Date().also { date ->
                    date.time = it
                }.let { date ->
                    view.requireContext().getString(
                        R.string.find_my_vespa_marker_parking_date_time,
                        XRDateUtils.formatDateHour(date)
                    )
                }.also {
                    view.setupDateTimeView(
                        it
                    )
                }
            }
        }
    }

    internal fun onMapReady() {
        with(PersistentPreferences) {
            view.setupMap(
                vehicleLastPosition = if (lastPositionLatitude == -1.0 || lastPositionLongitude == -1.0) {
                    null
                } else {
                    LatLng(
                        lastPositionLatitude,
                        lastPositionLongitude
                    )
                }
            )
        }
    }
}
