// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

/** Markers that the database replaces when it applies a write. */
public class ServerValue {
    /** The time of the write, in milliseconds since the epoch. */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    /** Adds delta to the number that the node holds when the write applies (no number counts as 0). */
    public static Object increment(long delta) {
        return Collections.singletonMap(".sv", Collections.singletonMap("increment", delta));
    }

    private ServerValue() {
    }
}
