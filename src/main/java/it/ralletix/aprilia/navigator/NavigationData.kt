/*
 * Mutable holder for one navigation update: the next two maneuvers with their icons and distances,
 * arrival time and distance, speed limit, rerouting state and address. Zero sentinels mark values
 * not yet known.
 */
package it.ralletix.aprilia.navigator

import com.here.sdk.routing.Maneuver
import com.here.sdk.routing.ManeuverAction

class NavigationData {
    var nextManeuverIcon: Int = NO_ICON
    var nextManeuver: Maneuver? = null
    var afterNextManeuverIcon: Int = NO_ICON
    var afterNextManeuver: Maneuver? = null
    var timeToArrival: Int = INVALID_TIME
    var distanceToArrival: Int = INVALID_DISTANCE
    var distanceToNextManeuver: Int = INVALID_DISTANCE
    var distanceToAfterNextManeuver: Int = INVALID_DISTANCE
    var speedLimit: Int = INVALID_SPEED
    var rerouting:Boolean = false
    var address: String? = null
    var addressInLatin: String?  = null
    /**
     * Int.MIN_VALUE marks that there is no roundabout exit, so exit 0 stays distinguishable.
     */
    var roundAboutExitNumber: Int = Int.MIN_VALUE

    /**
     * This is false when nextManeuver is null.
     */
    val isArriveAction:Boolean get() = nextManeuver?.action == ManeuverAction.ARRIVE
    companion object {
        /**
         * Every invalid marker is 0, so a genuine zero reads the same as unknown.
         */
        const val INVALID_SPEED = 0
        const val INVALID_TIME = 0
        const val INVALID_DISTANCE = 0
        const val NO_ICON = 0
        const val AUTOVELOX_ICON = 204
        const val START_ICON =  200
        const val END_ICON =  201
        const val REROUTING_ICON = 203
    }

}
