// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import com.here.sdk.core.Anchor2D;
import com.here.sdk.core.GeoCoordinates;

public final class MapMarker {
    private GeoCoordinates coordinates;
    private final MapImage image;
    private final Anchor2D anchor;

    public MapMarker(GeoCoordinates coordinates, MapImage image) { this(coordinates, image, new Anchor2D(0.5, 0.5)); }

    public MapMarker(GeoCoordinates coordinates, MapImage image, Anchor2D anchor) {
        this.coordinates = coordinates;
        this.image = image;
        this.anchor = anchor;
    }

    public GeoCoordinates getCoordinates() { return coordinates; }
}
