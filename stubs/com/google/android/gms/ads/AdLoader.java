// Stand-in for AdMob (play-services-ads), whose ads come from Google's ad servers: it loads no ad (see README.md).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Loads native ads. Each load reports that there is no ad (no fill). */
public class AdLoader {
    private final AdListener listener;
    private int pending;

    private AdLoader(Builder builder) {
        this.listener = builder.listener;
    }

    public boolean isLoading() {
        return pending > 0;
    }

    public void loadAd(@NonNull AdRequest request) {
        loadAds(request, 1);
    }

    public void loadAds(@NonNull AdRequest request, int maxNumberOfAds) {
        // maxNumberOfAds is ignored here, unlike AdMob, which loads up to that many.
        pending++;
        new Handler(Looper.getMainLooper()).post(() -> {
            pending--;
            if (listener != null) listener.onAdFailedToLoad(LoadAdError.noFill());
        });
    }

    public static class Builder {
        private AdListener listener;

        public Builder(@NonNull Context context, @NonNull String adUnitId) {
        }

        @NonNull
        public Builder forUnifiedNativeAd(@NonNull UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            // Drops the listener, unlike AdMob, which keeps it to hand over loaded native ads.
            return this;
        }

        @NonNull
        public Builder withAdListener(@NonNull AdListener listener) {
            this.listener = listener;
            return this;
        }

        @NonNull
        public Builder withNativeAdOptions(@NonNull NativeAdOptions options) {
            return this;
        }

        @NonNull
        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
