// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import android.graphics.Bitmap;

public final class MapImageFactory {
    private MapImageFactory() {}

    public static MapImage fromBitmap(Bitmap bitmap) { return new MapImage(bitmap); }
}
