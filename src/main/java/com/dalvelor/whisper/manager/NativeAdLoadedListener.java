/*
 * Single shared listener that AdManager.initAd registers for native ads; it appends every
 * delivered ad to AdManager's list, whether or not the loader reports it is still loading.
 */
package com.dalvelor.whisper.manager;

import android.annotation.SuppressLint;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

final class NativeAdLoadedListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public static final NativeAdLoadedListener INSTANCE = new NativeAdLoadedListener();

    NativeAdLoadedListener() {
    }

    @SuppressLint("CheckResult")
    @Override
    public final void onUnifiedNativeAdLoaded(@NotNull final UnifiedNativeAd ad) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        // getAdLoader throws if initAd has not stored the loader yet.
        if (AdManager.INSTANCE.getAdLoader().isLoading()) {
            AdManager.INSTANCE.getMutableList().add(ad);
            return;
        }

        AdManager.INSTANCE.getMutableList().add(ad);
    }
}
