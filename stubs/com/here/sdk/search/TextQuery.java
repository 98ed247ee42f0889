// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoCorridor;

public final class TextQuery {
    public final String query;
    public final Area area;

    public static final class Area {
        public final GeoCorridor corridor;
        public final GeoCoordinates centerCoordinates;

        public Area(GeoCoordinates centerCoordinates) { this(null, centerCoordinates); }

        public Area(GeoCorridor corridor, GeoCoordinates centerCoordinates) {
            this.corridor = corridor;
            this.centerCoordinates = centerCoordinates;
        }
    }

    public TextQuery(String query, Area area) {
        this.query = query;
        this.area = area;
    }
}
