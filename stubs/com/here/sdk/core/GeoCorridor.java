// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

import java.util.List;

/** A polyline with a half width: every point within halfWidthInMeters of the line lies inside. */
public final class GeoCorridor {
    public List<GeoCoordinates> polyline;
    public int halfWidthInMeters;

    public GeoCorridor(List<GeoCoordinates> polyline, int halfWidthInMeters) {
        this.polyline = polyline;
        this.halfWidthInMeters = halfWidthInMeters;
    }
}
