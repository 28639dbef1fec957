// Stand-in for the advertising id client (play-services-ads-identifier), which asks Google Play services: the id is made on the device once and kept (see README.md).
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.IOException;
import java.util.UUID;

/** Gives the device's advertising id. */
public class AdvertisingIdClient {
    private static final String PREFS = "standin_advertising_id";
    private static final String KEY = "id";

    private AdvertisingIdClient() {
    }

    /** The id, made at the first call and kept in the app's preferences. Not on the main thread. */
    @NonNull
    public static Info getAdvertisingIdInfo(@NonNull Context context) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id;
        synchronized (AdvertisingIdClient.class) {
            id = prefs.getString(KEY, null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString(KEY, id).commit();
            }
        }
        return new Info(id, false);
    }

    /** An advertising id and whether the user limited ad tracking. */
    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(@Nullable String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        @Nullable
        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
