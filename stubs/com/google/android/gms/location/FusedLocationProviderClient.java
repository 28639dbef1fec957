// Stand-in for the fused location provider (play-services-location), which needs Google Play services: it hands on to Android's LocationManager (see README.md).
package com.google.android.gms.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the device's location from Android's LocationManager: the newest last known fix of its
 * providers, and updates from every enabled provider.
 */
public class FusedLocationProviderClient {
    private static final String[] PROVIDERS =
            {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Map<LocationCallback, LocationListener> listeners = Collections.synchronizedMap(new HashMap<>());

    FusedLocationProviderClient(Context context) {
        this.context = context;
    }

    private LocationManager manager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last known location of any provider, or null when there is none. */
    @SuppressLint("MissingPermission")
    @NonNull
    public Task<Location> getLastLocation() {
        LocationManager manager = manager();
        if (manager == null) return Tasks.forResult(null);
        try {
            Location best = null;
            // Each provider's last fix is chosen by its time alone, unlike Google Play services,
            // which gives its own fused fix.
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) best = location;
            }
            return Tasks.forResult(best);
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }

    /**
     * Listens to every enabled provider (all of them when none is enabled), telling the callback
     * first whether any is enabled, then each location on [looper] (the calling thread's when null).
     */
    @SuppressLint("MissingPermission")
    @NonNull
    public Task<Void> requestLocationUpdates(@NonNull LocationRequest request, @NonNull final LocationCallback callback, @Nullable Looper looper) {
        LocationManager manager = manager();
        if (manager == null) return Tasks.forException(new IllegalStateException("No location service"));
        Looper target = looper != null ? looper : Looper.myLooper();
        if (target == null) target = Looper.getMainLooper();
        removeLocationUpdates(callback);
        List<String> enabled = new ArrayList<>();
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) enabled.add(provider);
        }
        List<String> used = enabled;
        if (used.isEmpty()) {
            used = new ArrayList<>();
            for (String provider : PROVIDERS) if (manager.getAllProviders().contains(provider)) used.add(provider);
        }
        LocationListener listener = new LocationListener() {
            @Override
            public void onLocationChanged(@NonNull Location location) {
                List<Location> list = new ArrayList<>();
                list.add(location);
                callback.onLocationResult(LocationResult.create(list));
            }

            @Override
            public void onProviderEnabled(@NonNull String provider) {
                callback.onLocationAvailability(new LocationAvailability(true));
            }

            @Override
            public void onProviderDisabled(@NonNull String provider) {
                callback.onLocationAvailability(new LocationAvailability(anyEnabled()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        try {
            for (String provider : used) {
                // Only the request's interval and smallest displacement are used, as
                // LocationManager's minimum time and distance, and the request's other settings
                // are ignored; each provider's fixes reach the callback one by one, not fused into
                // one stream as Google Play services does.
                manager.requestLocationUpdates(provider, request.getInterval(), request.getSmallestDisplacement(), listener, target);
            }
        } catch (SecurityException e) {
            manager.removeUpdates(listener);
            return Tasks.forException(e);
        }
        listeners.put(callback, listener);
        final boolean available = !enabled.isEmpty();
        new android.os.Handler(target).post(() -> callback.onLocationAvailability(new LocationAvailability(available)));
        return Tasks.forResult(null);
    }

    private boolean anyEnabled() {
        LocationManager manager = manager();
        for (String provider : PROVIDERS) {
            if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) return true;
        }
        return false;
    }

    @NonNull
    public Task<Void> removeLocationUpdates(@NonNull LocationCallback callback) {
        LocationListener listener = listeners.remove(callback);
        LocationManager manager = manager();
        if (listener != null && manager != null) manager.removeUpdates(listener);
        return Tasks.forResult(null);
    }
}
