// Stand-in for Play services' location (play-services-location; this host has no Play services): whether updates
// can come, told to a LocationCallback when a provider is switched on or off.
package com.google.android.gms.location;

public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }

    @Override
    public String toString() {
        return "LocationAvailability[available=" + available + "]";
    }
}
