// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.firebase.standin.MainThread;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The children of a place, ordered by key (the default), by a child's value or by their own
 * value, cut to a range (startAt, endAt, equalTo) and to the first or last few. Values order as
 * the database orders them: null, false, true, numbers, strings, then maps; ties go by key.
 */
public class Query {
    private enum OrderBy { KEY, CHILD, VALUE }

    final FirebaseDatabase database;
    final String path;
    private final OrderBy orderBy;
    private final String orderChild;
    private final boolean hasStart;
    private final Object start;
    private final boolean hasEnd;
    private final Object end;
    private final int limitFirst;
    private final int limitLast;

    Query(FirebaseDatabase database, String path) {
        this(database, path, null, null, false, null, false, null, 0, 0);
    }

    private Query(FirebaseDatabase database, String path, OrderBy orderBy, String orderChild, boolean hasStart,
                  Object start, boolean hasEnd, Object end, int limitFirst, int limitLast) {
        this.database = database;
        this.path = path;
        this.orderBy = orderBy;
        this.orderChild = orderChild;
        this.hasStart = hasStart;
        this.start = start;
        this.hasEnd = hasEnd;
        this.end = end;
        this.limitFirst = limitFirst;
        this.limitLast = limitLast;
    }

    public Query orderByChild(String path) {
        DatabaseReference.validate(path);
        // Nothing here stops a second order call: this stub just replaces the earlier order,
        // unlike Firebase, which throws IllegalArgumentException when a query combines more than
        // one orderBy call.
        return new Query(database, this.path, OrderBy.CHILD, path, hasStart, start, hasEnd, end, limitFirst, limitLast);
    }

    public Query orderByValue() {
        return new Query(database, path, OrderBy.VALUE, null, hasStart, start, hasEnd, end, limitFirst, limitLast);
    }

    public Query orderByKey() {
        return new Query(database, path, OrderBy.KEY, null, hasStart, start, hasEnd, end, limitFirst, limitLast);
    }

    public Query startAt(String value) {
        return range(true, value, false, null);
    }

    public Query startAt(double value) {
        return range(true, value, false, null);
    }

    public Query endAt(String value) {
        return range(false, null, true, value);
    }

    public Query endAt(double value) {
        return range(false, null, true, value);
    }

    public Query equalTo(String value) {
        return range(true, value, true, value);
    }

    public Query equalTo(double value) {
        return range(true, value, true, value);
    }

    public Query limitToFirst(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        // Setting a limit here silently replaces any earlier limitToFirst or limitToLast, and
        // limitToLast below clears limitFirst the same way. Firebase instead throws
        // IllegalArgumentException when a query already has a limit set.
        return new Query(database, path, orderBy, orderChild, hasStart, start, hasEnd, end, limit, 0);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("Limit must be a positive integer!");
        }
        return new Query(database, path, orderBy, orderChild, hasStart, start, hasEnd, end, 0, limit);
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(database, path);
    }

    /** The data as it is when the task completes. */
    public Task<DataSnapshot> get() {
        return MainThread.task(this::snapshot);
    }

    /** Calls the listener with the data now and after each change to it, until removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listenForValue(listener, false);
        return listener;
    }

    /** Calls the listener once, with the data as it is. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listenForValue(listener, true);
    }

    /** Calls the listener for each child now, then for each child added, changed or removed, until removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.listen(new FirebaseDatabase.Listener(listener) {
            private Map<String, Object> last = new LinkedHashMap<>();

            @Override
            void refresh() {
                Map<String, Object> next = children();
                for (Map.Entry<String, Object> entry : last.entrySet()) {
                    if (!next.containsKey(entry.getKey())) {
                        DataSnapshot removed = new DataSnapshot(getRef().child(entry.getKey()), entry.getValue());
                        post(() -> listener.onChildRemoved(removed));
                    }
                }
                String previous = null;
                for (Map.Entry<String, Object> entry : next.entrySet()) {
                    DataSnapshot child = new DataSnapshot(getRef().child(entry.getKey()), entry.getValue());
                    String previousChildName = previous;
                    if (!last.containsKey(entry.getKey())) {
                        post(() -> listener.onChildAdded(child, previousChildName));
                    } else if (!Objects.equals(last.get(entry.getKey()), entry.getValue())) {
                        post(() -> listener.onChildChanged(child, previousChildName));
                    }
                    previous = entry.getKey();
                }
                last = next;
            }
        });
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unlisten(listener);
    }

    private void listenForValue(ValueEventListener listener, boolean once) {
        database.listen(new FirebaseDatabase.Listener(listener) {
            private DataSnapshot last;

            @Override
            void refresh() {
                DataSnapshot next = snapshot();
                if (last == null || !Objects.equals(DataSnapshot.plain(last.node()), DataSnapshot.plain(next.node()))) {
                    last = next;
                    post(() -> listener.onDataChange(next));
                    if (once) {
                        database.drop(this);
                    }
                }
            }
        });
    }

    private Query range(boolean setStart, Object startValue, boolean setEnd, Object endValue) {
        if (setStart && hasStart || setEnd && hasEnd) {
            throw new IllegalArgumentException((setStart ? "Can't call startAt() or equalTo() multiple times" : "Can't call endAt() or equalTo() multiple times"));
        }
        if (orderBy == OrderBy.KEY && (startValue instanceof Double || endValue instanceof Double)) {
            throw new IllegalArgumentException("You must use startAt(String value), endAt(String value) or equalTo(String value) in combination with orderByKey(). Other type of values or using the version with 2 parameters is not supported");
        }
        return new Query(database, path, orderBy, orderChild, hasStart || setStart, setStart ? startValue : start,
                hasEnd || setEnd, setEnd ? endValue : end, limitFirst, limitLast);
    }

    private boolean constrained() {
        return orderBy != null || hasStart || hasEnd || limitFirst > 0 || limitLast > 0;
    }

    /** The data of the place, or for a constrained query the children it keeps, in its order. */
    DataSnapshot snapshot() {
        if (!constrained()) {
            return new DataSnapshot(getRef(), DataSnapshot.sorted(database.read(path)));
        }
        Map<String, Object> children = children();
        return new DataSnapshot(getRef(), children.isEmpty() ? null : children);
    }

    /** The children that the query keeps, in its order, as copies. */
    private Map<String, Object> children() {
        Object node = DataSnapshot.sorted(database.read(path));
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                entries.add(new java.util.AbstractMap.SimpleEntry<>((String) entry.getKey(), entry.getValue()));
            }
        }
        Comparator<Map.Entry<String, Object>> comparator = (a, b) -> {
            if (orderBy == null || orderBy == OrderBy.KEY) {
                return DataSnapshot.compareKeys(a.getKey(), b.getKey());
            }
            int result = compareValues(orderValue(a), orderValue(b));
            return result != 0 ? result : DataSnapshot.compareKeys(a.getKey(), b.getKey());
        };
        entries.sort(comparator);
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> entry : entries) {
            if ((!hasStart || compareToBound(entry, start) >= 0) && (!hasEnd || compareToBound(entry, end) <= 0)) {
                kept.add(entry);
            }
        }
        if (limitFirst > 0 && kept.size() > limitFirst) {
            kept = kept.subList(0, limitFirst);
        } else if (limitLast > 0 && kept.size() > limitLast) {
            kept = kept.subList(kept.size() - limitLast, kept.size());
        }
        Map<String, Object> children = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : kept) {
            children.put(entry.getKey(), entry.getValue());
        }
        return children;
    }

    private Object orderValue(Map.Entry<String, Object> entry) {
        if (orderBy == OrderBy.VALUE) {
            return entry.getValue();
        }
        Object value = entry.getValue();
        for (String key : FirebaseDatabase.segments(orderChild)) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    private int compareToBound(Map.Entry<String, Object> entry, Object bound) {
        if (orderBy == null || orderBy == OrderBy.KEY) {
            return DataSnapshot.compareKeys(entry.getKey(), String.valueOf(bound));
        }
        return compareValues(orderValue(entry), bound);
    }

    private static int compareValues(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        return value instanceof String ? 4 : 5;
    }
}
