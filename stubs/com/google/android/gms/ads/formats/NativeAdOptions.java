// Stand-in for AdMob (play-services-ads), whose ads come from Google's ad servers: it loads no ad (see README.md).
package com.google.android.gms.ads.formats;

import androidx.annotation.NonNull;

/** Options for native ads. */
public final class NativeAdOptions {
    private NativeAdOptions() {
    }

    public static final class Builder {
        @NonNull
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
