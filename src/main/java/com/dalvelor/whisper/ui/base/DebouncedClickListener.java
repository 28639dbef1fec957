/*
 * Wraps another click listener so rapid repeat clicks are dropped. An accepted click clears an
 * atomic flag, and a task posted on the clicked view sets it again after the interval.
 */
package com.dalvelor.whisper.ui.base;

import android.view.View;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Forwards a click only if no click was accepted within the last intervalMs.
 */
public final class DebouncedClickListener implements View.OnClickListener {
    private final long intervalMs;
    @NotNull
    private final View.OnClickListener clickListener;
    private AtomicBoolean canClick;

    @Override
    public void onClick(@Nullable View view) {
        // getAndSet checks and clears the flag in one step, so two clicks arriving together cannot
        // both pass. With intervalMs 1000, clicks at 0, 400 and 1100 ms forward the first and the
        // third.
        if (this.canClick.getAndSet(false) && view != null) {
            // The reset is posted before the wrapped listener runs, so the interval counts from
            // acceptance, not from when the listener finishes.
            view.postDelayed((Runnable)(new Runnable() {
                public final void run() {
                    canClick.set(true);
                }
            }), this.intervalMs);
            this.clickListener.onClick(view);
        }

    }

    public DebouncedClickListener(@NotNull View.OnClickListener clickListener, long intervalMs) {
        super();
        Intrinsics.checkNotNullParameter(clickListener, "clickListener");
        this.clickListener = clickListener;
        this.intervalMs = intervalMs;
        // Starts true so the first click always passes.
        this.canClick = new AtomicBoolean(true);
    }

    // Bit 2 of mask selects the default interval of 1000 ms
    public DebouncedClickListener(View.OnClickListener clickListener, long intervalMs, int mask, DefaultConstructorMarker marker) {
        this(clickListener, (mask & 2) != 0 ? 1000L : intervalMs);
    }
}
