// Stand-in for the Android GPX parser library (io.ticofab.androidgpxparser, served by no registry): only the members this app uses.
package io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

public class Gpx {
    private final List<WayPoint> wayPoints;
    private final List<Route> routes;
    private final List<Track> tracks;

    public Gpx(List<WayPoint> wayPoints, List<Route> routes, List<Track> tracks) {
        this.wayPoints = wayPoints;
        this.routes = routes;
        this.tracks = tracks;
    }

    public List<WayPoint> getWayPoints() { return wayPoints; }

    public List<Route> getRoutes() { return routes; }

    public List<Track> getTracks() { return tracks; }
}
