// Stand-in for the fused location provider (play-services-location), which needs Google Play services: it hands on to Android's LocationManager (see README.md).
package com.google.android.gms.location;

import androidx.annotation.NonNull;

/** Told locations and whether locations can be had. */
public abstract class LocationCallback {
    public void onLocationResult(@NonNull LocationResult result) {
    }

    public void onLocationAvailability(@NonNull LocationAvailability availability) {
    }
}
