// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

@FunctionalInterface
public interface LocationListener {
    void onLocationUpdated(Location location);
}
