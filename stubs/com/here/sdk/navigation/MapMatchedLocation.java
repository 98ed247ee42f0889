// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

import com.here.sdk.core.GeoCoordinates;

public final class MapMatchedLocation {
    public GeoCoordinates coordinates;
    public Double bearingInDegrees;

    MapMatchedLocation(GeoCoordinates coordinates, Double bearingInDegrees) {
        this.coordinates = coordinates;
        this.bearingInDegrees = bearingInDegrees;
    }
}
