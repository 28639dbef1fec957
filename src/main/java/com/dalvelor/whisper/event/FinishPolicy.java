/*
 * Holds one mutable forceFinish flag, which is false unless a value is given. The no-argument
 * constructor calls the mask constructor with mask 1, and bit 0 of that mask replaces the passed
 * value with false, so FinishPolicy() yields forceFinish false.
 */
package com.dalvelor.whisper.event;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FinishPolicy {
    private boolean forceFinish;

    public /* synthetic */ FinishPolicy(boolean forceFinish, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? false : forceFinish);
    }

    public FinishPolicy(boolean forceFinish) {
        this.forceFinish = forceFinish;
    }

    public FinishPolicy() {
        this(false, 1, null);
    }

    public final boolean getForceFinish() {
        return this.forceFinish;
    }

    public final void setForceFinish(boolean forceFinish) {
        this.forceFinish = forceFinish;
    }
}
