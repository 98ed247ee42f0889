// Stand-in for Play services' location (play-services-location; this host has no Play services): the position an
// update hands to a LocationCallback.
package com.google.android.gms.location;

import android.location.Location;

public final class LocationResult {
    private final Location location;

    LocationResult(Location location) {
        this.location = location;
    }

    public Location getLastLocation() {
        return location;
    }
}
