// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.GeoPolyline;
import com.here.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The part of a route between two consecutive waypoints. */
public final class Section {
    private final GeoPolyline geometry;
    private final List<Span> spans;
    private final List<Maneuver> maneuvers;
    private final RoutePlace departurePlace;
    private final RoutePlace arrivalPlace;
    private final List<Toll> tolls = new ArrayList<>();
    private final int lengthInMeters;
    private final Duration duration;

    Section(GeoPolyline geometry, List<Span> spans, List<Maneuver> maneuvers, RoutePlace departure,
            RoutePlace arrival, int lengthInMeters, Duration duration) {
        this.geometry = geometry;
        this.spans = spans;
        this.maneuvers = maneuvers;
        this.departurePlace = departure;
        this.arrivalPlace = arrival;
        this.lengthInMeters = lengthInMeters;
        this.duration = duration;
    }

    public GeoPolyline getGeometry() { return geometry; }

    public List<Span> getSpans() { return spans; }

    public List<Maneuver> getManeuvers() { return maneuvers; }

    public RoutePlace getDeparturePlace() { return departurePlace; }

    public RoutePlace getArrivalPlace() { return arrivalPlace; }

    /**
     * Always empty in this stub, as nothing adds to it, whereas the SDK's Section can list the
     * tolls on that part of the route.
     */
    public List<Toll> getTolls() { return tolls; }

    public int getLengthInMeters() { return lengthInMeters; }

    public Duration getDuration() { return duration; }
}
