// Stand-in for Play services' location (play-services-location; this host has no Play services): the requests a
// settings check is for. The stand-in's check asks only that a location provider be on.
package com.google.android.gms.location;

public final class LocationSettingsRequest {
    private LocationSettingsRequest() {}

    public static final class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
