// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;

public final class Waypoint {
    public GeoCoordinates coordinates;
    public Double headingInDegrees;

    public Waypoint(GeoCoordinates coordinates) { this.coordinates = coordinates; }
}
