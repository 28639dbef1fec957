// Stand-in for Firebase Instance ID (firebase-iid), whose tokens come from Google's push servers: here they are kept on the device (see README.md).
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.StandInPushServer;
import java.util.UUID;

/** The app instance's id and its messaging token (the one FirebaseMessaging gives). */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** The instance id of the default FirebaseApp, which must have been initialized. */
    @NonNull
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId(FirebaseApp.getInstance().getApplicationContext());
        return instance;
    }

    /** The instance's id, made at the first call and kept. */
    @NonNull
    public synchronized String getId() {
        SharedPreferences prefs = context.getSharedPreferences("standin_instance_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 22);
            prefs.edit().putString("id", id).commit();
        }
        return id;
    }

    /** The messaging token. */
    @Nullable
    public String getToken() {
        return StandInPushServer.token(context);
    }

    @NonNull
    public Task<InstanceIdResult> getInstanceId() {
        final String id = getId();
        final String token = StandInPushServer.token(context);
        return Tasks.forResult(new InstanceIdResult() {
            @NonNull
            @Override
            public String getId() {
                return id;
            }

            @NonNull
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
