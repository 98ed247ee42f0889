// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoOrientationUpdate;
import com.here.sdk.core.Point2D;

/** Keeps where the camera looks; nothing is rendered. */
public final class MapCamera {
    private Point2D principalPoint = new Point2D(0, 0);
    private GeoCoordinates target;
    private GeoBox targetBox;

    public Point2D getPrincipalPoint() { return principalPoint; }

    public void setPrincipalPoint(Point2D point) { principalPoint = point; }

    public void lookAt(GeoCoordinates target, MapMeasure distance) { this.target = target; }

    public void lookAt(GeoCoordinates target, GeoOrientationUpdate orientation, MapMeasure distance) { this.target = target; }

    public void startAnimation(MapCameraAnimation animation) { applyUpdate(animation.update); }

    public void applyUpdate(MapCameraUpdate update) {
        if (update.target != null) target = update.target;
        if (update.box != null) {
            targetBox = update.box;
            target = update.box.southWestCorner.interpolate(update.box.northEastCorner, 0.5);
        }
    }
}
