// Stand-in for Play services' location (play-services-location; this host has no Play services): a request for
// location updates. Its fastest rate is the least time between two updates asked of LocationManager;
// positions are handed on as they come (no waiting for accuracy, no batching).
package com.google.android.gms.location;

public final class LocationRequest {
    final long minUpdateIntervalMillis;

    private LocationRequest(long minUpdateIntervalMillis) {
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
    }

    public static final class Builder {
        private long minUpdateIntervalMillis;

        public Builder(int priority, long intervalMillis) {
            minUpdateIntervalMillis = intervalMillis;
        }

        public Builder setMinUpdateIntervalMillis(long millis) {
            minUpdateIntervalMillis = millis;
            return this;
        }

        public Builder setWaitForAccurateLocation(boolean wait) {
            return this;
        }

        public Builder setMaxUpdateDelayMillis(long millis) {
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(minUpdateIntervalMillis);
        }
    }
}
