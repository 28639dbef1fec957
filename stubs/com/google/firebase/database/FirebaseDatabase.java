// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

import com.google.firebase.standin.MainThread;
import com.google.firebase.standin.Seed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The Realtime Database: one in-memory tree for the whole process, seeded from the "database"
 * section of the seed file. Writes apply at once; results and listener events come later on the
 * main thread.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private Object root;
    private final List<Listener> listeners = new ArrayList<>();

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
            instance.root = toNode(Seed.section("database"), System.currentTimeMillis());
        }
        return instance;
    }

    /** The root of the tree. */
    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    // ---- the store, used by the other classes of the stand-in

    /** The node at the path: a leaf, a map of children, or null. */
    synchronized Object read(String path) {
        Object node = root;
        for (String key : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Writes each value (null deletes; an increment adds to the number there) at its path together, then tells the listeners. */
    synchronized void write(Map<String, Object> values) {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Map && ((Map<?, ?>) value).get(".sv") instanceof Map) {
                Object current = read(entry.getKey());
                long delta = ((Number) ((Map<?, ?>) ((Map<?, ?>) value).get(".sv")).get("increment")).longValue();
                value = (current instanceof Number ? ((Number) current).longValue() : 0L) + delta;
            }
            root = put(root, segments(entry.getKey()), 0, toNode(value, now));
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.refresh();
        }
    }

    synchronized void listen(Listener listener) {
        listeners.add(listener);
        listener.refresh();
    }

    /** Takes out a listener whose events are all posted (a single-value one). */
    synchronized void drop(Listener listener) {
        listeners.remove(listener);
    }

    synchronized void unlisten(Object target) {
        for (Listener listener : new ArrayList<>(listeners)) {
            if (listener.target == target) {
                listener.active = false;
                listeners.remove(listener);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, String[] keys, int index, Object value) {
        if (index == keys.length) {
            return value;
        }
        Map<String, Object> children = node instanceof Map ? (Map<String, Object>) node : new LinkedHashMap<>();
        Object child = put(children.get(keys[index]), keys, index + 1, value);
        if (child == null) {
            children.remove(keys[index]);
        } else {
            children.put(keys[index], child);
        }
        return children.isEmpty() ? null : children;
    }

    static String[] segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments.toArray(new String[0]);
    }

    /**
     * Data as the tree holds it: lists become children keyed "0", "1", ...; whole doubles become
     * longs; ServerValue.TIMESTAMP becomes the time; null values and empty maps are no node.
     */
    static Object toNode(Object data, long now) {
        if (data instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) data;
            if (map.size() == 1 && "timestamp".equals(map.get(".sv"))) {
                return now;
            }
            Map<String, Object> node = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                Object child = toNode(entry.getValue(), now);
                if (child != null) {
                    node.put(String.valueOf(entry.getKey()), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (data instanceof List) {
            Map<String, Object> node = new LinkedHashMap<>();
            List<?> list = (List<?>) data;
            for (int i = 0; i < list.size(); i++) {
                Object child = toNode(list.get(i), now);
                if (child != null) {
                    node.put(String.valueOf(i), child);
                }
            }
            return node.isEmpty() ? null : node;
        }
        if (data instanceof Double || data instanceof Float) {
            double value = ((Number) data).doubleValue();
            if (value == Math.rint(value) && Math.abs(value) < 9.0e15) {
                return (long) value;
            }
            return value;
        }
        if (data instanceof Number) {
            return ((Number) data).longValue();
        }
        return data;
    }

    /** A registered listener: refresh() works out what changed since its last event and posts the next ones. */
    abstract static class Listener {
        final Object target;
        volatile boolean active = true;

        Listener(Object target) {
            this.target = target;
        }

        abstract void refresh();

        void post(Runnable event) {
            MainThread.post(() -> {
                if (active) {
                    event.run();
                }
            });
        }
    }
}
