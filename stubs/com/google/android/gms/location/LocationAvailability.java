// Stand-in for the fused location provider (play-services-location), which needs Google Play services: it hands on to Android's LocationManager (see README.md).
package com.google.android.gms.location;

/** Whether locations can be had now. */
public final class LocationAvailability {
    private final boolean available;

    LocationAvailability(boolean available) {
        this.available = available;
    }

    public boolean isLocationAvailable() {
        return available;
    }
}
