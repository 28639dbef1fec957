// Stand-in for Firebase Cloud Messaging (firebase-messaging), whose tokens and topics live on Google's push servers: here they are kept on the device (see README.md).
package com.google.firebase.messaging;

import android.content.Context;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.util.regex.Pattern;

/** The app instance's messaging: its token and its topic subscriptions. */
public class FirebaseMessaging {
    public static final String INSTANCE_ID_SCOPE = "FCM";
    private static final Pattern TOPIC = Pattern.compile("[a-zA-Z0-9-_.~%]{1,900}");
    private static FirebaseMessaging instance;

    private final Context context;
    private boolean autoInit = true;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** The messaging of the default FirebaseApp, which must have been initialized. */
    @NonNull
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    @NonNull
    public Task<String> getToken() {
        return Tasks.forResult(StandInPushServer.token(context));
    }

    @NonNull
    public Task<Void> deleteToken() {
        StandInPushServer.deleteToken(context);
        return Tasks.forResult(null);
    }

    @NonNull
    public Task<Void> subscribeToTopic(@NonNull String topic) {
        return subscribe(topic, true);
    }

    @NonNull
    public Task<Void> unsubscribeFromTopic(@NonNull String topic) {
        return subscribe(topic, false);
    }

    private Task<Void> subscribe(String topic, boolean subscribed) {
        if (topic.startsWith("/topics/")) topic = topic.substring("/topics/".length());
        if (!TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic name: " + topic + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}.");
        }
        StandInPushServer.setSubscribed(context, topic, subscribed);
        return Tasks.forResult(null);
    }

    public boolean isAutoInitEnabled() {
        return autoInit;
    }

    public void setAutoInitEnabled(boolean enable) {
        autoInit = enable;
    }
}
