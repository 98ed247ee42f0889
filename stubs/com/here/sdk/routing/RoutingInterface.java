// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.threading.TaskHandle;
import java.util.List;

public interface RoutingInterface {
    TaskHandle calculateRoute(List<Waypoint> waypoints, CarOptions carOptions, CalculateRouteCallback callback);

    TaskHandle returnToRoute(Route route, Waypoint startingPoint, int lastTraveledSectionIndex,
                             int traveledDistanceOnLastSectionInMeters, CalculateRouteCallback callback);
}
