// Stand-in for Play services' location (play-services-location; this host has no Play services): the fused
// location client over Android's LocationManager and its GPS and network providers: the newest known
// position, one current position, and updates handed to LocationCallbacks on the given looper (the
// main one when none is given) until they are removed.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.SystemClock;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FusedLocationProviderClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private final Map<LocationCallback, List<LocationListener>> updates = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest position the enabled providers know; null when they know none. */
    public Task<Location> getLastLocation() {
        try {
            return Tasks.forResult(newest());
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /** A known position young enough for the request, else the provider's next fix (null if none comes, or location is off). */
    public Task<Location> getCurrentLocation(CurrentLocationRequest request, CancellationToken token) {
        TaskCompletionSource<Location> answer = new TaskCompletionSource<>();
        try {
            Location last = newest();
            String provider = enabledProvider();
            if (last != null && SystemClock.elapsedRealtime() - last.getElapsedRealtimeNanos() / 1_000_000 <= request.maxUpdateAgeMillis) {
                answer.setResult(last);
            } else if (provider == null) {
                answer.setResult(null);
            } else {
                CancellationSignal signal = new CancellationSignal();
                if (token != null) token.onCanceledRequested(signal::cancel);
                manager.getCurrentLocation(provider, signal, Runnable::run, answer::trySetResult);
            }
        } catch (SecurityException e) {
            answer.setException(e);
        }
        return answer.getTask();
    }

    /** Throws SecurityException without location permission. */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        removeLocationUpdates(callback);
        List<LocationListener> listeners = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (!manager.getAllProviders().contains(provider)) continue;
            LocationListener listener = new LocationListener() {
                @Override public void onLocationChanged(Location location) { callback.onLocationResult(new LocationResult(location)); }
                @Override public void onProviderEnabled(String p) { callback.onLocationAvailability(new LocationAvailability(true)); }
                @Override public void onProviderDisabled(String p) {
                    callback.onLocationAvailability(new LocationAvailability(enabledProvider() != null));
                }
            };
            manager.requestLocationUpdates(provider, request.minUpdateIntervalMillis, 0f, listener,
                    looper != null ? looper : Looper.getMainLooper());
            listeners.add(listener);
        }
        updates.put(callback, listeners);
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        List<LocationListener> listeners = updates.remove(callback);
        if (listeners != null) for (LocationListener listener : listeners) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }

    /** GPS when it is on, else the network provider when it is on, else null. */
    private String enabledProvider() {
        for (String provider : PROVIDERS) if (manager.isProviderEnabled(provider)) return provider;
        return null;
    }

    private Location newest() {
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (newest == null || last.getElapsedRealtimeNanos() > newest.getElapsedRealtimeNanos())) newest = last;
        }
        return newest;
    }
}
