// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

public final class ManeuverProgress {
    public int maneuverIndex;
    public int remainingDistanceInMeters;

    ManeuverProgress(int maneuverIndex, int remainingDistanceInMeters) {
        this.maneuverIndex = maneuverIndex;
        this.remainingDistanceInMeters = remainingDistanceInMeters;
    }
}
