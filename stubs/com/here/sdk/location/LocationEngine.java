// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.location;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.Location;
import com.here.sdk.core.LocationListener;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;
import java.util.ArrayList;
import java.util.List;

/** Positions come from the device's LocationManager (GPS, then network provider). */
public final class LocationEngine {
    private final LocationManager locationManager;
    private final List<LocationListener> listeners = new ArrayList<>();
    private final List<LocationStatusListener> statusListeners = new ArrayList<>();
    private final android.location.LocationListener platformListener = this::deliver;
    private boolean started;
    private Location lastKnownLocation;

    public LocationEngine() throws InstantiationErrorException {
        Context context = SDKNativeEngine.require().getContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void addLocationListener(LocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeLocationListener(LocationListener listener) { listeners.remove(listener); }

    public void addLocationStatusListener(LocationStatusListener listener) {
        if (!statusListeners.contains(listener)) statusListeners.add(listener);
    }

    public void removeLocationStatusListener(LocationStatusListener listener) { statusListeners.remove(listener); }

    /**
     * The accuracy argument is ignored here: GPS and network providers are both asked for updates
     * every second with no distance filter, unlike the HERE SDK, which uses the requested accuracy
     * to choose how it locates the device.
     */
    public LocationEngineStatus start(LocationAccuracy accuracy) {
        if (started) return notifyStatus(LocationEngineStatus.ALREADY_STARTED);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, 1000L, 0f, platformListener, Looper.getMainLooper());
                }
            }
        } catch (SecurityException e) {
            return notifyStatus(LocationEngineStatus.MISSING_PERMISSIONS);
        }
        started = true;
        notifyStatus(LocationEngineStatus.ENGINE_STARTED);
        android.location.Location last = platformLastKnown();
        if (last != null) deliver(last);
        return LocationEngineStatus.ENGINE_STARTED;
    }

    public void stop() {
        if (!started) return;
        locationManager.removeUpdates(platformListener);
        started = false;
        notifyStatus(LocationEngineStatus.ENGINE_STOPPED);
    }

    public Location getLastKnownLocation() {
        if (lastKnownLocation == null) {
            android.location.Location last = platformLastKnown();
            if (last != null) lastKnownLocation = convert(last);
        }
        return lastKnownLocation;
    }

    private android.location.Location platformLastKnown() {
        try {
            android.location.Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private void deliver(android.location.Location platformLocation) {
        Location location = convert(platformLocation);
        lastKnownLocation = location;
        for (LocationListener l : new ArrayList<>(listeners)) l.onLocationUpdated(location);
    }

    private static Location convert(android.location.Location p) {
        Location location = new Location(new GeoCoordinates(p.getLatitude(), p.getLongitude(),
                p.hasAltitude() ? p.getAltitude() : null));
        if (p.hasBearing()) location.bearingInDegrees = (double) p.getBearing();
        if (p.hasSpeed()) location.speedInMetersPerSecond = (double) p.getSpeed();
        if (p.hasAccuracy()) location.horizontalAccuracyInMeters = (double) p.getAccuracy();
        location.time = new java.util.Date(p.getTime());
        return location;
    }

    private LocationEngineStatus notifyStatus(LocationEngineStatus status) {
        for (LocationStatusListener l : new ArrayList<>(statusListeners)) l.onStatusChanged(status);
        return status;
    }
}
