// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.UnitSystem;
import java.util.ArrayList;
import java.util.List;

/**
 * This stub's RoutingEngine reads none of these options, while the SDK's routing applies them.
 */
public final class CarOptions {
    public RouteOptions routeOptions = new RouteOptions();
    public RouteTextOptions textOptions = new RouteTextOptions();
    public AvoidanceOptions avoidanceOptions = new AvoidanceOptions();

    public static final class RouteOptions {
        public OptimizationMode optimizationMode = OptimizationMode.FASTEST;
        public int alternatives = 0;
        public boolean enableTolls = false;
        public boolean enableRouteHandle = false;
    }

    public static final class RouteTextOptions {
        public LanguageCode language = LanguageCode.EN_US;
        public UnitSystem unitSystem = UnitSystem.METRIC;
    }

    public static final class AvoidanceOptions {
        public List<RoadFeatures> roadFeatures = new ArrayList<>();
    }
}
