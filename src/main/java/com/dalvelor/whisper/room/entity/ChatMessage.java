/*
 * Serializable value object for one chat message: its uuid, text, update time, sending user and
 * user info. Every String field is non-null. The constructors and setters check each String
 * argument and throw on null. The no-argument constructor fills the Strings with empty strings and
 * sets updated to 0.
 */
package com.dalvelor.whisper.room.entity;

import androidx.annotation.NonNull;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChatMessage implements Serializable {
    @NonNull
    public String getMessage() {
        return this.message;
    }

    /**
     * Rejecting null here lets getMessage keep its non-null return; the other String setters do
     * the same.
     */
    public void setMessage(@NonNull String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public long getUpdated() {
        return this.updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    @NonNull
    public String getUser() {
        return this.user;
    }

    public void setUser(@NonNull String user) {
        Intrinsics.checkNotNullParameter(user, "<set-?>");
        this.user = user;
    }

    @NonNull
    public String getUserinfo() {
        return this.userinfo;
    }

    public void setUserinfo(@NonNull String userinfo) {
        Intrinsics.checkNotNullParameter(userinfo, "<set-?>");
        this.userinfo = userinfo;
    }

    @NonNull
    private String uuid;
    @NonNull
    private String message;
    /**
     * The only numeric field; it defaults to 0 and needs no check, since a long cannot be null.
     */
    private long updated;
    @NonNull
    private String user;
    @NonNull
    private String userinfo;

    @NonNull
    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(@NonNull String uuid) {
        Intrinsics.checkNotNullParameter(uuid, "<set-?>");
        this.uuid = uuid;
    }

    public ChatMessage() {
        // Mask 31 is binary 11111, so all five bits are set and every argument is replaced: uuid,
        // message, user and userinfo become "" and updated becomes 0L. The nulls passed here are
        // therefore never checked.
        this((String)null, (String)null, 0L, (String)null, (String)null, 31, (DefaultConstructorMarker)null);
    }

    public ChatMessage(@NonNull String uuid, @NonNull String message, long updated, @NonNull String user, @NonNull String userinfo) {
        super();
        // All checks run before any assignment, so a null argument leaves no half-filled object.
        Intrinsics.checkNotNullParameter(uuid, "uuid");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(user, "user");
        Intrinsics.checkNotNullParameter(userinfo, "userinfo");
        this.uuid = uuid;
        this.message = message;
        this.updated = updated;
        this.user = user;
        this.userinfo = userinfo;
    }

    // Each bit set in mask replaces the matching argument with its default value
    public ChatMessage(String uuid, String message, long updated, String user, String userinfo, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : uuid,
                (mask & 2) != 0 ? "" : message,
                (mask & 4) != 0 ? 0L : updated,
                (mask & 8) != 0 ? "" : user,
                (mask & 16) != 0 ? "" : userinfo);
    }
}
