// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

public final class MapPickResult {
    private final PickMapItemsResult mapItems;

    MapPickResult(PickMapItemsResult mapItems) { this.mapItems = mapItems; }

    public PickMapItemsResult getMapItems() { return mapItems; }
}
