// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.standin.MainThread;
import com.google.firebase.standin.ObjectMapper;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** A place in the tree: read it as a query, write below it, make children with push(). */
public class DatabaseReference extends Query {
    private static final String PUSH_CHARACTERS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static final int[] lastRandomChars = new int[12];

    /** Hears that a write was applied, or why it failed. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    /** The place at a path below this one ("a/b" goes down two levels). */
    public DatabaseReference child(String pathString) {
        validate(pathString);
        String child = String.join("/", FirebaseDatabase.segments(path + "/" + pathString));
        return new DatabaseReference(database, child);
    }

    /** A child with a new key that sorts after the keys pushed before it; nothing is written. */
    public DatabaseReference push() {
        return child(pushId());
    }

    /** The last part of the path; null at the root. */
    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** Replaces the data here with the value (null deletes it). */
    public Task<Void> setValue(Object value) {
        return write(Collections.singletonMap("", value));
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Writes each value at its path below this place, all together; null values delete. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        return write(update);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        updateChildren(update).addOnCompleteListener(task -> listener.onComplete(
                task.isSuccessful() ? null : DatabaseError.fromException(task.getException()), this));
    }

    /** Later on the main thread: runs the handler on the current data, writes its result unless it aborts, then reports. */
    public void runTransaction(Transaction.Handler handler) {
        MainThread.post(() -> {
            boolean committed = false;
            try {
                synchronized (database) {
                    MutableData data = new MutableData(DataSnapshot.sorted(database.read(path)));
                    Transaction.Result result = handler.doTransaction(data);
                    if (result.success) {
                        database.write(Collections.singletonMap(path, result.data.node()));
                        committed = true;
                    }
                }
            } catch (RuntimeException e) {
                handler.onComplete(DatabaseError.fromException(e), false, null);
                return;
            }
            handler.onComplete(null, committed, new DataSnapshot(this, DataSnapshot.sorted(database.read(path))));
        });
    }

    private Task<Void> write(Map<String, Object> values) {
        Map<String, Object> absolute = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            validate(entry.getKey());
            absolute.put(path + "/" + entry.getKey(), ObjectMapper.toData(entry.getValue()));
        }
        database.write(absolute);
        return MainThread.task(() -> null);
    }

    static void validate(String path) {
        for (char c : path.toCharArray()) {
            if (c == '.' || c == '#' || c == '$' || c == '[' || c == ']') {
                throw new DatabaseException("Invalid Firebase Database path: " + path
                        + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
            }
        }
    }

    private static synchronized String pushId() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARACTERS.charAt((int) (now % 64));
            now /= 64;
        }
        if (sameTime) {
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) {
                lastRandomChars[i--] = 0;
            }
            if (i >= 0) {
                lastRandomChars[i]++;
            }
        } else {
            for (int i = 0; i < 12; i++) {
                lastRandomChars[i] = RANDOM.nextInt(64);
            }
        }
        for (int i = 0; i < 12; i++) {
            id[8 + i] = PUSH_CHARACTERS.charAt(lastRandomChars[i]);
        }
        return new String(id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && path.equals(((DatabaseReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "standin://database/" + path;
    }
}
