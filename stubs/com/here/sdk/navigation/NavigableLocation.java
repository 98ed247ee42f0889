// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

import com.here.sdk.core.Location;

public final class NavigableLocation {
    public Location originalLocation;
    public MapMatchedLocation mapMatchedLocation;

    NavigableLocation(Location originalLocation, MapMatchedLocation mapMatchedLocation) {
        this.originalLocation = originalLocation;
        this.mapMatchedLocation = mapMatchedLocation;
    }
}
