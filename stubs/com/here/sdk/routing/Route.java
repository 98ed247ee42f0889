// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoPolyline;
import com.here.time.Duration;
import java.util.List;

public final class Route {
    private final GeoPolyline geometry;
    private final List<Section> sections;
    private final int lengthInMeters;
    private final Duration duration;

    Route(GeoPolyline geometry, List<Section> sections) {
        this.geometry = geometry;
        this.sections = sections;
        int length = 0;
        long seconds = 0;
        for (Section s : sections) {
            length += s.getLengthInMeters();
            seconds += s.getDuration().toSeconds();
        }
        this.lengthInMeters = length;
        this.duration = Duration.ofSeconds(seconds);
    }

    public GeoPolyline getGeometry() { return geometry; }

    public GeoBox getBoundingBox() { return GeoBox.containing(geometry.vertices); }

    public List<Section> getSections() { return sections; }

    public int getLengthInMeters() { return lengthInMeters; }

    public Duration getDuration() { return duration; }
}
