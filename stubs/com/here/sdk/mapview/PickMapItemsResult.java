// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import java.util.ArrayList;
import java.util.List;

public final class PickMapItemsResult {
    private final List<MapPolyline> polylines = new ArrayList<>();

    public List<MapPolyline> getPolylines() { return polylines; }
}
