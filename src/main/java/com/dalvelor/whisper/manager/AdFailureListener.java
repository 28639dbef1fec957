/*
 * Failure listener attached by AdManager.initAd; it only rejects a null error and passes it to the
 * base AdListener, with no retry or logging.
 */
package com.dalvelor.whisper.manager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

public final class AdFailureListener extends AdListener {
    AdFailureListener() {
        super();
    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        super.onAdFailedToLoad(error);
    }
}
