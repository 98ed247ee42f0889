// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

public enum RoadFeatures { CONTROLLED_ACCESS_HIGHWAY, DIRT_ROAD, FERRY, TOLL_ROAD, TUNNEL, SEASONAL_CLOSURE, U_TURNS }
