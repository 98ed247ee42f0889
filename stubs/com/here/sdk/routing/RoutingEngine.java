// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Location;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;
import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Computes one route (no alternatives: without a road network there is only the way through the given
 * points) and answers on the main thread; fewer than two points give INVALID_PARAMETER.
 */
public class RoutingEngine implements RoutingInterface {

    public RoutingEngine() throws InstantiationErrorException {
        SDKNativeEngine.require();
    }

    @Override
    public TaskHandle calculateRoute(List<Waypoint> waypoints, CarOptions carOptions, CalculateRouteCallback callback) {
        List<List<GeoCoordinates>> legs = new ArrayList<>();
        for (int i = 1; waypoints != null && i < waypoints.size(); i++) {
            List<GeoCoordinates> leg = new ArrayList<>();
            leg.add(waypoints.get(i - 1).coordinates);
            leg.add(waypoints.get(i).coordinates);
            legs.add(leg);
        }
        return answer(RouteBuilder.build(legs, true), callback);
    }

    /** The route follows the given locations in order, as one section. */
    public TaskHandle importRoute(List<Location> locations, CarOptions carOptions, CalculateRouteCallback callback) {
        List<GeoCoordinates> points = new ArrayList<>();
        if (locations != null) for (Location l : locations) points.add(l.coordinates);
        List<List<GeoCoordinates>> legs = new ArrayList<>();
        if (points.size() >= 2) legs.add(points);
        return answer(RouteBuilder.build(legs, false), callback);
    }

    /** A new route from the starting point through the waypoints not yet reached. */
    @Override
    public TaskHandle returnToRoute(Route route, Waypoint startingPoint, int lastTraveledSectionIndex,
                                    int traveledDistanceOnLastSectionInMeters, CalculateRouteCallback callback) {
        List<Waypoint> waypoints = new ArrayList<>();
        waypoints.add(startingPoint);
        List<Section> sections = route.getSections();
        for (int i = Math.max(lastTraveledSectionIndex, 0); i < sections.size(); i++) {
            waypoints.add(new Waypoint(sections.get(i).getArrivalPlace().originalCoordinates));
        }
        return calculateRoute(waypoints, null, callback);
    }

    private static TaskHandle answer(Route route, CalculateRouteCallback callback) {
        return TaskHandle.post(() -> {
            if (route == null) callback.onRouteCalculated(RoutingError.INVALID_PARAMETER, null);
            else callback.onRouteCalculated(null, new ArrayList<>(Collections.singletonList(route)));
        });
    }
}
