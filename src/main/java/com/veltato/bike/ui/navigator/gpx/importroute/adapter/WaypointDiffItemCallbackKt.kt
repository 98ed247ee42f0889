/*
 * Extension helpers that give a WayPoint a string identity key and a field-by-field equality
 * check, both used when diffing waypoint lists.
 */
package com.veltato.bike.ui.navigator.gpx.importroute.adapter

import io.ticofab.androidgpxparser.parser.domain.WayPoint

/**
 * Waypoints at the same latitude, longitude and elevation get equal keys, even when their names
 * differ.
 */
internal fun WayPoint.getId()= "${this.latitude}-${this.longitude}-${this.elevation}"

/**
 * Time is compared by its millisecond value, not by Date instance.
 */
internal fun WayPoint.equalsObject(other: WayPoint?) =
        latitude == other?.latitude
        && longitude == other?.longitude
        && elevation == other?.elevation
        && name == other?.name
        && desc == other?.desc
        && type == other?.type
        && time?.time == other?.time?.time
