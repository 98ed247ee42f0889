// Stand-in for the Android GPX parser library (io.ticofab.androidgpxparser, served by no registry): only the members this app uses.
package io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

public class Route {
    private final String routeName;
    private final List<RoutePoint> routePoints;

    public Route(String routeName, List<RoutePoint> routePoints) {
        this.routeName = routeName;
        this.routePoints = routePoints;
    }

    public String getRouteName() { return routeName; }

    public List<RoutePoint> getRoutePoints() { return routePoints; }
}
