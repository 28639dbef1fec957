// Stand-in for the fused location provider (play-services-location), which needs Google Play services: it hands on to Android's LocationManager (see README.md).
package com.google.android.gms.location;


/** Told locations and whether locations can be had. */
public abstract class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }

    public void onLocationAvailability(LocationAvailability availability) {
    }
}
