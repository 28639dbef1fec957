/*
 * Singleton holding the native ad loader and the list that collects its ads. initAd builds and
 * stores the loader with NativeAdLoadedListener, AdFailureListener and default native options,
 * then requests ads; delivered ads are appended to the list one by one.
 */
package com.dalvelor.whisper.manager;

import android.content.Context;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AdManager {

    public static final AdManager INSTANCE = new AdManager();

    public static AdLoader adLoader;

    /**
     * Starts empty; after setMutableList, new ads go into whichever list was set last.
     */
    private static List<UnifiedNativeAd> mutableList = new ArrayList<>();

    private AdManager() {
    }

    public final void initAd(@NotNull Context context) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        AdLoader.Builder builder = new AdLoader.Builder(context, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        builder.forUnifiedNativeAd(NativeAdLoadedListener.INSTANCE);
        builder.withAdListener(new AdFailureListener());
        builder.withNativeAdOptions(new NativeAdOptions.Builder().build());
        AdLoader loader = builder.build();
        Intrinsics.checkExpressionValueIsNotNull(loader, "AdLoader.Builder(context\u2026   )\n            .build()");
        // Stored before loadAds because NativeAdLoadedListener reads the loader through
        // getAdLoader for every ad it receives.
        setAdLoader(loader);

        // Asks for up to five native ads in one request; each one arrives separately through the
        // loaded listener.
        getAdLoader().loadAds(new AdRequest.Builder().build(), 5);
    }

    public final List<UnifiedNativeAd> getMutableList() {
        return mutableList;
    }

    public final void setMutableList(@NotNull List<UnifiedNativeAd> list) {
        Intrinsics.checkParameterIsNotNull(list, "<set-?>");
        mutableList = list;
    }

    public final AdLoader getAdLoader() {
        AdLoader adLoader = this.adLoader;
        // Null until initAd runs; reading it earlier throws UninitializedPropertyAccessException
        // instead of returning null.
        if (adLoader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adLoader");
            throw null;
        }
        return adLoader;
    }

    public final void setAdLoader(@NotNull AdLoader adLoader) {
        Intrinsics.checkParameterIsNotNull(adLoader, "<set-?>");
        this.adLoader = adLoader;
    }
}
