// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import android.graphics.Bitmap;

public final class MapImage {
    public final Bitmap bitmap;

    MapImage(Bitmap bitmap) { this.bitmap = bitmap; }
}
