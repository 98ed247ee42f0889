// Stand-in for the Android GPX parser library (io.ticofab.androidgpxparser, served by no registry): only the members this app uses.
package io.ticofab.androidgpxparser.parser.domain;

import java.util.List;

public class TrackSegment {
    private final List<TrackPoint> trackPoints;

    public TrackSegment(List<TrackPoint> trackPoints) { this.trackPoints = trackPoints; }

    public List<TrackPoint> getTrackPoints() { return trackPoints; }
}
