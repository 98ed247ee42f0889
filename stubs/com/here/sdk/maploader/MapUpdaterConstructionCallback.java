// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

@FunctionalInterface
public interface MapUpdaterConstructionCallback {
    void onMapUpdaterConstructe(MapUpdater mapUpdater);
}
