/*
 * Mutable push payload that Gson turns into JSON with the keys to, notification and data;
 * FcmApi.sendNotification sends it as the request body.
 */
package com.dalvelor.whisper.messaging;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FcmMessage {
    @SerializedName("to")
    private String to;
    @SerializedName("notification")
    private Notification notification;
    @SerializedName("data")
    private Map<String, Object> data;

    public FcmMessage(String to, Notification notification, Map<String, Object> data) {
        this.to = to;
        this.notification = notification;
        this.data = data;
    }

    // Bit 4 of the mask selects an empty data map instead of the given one
    public FcmMessage(String to, Notification notification, Map data, int mask, DefaultConstructorMarker marker) {
        // Only the value-4 bit is tested: mask 5 gives 5 & 4 = 4 and a fresh empty HashMap, while
        // mask 3 gives 0 and keeps the passed data; the marker is ignored.
        this(to, notification, (mask & 4) != 0 ? new HashMap() : data);
    }

    public final Map<String, Object> getData() {
        return data;
    }

    public final Notification getNotification() {
        return notification;
    }

    public final String getTo() {
        return to;
    }

    /**
     * The map is stored as given, not copied, so later changes made by the caller show up when
     * Gson serializes it.
     */
    public final void setData(Map<String, Object> data) {
        this.data = data;
    }

    public final void setNotification(Notification notification) {
        this.notification = notification;
    }

    public final void setTo(String to) {
        this.to = to;
    }
}
