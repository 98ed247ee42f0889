// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.GeoPolyline;

/** One stretch of a section between two consecutive vertices. */
public final class Span {
    private final GeoPolyline geometry;
    private final SegmentReference segmentReference;
    private final Double speedLimitInMetersPerSecond;
    private final TrafficSpeed trafficSpeed;

    Span(GeoPolyline geometry, String segmentId, double speedLimit) {
        this.geometry = geometry;
        this.segmentReference = new SegmentReference(segmentId);
        this.speedLimitInMetersPerSecond = speedLimit;
        this.trafficSpeed = new TrafficSpeed(speedLimit);
    }

    public GeoPolyline getGeometry() { return geometry; }

    public SegmentReference getSegmentReference() { return segmentReference; }

    public Double getSpeedLimitInMetersPerSecond() { return speedLimitInMetersPerSecond; }

    public TrafficSpeed getTrafficSpeed() { return trafficSpeed; }
}
