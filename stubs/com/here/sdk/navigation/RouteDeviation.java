// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

public final class RouteDeviation {
    public NavigableLocation currentLocation;
    public NavigableLocation lastLocationOnRoute;
    public int lastTraveledSectionIndex;
    public int traveledDistanceOnLastSectionInMeters;
}
