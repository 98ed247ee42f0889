// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

import com.here.sdk.core.GeoCoordinates;

public final class Milestone {
    public Integer waypointIndex;
    public GeoCoordinates originalCoordinates;
    public GeoCoordinates mapMatchedCoordinates;

    Milestone(Integer waypointIndex, GeoCoordinates original, GeoCoordinates mapMatched) {
        this.waypointIndex = waypointIndex;
        this.originalCoordinates = original;
        this.mapMatchedCoordinates = mapMatched;
    }
}
