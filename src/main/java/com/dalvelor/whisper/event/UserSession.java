/*
 * Keeps one mutable user key string; the setter replaces it and the getter returns it.
 */
package com.dalvelor.whisper.event;

public final class UserSession {
    private String userKey;

    public UserSession(String userKey) {
        this.userKey = userKey;
    }

    public final String getUserKey() {
        return userKey;
    }

    public final void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
