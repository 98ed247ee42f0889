// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

import com.here.time.Duration;

public final class SectionProgress {
    public int remainingDistanceInMeters;
    public Duration remainingDuration;

    SectionProgress(int remainingDistanceInMeters, Duration remainingDuration) {
        this.remainingDistanceInMeters = remainingDistanceInMeters;
        this.remainingDuration = remainingDuration;
    }
}
