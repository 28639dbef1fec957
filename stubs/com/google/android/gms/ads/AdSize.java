// Stand-in for AdMob (play-services-ads), whose ads come from Google's ad servers: it loads no ad (see README.md).
package com.google.android.gms.ads;

import android.content.Context;
import androidx.annotation.NonNull;

/** The size of a banner, in density-independent pixels. */
public final class AdSize {
    public static final int FULL_WIDTH = -1;
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);
    public static final AdSize LEADERBOARD = new AdSize(728, 90);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() { return width; }
    public int getHeight() { return height; }

    public int getWidthInPixels(@NonNull Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return width == FULL_WIDTH ? context.getResources().getDisplayMetrics().widthPixels : Math.round(width * density);
    }

    public int getHeightInPixels(@NonNull Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // AUTO_HEIGHT always counts as 50 dp here, unlike AdMob, where a smart banner's height
        // depends on the screen's height.
        return Math.round((height == AUTO_HEIGHT ? 50 : height) * density);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AdSize && ((AdSize) o).width == width && ((AdSize) o).height == height;
    }

    @Override
    public int hashCode() {
        return width * 31 + height;
    }

    @NonNull
    @Override
    public String toString() {
        return width + "x" + height;
    }
}
