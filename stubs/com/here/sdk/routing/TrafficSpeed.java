// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

public final class TrafficSpeed {
    public Double trafficSpeedInMetersPerSecond;

    TrafficSpeed(Double speed) { trafficSpeedInMetersPerSecond = speed; }
}
