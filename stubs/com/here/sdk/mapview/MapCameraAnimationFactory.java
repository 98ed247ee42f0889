// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import com.here.sdk.animation.Easing;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoCoordinatesUpdate;
import com.here.sdk.core.GeoOrientationUpdate;
import com.here.time.Duration;

public final class MapCameraAnimationFactory {
    private MapCameraAnimationFactory() {}

    public static MapCameraAnimation flyTo(GeoCoordinatesUpdate target, GeoOrientationUpdate orientation,
                                           MapMeasure zoom, double bowFactor, Duration duration) {
        return new MapCameraAnimation(new MapCameraUpdate(new GeoCoordinates(target.latitude, target.longitude), null));
    }

    public static MapCameraAnimation createAnimation(MapCameraUpdate update, Duration duration, Easing easing) {
        return new MapCameraAnimation(update);
    }
}
