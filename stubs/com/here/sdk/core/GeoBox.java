// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

import java.util.List;

public final class GeoBox {
    public GeoCoordinates southWestCorner;
    public GeoCoordinates northEastCorner;

    public GeoBox(GeoCoordinates southWestCorner, GeoCoordinates northEastCorner) {
        this.southWestCorner = southWestCorner;
        this.northEastCorner = northEastCorner;
    }

    /** The smallest box holding every given point, or null for no points. */
    public static GeoBox containing(List<GeoCoordinates> points) {
        if (points == null || points.isEmpty()) return null;
        double s = 90, w = 180, n = -90, e = -180;
        for (GeoCoordinates p : points) {
            s = Math.min(s, p.latitude); n = Math.max(n, p.latitude);
            w = Math.min(w, p.longitude); e = Math.max(e, p.longitude);
        }
        return new GeoBox(new GeoCoordinates(s, w), new GeoCoordinates(n, e));
    }

    /** A box grown by the given distances in meters on each side. */
    public GeoBox expandedBy(double northInMeters, double eastInMeters, double southInMeters, double westInMeters) {
        double metersPerDegree = Math.PI * GeoCoordinates.EARTH_RADIUS_METERS / 180;
        double latMid = Math.toRadians((southWestCorner.latitude + northEastCorner.latitude) / 2);
        double lonScale = Math.max(Math.cos(latMid), 1e-6) * metersPerDegree;
        return new GeoBox(
                new GeoCoordinates(Math.max(-90, southWestCorner.latitude - southInMeters / metersPerDegree),
                        southWestCorner.longitude - westInMeters / lonScale),
                new GeoCoordinates(Math.min(90, northEastCorner.latitude + northInMeters / metersPerDegree),
                        northEastCorner.longitude + eastInMeters / lonScale));
    }
}
