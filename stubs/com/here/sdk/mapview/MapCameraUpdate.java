// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoCoordinates;

public final class MapCameraUpdate {
    final GeoCoordinates target;
    final GeoBox box;

    MapCameraUpdate(GeoCoordinates target, GeoBox box) {
        this.target = target;
        this.box = box;
    }
}
