// Stand-in for Firebase Cloud Messaging (firebase-messaging), whose tokens and topics live on Google's push servers: here they are kept on the device (see README.md).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * What the push servers would keep for this app instance: its registration token (made at the
 * first request and kept until deleted) and the topics it subscribed to.
 */
public final class StandInPushServer {
    private static final String PREFS = "standin_push_server";

    private StandInPushServer() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The instance's token, made at the first call. */
    @NonNull
    public static synchronized String token(@NonNull Context context) {
        SharedPreferences prefs = prefs(context);
        String token = prefs.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }

    /** Drops the instance's token and its topic subscriptions. */
    public static synchronized void deleteToken(@NonNull Context context) {
        prefs(context).edit().remove("token").remove("topics").commit();
    }

    /** The topics the instance is subscribed to. */
    @NonNull
    public static synchronized Set<String> topics(@NonNull Context context) {
        return new HashSet<>(prefs(context).getStringSet("topics", new HashSet<>()));
    }

    static synchronized void setSubscribed(Context context, String topic, boolean subscribed) {
        token(context);
        Set<String> topics = topics(context);
        if (subscribed) topics.add(topic); else topics.remove(topic);
        prefs(context).edit().putStringSet("topics", topics).commit();
    }
}
