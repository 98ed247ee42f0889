// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

@FunctionalInterface
public interface CalculateRouteCallback {
    void onRouteCalculated(RoutingError routingError, java.util.List<Route> routes);
}
