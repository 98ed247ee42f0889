// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;

public final class RoutePlace {
    public GeoCoordinates originalCoordinates;
    public GeoCoordinates mapMatchedCoordinates;

    RoutePlace(GeoCoordinates original, GeoCoordinates mapMatched) {
        originalCoordinates = original;
        mapMatchedCoordinates = mapMatched;
    }
}
