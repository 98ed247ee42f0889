// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

public final class MapMeasure {
    public enum Kind { DISTANCE, ZOOM_LEVEL, SCALE }

    public final Kind kind;
    public final double value;

    public MapMeasure(Kind kind, double value) {
        this.kind = kind;
        this.value = value;
    }
}
