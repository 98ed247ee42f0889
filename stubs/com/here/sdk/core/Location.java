// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

import java.util.Date;

public final class Location {
    public GeoCoordinates coordinates;
    public Double bearingInDegrees;
    public Double speedInMetersPerSecond;
    public Double horizontalAccuracyInMeters;
    public Date time;

    public Location(GeoCoordinates coordinates) {
        this.coordinates = coordinates;
        this.time = new Date();
    }
}
