// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

public final class SpeedLimit {
    public Double speedLimitInMetersPerSecond;

    SpeedLimit(Double speedLimitInMetersPerSecond) { this.speedLimitInMetersPerSecond = speedLimitInMetersPerSecond; }

    public Double effectiveSpeedLimitInMetersPerSecond() { return speedLimitInMetersPerSecond; }
}
