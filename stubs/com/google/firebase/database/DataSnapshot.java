// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

import com.google.firebase.standin.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The data at a place (or a query's result) as it was read; no data means it does not exist. */
public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object node;

    DataSnapshot(DatabaseReference ref, Object node) {
        this.ref = ref;
        this.node = node;
    }

    /** The last part of the place's path; null at the root. */
    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return node != null;
    }

    /** The data as plain values: String, Long, Double, Boolean, Map, a List for children keyed 0, 1, ..., or null. */
    public Object getValue() {
        return plain(node);
    }

    /** The data as the class: a value class, or an object filled through its setters and public fields. */
    public <T> T getValue(Class<T> valueType) {
        return convert(getValue(), valueType);
    }

    /** The children in order (the query's order, else by key). */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                children.add(new DataSnapshot(ref.child((String) entry.getKey()), entry.getValue()));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    /** The data at a path below this one (the snapshot of a missing place has no data). */
    public DataSnapshot child(String path) {
        Object child = node;
        for (String key : FirebaseDatabase.segments(path)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
        }
        return new DataSnapshot(ref.child(path), child);
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    Object node() {
        return node;
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + node + " }";
    }

    static <T> T convert(Object value, Class<T> valueType) {
        try {
            return ObjectMapper.toObject(value, valueType);
        } catch (IllegalArgumentException e) {
            throw new DatabaseException(e.getMessage(), e);
        }
    }

    /** A deep copy of a node with every level's children in key order. */
    static Object sorted(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        List<String> keys = new ArrayList<>();
        for (Object key : ((Map<?, ?>) node).keySet()) {
            keys.add((String) key);
        }
        keys.sort(DataSnapshot::compareKeys);
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String key : keys) {
            copy.put(key, sorted(((Map<?, ?>) node).get(key)));
        }
        return copy;
    }

    /** A node as getValue() gives it: maps, and lists where the keys are 0, 1, ... (some may be missing). */
    static Object plain(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean array = true;
        for (Object key : map.keySet()) {
            int index = index((String) key);
            if (index < 0) {
                array = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (array && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) {
                list.add(plain(map.get(String.valueOf(i))));
            }
            return list;
        }
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            copy.put((String) entry.getKey(), plain(entry.getValue()));
        }
        return copy;
    }

    /** Keys that are 32-bit integers come first, by number; then the others, as strings. */
    static int compareKeys(String a, String b) {
        Integer numberA = integer(a);
        Integer numberB = integer(b);
        if (numberA != null && numberB != null) {
            int result = Integer.compare(numberA, numberB);
            return result != 0 ? result : Integer.compare(a.length(), b.length());
        }
        if (numberA != null) {
            return -1;
        }
        if (numberB != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static int index(String key) {
        Integer number = integer(key);
        return number == null || number < 0 || !String.valueOf(number).equals(key) ? -1 : number;
    }

    private static Integer integer(String key) {
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
