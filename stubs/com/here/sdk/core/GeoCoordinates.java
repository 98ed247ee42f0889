// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

import java.util.Objects;

/** A WGS84 position; distances are great-circle distances on a sphere of the mean Earth radius. */
public final class GeoCoordinates {
    static final double EARTH_RADIUS_METERS = 6371008.8;
    public double latitude;
    public double longitude;
    public Double altitude;

    public GeoCoordinates(double latitude, double longitude) {
        this(latitude, longitude, null);
    }

    public GeoCoordinates(double latitude, double longitude, Double altitude) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    /** Haversine distance in meters. */
    public double distanceTo(GeoCoordinates other) {
        double p1 = Math.toRadians(latitude), p2 = Math.toRadians(other.latitude);
        double dp = p2 - p1, dl = Math.toRadians(other.longitude - longitude);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * EARTH_RADIUS_METERS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Initial bearing towards other, in degrees clockwise from north (0..360). */
    public double bearingTo(GeoCoordinates other) {
        double p1 = Math.toRadians(latitude), p2 = Math.toRadians(other.latitude);
        double dl = Math.toRadians(other.longitude - longitude);
        double y = Math.sin(dl) * Math.cos(p2);
        double x = Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /** The point at the given fraction (0..1) of the way to other, interpolated linearly. */
    public GeoCoordinates interpolate(GeoCoordinates other, double fraction) {
        return new GeoCoordinates(latitude + (other.latitude - latitude) * fraction,
                longitude + (other.longitude - longitude) * fraction);
    }

    @Override public boolean equals(Object o) {
        if (!(o instanceof GeoCoordinates)) return false;
        GeoCoordinates g = (GeoCoordinates) o;
        return g.latitude == latitude && g.longitude == longitude && Objects.equals(g.altitude, altitude);
    }

    @Override public int hashCode() { return Objects.hash(latitude, longitude, altitude); }

    @Override public String toString() { return "GeoCoordinates(" + latitude + ", " + longitude + ")"; }
}
