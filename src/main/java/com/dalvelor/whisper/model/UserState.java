/*
 * Holds a user's UserQuery, UsageLimit and UserBusy parts as mutable, serializable state. Any of
 * the three can be replaced by a default instance at construction.
 */
package com.dalvelor.whisper.model;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class UserState implements Serializable {
    private UserQuery userquery;
    /**
     * Despite its name, this field holds the UsageLimit, which getTimeline and setTimeline read
     * and write.
     */
    private UsageLimit timeline;
    private UserBusy userbusy;

    public UserState() {
        // Mask 7 sets bits 1, 2 and 4, so all three parts start as new default instances rather
        // than null.
        this(null, null, null, 7, null);
    }

    public UserState(UserQuery userQuery, UsageLimit usageLimit, UserBusy userBusy) {
        this.userquery = userQuery;
        this.timeline = usageLimit;
        this.userbusy = userBusy;
    }

    // Each bit set in mask replaces the matching argument with a default instance.
    public UserState(UserQuery userQuery, UsageLimit usageLimit, UserBusy userBusy, int mask, DefaultConstructorMarker marker) {
        // For example, mask 2 replaces only usageLimit with a new UsageLimit and keeps userQuery
        // and userBusy as passed, even when they are null. The marker is never read.
        this((mask & 1) != 0 ? new UserQuery() : userQuery, (mask & 2) != 0 ? new UsageLimit() : usageLimit, (mask & 4) != 0 ? new UserBusy() : userBusy);
    }

    public final UsageLimit getTimeline() {
        return this.timeline;
    }

    public final UserBusy getUserbusy() {
        return this.userbusy;
    }

    public final UserQuery getUserquery() {
        return this.userquery;
    }

    public final void setTimeline(UsageLimit usageLimit) {
        this.timeline = usageLimit;
    }

    public final void setUserbusy(UserBusy userBusy) {
        this.userbusy = userBusy;
    }

    public final void setUserquery(UserQuery userQuery) {
        this.userquery = userQuery;
    }
}
