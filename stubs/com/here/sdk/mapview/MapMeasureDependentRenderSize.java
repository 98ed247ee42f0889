// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

public final class MapMeasureDependentRenderSize {
    public final RenderSize.Unit unit;
    public final double size;

    public MapMeasureDependentRenderSize(RenderSize.Unit unit, double size) {
        this.unit = unit;
        this.size = size;
    }
}
