// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

import com.here.sdk.core.errors.InstantiationErrorCode;
import com.here.sdk.core.errors.InstantiationErrorException;
import java.util.ArrayList;
import java.util.List;

public final class GeoPolyline {
    public List<GeoCoordinates> vertices;

    public GeoPolyline(List<GeoCoordinates> vertices) throws InstantiationErrorException {
        if (vertices == null || vertices.size() < 2) {
            throw new InstantiationErrorException(InstantiationErrorCode.ILLEGAL_ARGUMENTS);
        }
        this.vertices = new ArrayList<>(vertices);
    }

    /** Index of the vertex nearest to the given point. */
    public int getNearestIndexTo(GeoCoordinates point) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < vertices.size(); i++) {
            double d = vertices.get(i).distanceTo(point);
            if (d < bestDistance) { bestDistance = d; best = i; }
        }
        return best;
    }

    /** Sum of the distances between consecutive vertices, in meters. */
    public double length() {
        double total = 0;
        for (int i = 1; i < vertices.size(); i++) total += vertices.get(i - 1).distanceTo(vertices.get(i));
        return total;
    }

    /** Shortest distance in meters from the point to the line (flat projection per segment). */
    public double distanceTo(GeoCoordinates p) {
        double best = Double.MAX_VALUE;
        for (int i = 1; i < vertices.size(); i++) {
            best = Math.min(best, p.distanceTo(projectOnSegment(vertices.get(i - 1), vertices.get(i), p)));
        }
        return vertices.size() == 1 ? p.distanceTo(vertices.get(0)) : best;
    }

    /** The point of segment a-b nearest to p. */
    public static GeoCoordinates projectOnSegment(GeoCoordinates a, GeoCoordinates b, GeoCoordinates p) {
        double scale = Math.cos(Math.toRadians(a.latitude));
        double bx = (b.longitude - a.longitude) * scale, by = b.latitude - a.latitude;
        double px = (p.longitude - a.longitude) * scale, py = p.latitude - a.latitude;
        double len2 = bx * bx + by * by;
        double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / len2));
        return a.interpolate(b, t);
    }
}
