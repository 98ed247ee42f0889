// Stand-in for Play services' location (play-services-location; this host has no Play services): the answer of a
// settings check that passed: which providers are on.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    private final String states;

    LocationSettingsResponse(String states) {
        this.states = states;
    }

    public String getLocationSettingsStates() {
        return states;
    }
}
