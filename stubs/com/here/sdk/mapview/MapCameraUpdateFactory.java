// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import com.here.sdk.core.GeoBox;
import com.here.sdk.core.GeoOrientationUpdate;
import com.here.sdk.core.Rectangle2D;

public final class MapCameraUpdateFactory {
    private MapCameraUpdateFactory() {}

    public static MapCameraUpdate lookAt(GeoBox box, GeoOrientationUpdate orientation, Rectangle2D viewRectangle) {
        return new MapCameraUpdate(null, box);
    }
}
