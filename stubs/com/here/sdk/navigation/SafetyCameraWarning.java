// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

public final class SafetyCameraWarning {
    public double distanceToCameraInMeters;
    public DistanceType distanceType;
    public SafetyCameraType type;
}
