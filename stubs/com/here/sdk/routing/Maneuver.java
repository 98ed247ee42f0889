// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.LocalizedTexts;

public final class Maneuver {
    private final ManeuverAction action;
    private final GeoCoordinates coordinates;
    private final Double roundaboutAngleInDegrees;
    /**
     * Road names, next-road names and exit signs are always empty here, unlike the SDK, which
     * fills them from map data.
     */
    private final RoadTexts roadTexts = new RoadTexts();
    private final RoadTexts nextRoadTexts = new RoadTexts();
    private final LocalizedTexts exitSignTexts = new LocalizedTexts();

    Maneuver(ManeuverAction action, GeoCoordinates coordinates, Double roundaboutAngle) {
        this.action = action;
        this.coordinates = coordinates;
        this.roundaboutAngleInDegrees = roundaboutAngle;
    }

    public ManeuverAction getAction() { return action; }

    public GeoCoordinates getCoordinates() { return coordinates; }

    public Double getRoundaboutAngleInDegrees() { return roundaboutAngleInDegrees; }

    public RoadTexts getRoadTexts() { return roadTexts; }

    public RoadTexts getNextRoadTexts() { return nextRoadTexts; }

    public LocalizedTexts getExitSignTexts() { return exitSignTexts; }
}
