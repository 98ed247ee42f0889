// Stand-in for Play services' location (play-services-location; this host has no Play services): a request for
// one current position: a known position at most maxUpdateAgeMillis old will do.
package com.google.android.gms.location;

public final class CurrentLocationRequest {
    final long maxUpdateAgeMillis;

    private CurrentLocationRequest(long maxUpdateAgeMillis) {
        this.maxUpdateAgeMillis = maxUpdateAgeMillis;
    }

    public static final class Builder {
        private long maxUpdateAgeMillis;

        public Builder setPriority(int priority) {
            return this;
        }

        public Builder setMaxUpdateAgeMillis(long millis) {
            maxUpdateAgeMillis = millis;
            return this;
        }

        public CurrentLocationRequest build() {
            return new CurrentLocationRequest(maxUpdateAgeMillis);
        }
    }
}
