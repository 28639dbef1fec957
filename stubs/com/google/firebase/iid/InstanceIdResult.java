// Stand-in for Firebase Instance ID (firebase-iid), whose tokens come from Google's push servers: here they are kept on the device (see README.md).
package com.google.firebase.iid;

import androidx.annotation.NonNull;

/** An instance id with its token. */
public interface InstanceIdResult {
    @NonNull
    String getId();

    @NonNull
    String getToken();
}
