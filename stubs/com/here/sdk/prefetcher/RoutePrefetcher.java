// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.prefetcher;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.navigation.VisualNavigator;

/** Map data is local to this stand-in, so prefetching only records what it was asked for. */
public final class RoutePrefetcher {
    private GeoCoordinates lastCenter;
    private VisualNavigator navigator;

    public RoutePrefetcher(SDKNativeEngine engine) {}

    public void prefetchAroundLocationWithRadius(GeoCoordinates center, Double radiusInMeters) { lastCenter = center; }

    public void prefetchAroundRouteOnIntervals(VisualNavigator navigator) { this.navigator = navigator; }

    public void stopPrefetchAroundRoute() { navigator = null; }
}
