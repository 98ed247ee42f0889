// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

public final class GeoCoordinatesUpdate {
    public double latitude;
    public double longitude;

    public GeoCoordinatesUpdate(GeoCoordinates coordinates) {
        this(coordinates.latitude, coordinates.longitude);
    }

    public GeoCoordinatesUpdate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
