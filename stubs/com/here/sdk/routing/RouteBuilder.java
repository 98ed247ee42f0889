// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.errors.InstantiationErrorException;
import com.here.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds routes without a road network: each leg follows the given points (straight lines between
 * waypoints, vertices at most MAX_EDGE_METERS apart), at a constant SPEED. One section per leg, each
 * opening with DEPART and closing with ARRIVE; in between, a turn maneuver wherever the heading changes
 * by TURN_THRESHOLD degrees or more.
 */
final class RouteBuilder {
    static final double SPEED_METERS_PER_SECOND = 50 / 3.6;
    static final double MAX_EDGE_METERS = 100;
    static final double TURN_THRESHOLD = 30;

    private RouteBuilder() {}

    /** Null when a leg has fewer than two points or a point lies outside the valid range. */
    static Route build(List<List<GeoCoordinates>> legs, boolean densify) {
        if (legs.isEmpty()) return null;
        List<Section> sections = new ArrayList<>();
        List<GeoCoordinates> all = new ArrayList<>();
        for (List<GeoCoordinates> leg : legs) {
            if (leg.size() < 2) return null;
            for (GeoCoordinates p : leg) {
                if (Math.abs(p.latitude) > 90 || Math.abs(p.longitude) > 180) return null;
            }
            List<GeoCoordinates> points = densify ? densify(leg) : new ArrayList<>(leg);
            Section section = section(points);
            if (section == null) return null;
            sections.add(section);
            if (!all.isEmpty()) points = points.subList(1, points.size());
            all.addAll(points);
        }
        try {
            return new Route(new GeoPolyline(all), sections);
        } catch (InstantiationErrorException e) {
            return null;
        }
    }

    private static List<GeoCoordinates> densify(List<GeoCoordinates> leg) {
        List<GeoCoordinates> out = new ArrayList<>();
        out.add(leg.get(0));
        for (int i = 1; i < leg.size(); i++) {
            GeoCoordinates a = leg.get(i - 1), b = leg.get(i);
            int steps = (int) Math.ceil(a.distanceTo(b) / MAX_EDGE_METERS);
            for (int s = 1; s < steps; s++) out.add(a.interpolate(b, (double) s / steps));
            out.add(b);
        }
        return out;
    }

    private static Section section(List<GeoCoordinates> points) {
        GeoPolyline geometry;
        try {
            geometry = new GeoPolyline(points);
        } catch (InstantiationErrorException e) {
            return null;
        }
        List<Span> spans = new ArrayList<>();
        List<Maneuver> maneuvers = new ArrayList<>();
        maneuvers.add(new Maneuver(ManeuverAction.DEPART, points.get(0), null));
        double length = 0;
        for (int i = 1; i < points.size(); i++) {
            GeoCoordinates a = points.get(i - 1), b = points.get(i);
            double edge = a.distanceTo(b);
            try {
                List<GeoCoordinates> edgePoints = new ArrayList<>();
                edgePoints.add(a);
                edgePoints.add(b);
                spans.add(new Span(new GeoPolyline(edgePoints), segmentId(a, b), SPEED_METERS_PER_SECOND));
            } catch (InstantiationErrorException ignored) {
                // two points always make a polyline
            }
            length += edge;
            if (i < points.size() - 1) {
                ManeuverAction turn = turn(a, b, points.get(i + 1));
                if (turn != null) maneuvers.add(new Maneuver(turn, b, null));
            }
        }
        int lengthInMeters = (int) Math.round(length);
        maneuvers.add(new Maneuver(ManeuverAction.ARRIVE, points.get(points.size() - 1), null));
        GeoCoordinates first = points.get(0), last = points.get(points.size() - 1);
        return new Section(geometry, spans, maneuvers, new RoutePlace(first, first), new RoutePlace(last, last),
                lengthInMeters, Duration.ofSeconds(Math.round(length / SPEED_METERS_PER_SECOND)));
    }

    /** The maneuver for the heading change at b, or null when the road goes on (nearly) straight. */
    static ManeuverAction turn(GeoCoordinates a, GeoCoordinates b, GeoCoordinates c) {
        if (a.distanceTo(b) < 1 || b.distanceTo(c) < 1) return null;
        double delta = (b.bearingTo(c) - a.bearingTo(b) + 540) % 360 - 180;
        double abs = Math.abs(delta);
        boolean right = delta > 0;
        if (abs < TURN_THRESHOLD) return null;
        if (abs < 60) return right ? ManeuverAction.SLIGHT_RIGHT_TURN : ManeuverAction.SLIGHT_LEFT_TURN;
        if (abs < 135) return right ? ManeuverAction.RIGHT_TURN : ManeuverAction.LEFT_TURN;
        if (abs < 170) return right ? ManeuverAction.SHARP_RIGHT_TURN : ManeuverAction.SHARP_LEFT_TURN;
        return right ? ManeuverAction.RIGHT_U_TURN : ManeuverAction.LEFT_U_TURN;
    }

    /** The same stretch of road always gets the same id. */
    private static String segmentId(GeoCoordinates a, GeoCoordinates b) {
        return String.format(Locale.ROOT, "here:cm:segment:%.5f,%.5f:%.5f,%.5f", a.latitude, a.longitude, b.latitude, b.longitude);
    }
}
