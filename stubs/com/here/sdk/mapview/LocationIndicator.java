// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import com.here.sdk.core.Location;

public final class LocationIndicator {
    public enum IndicatorStyle { PEDESTRIAN, NAVIGATION }

    private IndicatorStyle style = IndicatorStyle.PEDESTRIAN;
    private MapView mapView;
    private Location location;

    public void setLocationIndicatorStyle(IndicatorStyle style) { this.style = style; }

    public void enable(MapView mapView) { this.mapView = mapView; }

    public void disable() { mapView = null; }

    public void updateLocation(Location location) { this.location = location; }
}
