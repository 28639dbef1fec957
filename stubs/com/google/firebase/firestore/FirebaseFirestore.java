// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.Timestamp;
import com.google.firebase.standin.MainThread;
import com.google.firebase.standin.ObjectMapper;
import com.google.firebase.standin.Seed;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * The database: one in-memory store of documents for the whole process, seeded from the
 * "firestore" section of the seed file (document path to fields; {"_seconds", "_nanoseconds"}
 * objects are Timestamps and {"_path"} objects DocumentReferences). Writes apply at once; results
 * and listener events come later on the main thread.
 */
public class FirebaseFirestore {
    private static final String ID_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseFirestore instance;

    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private static volatile boolean offline;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
            for (Map.Entry<String, Object> entry : Seed.section("firestore").entrySet()) {
                instance.documents.put(normalize(entry.getKey()), asDocument(seedValue(entry.getValue())));
            }
        }
        return instance;
    }

    /** Tests only (package-private): while offline, query reads and writes fail with UNAVAILABLE, as the real ones do when the server can't be reached. */
    static void setOfflineForTesting(boolean value) {
        offline = value;
    }

    static void checkOnline() throws FirebaseFirestoreException {
        if (offline) {
            throw new FirebaseFirestoreException("Failed to get documents from server.", FirebaseFirestoreException.Code.UNAVAILABLE);
        }
    }

    public CollectionReference collection(String collectionPath) {
        String path = normalize(collectionPath);
        if (path.isEmpty() || path.split("/").length % 2 == 0) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + collectionPath + " has " + path.split("/").length);
        }
        return new CollectionReference(this, path);
    }

    public DocumentReference document(String documentPath) {
        String path = normalize(documentPath);
        if (path.isEmpty() || path.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + documentPath + " has " + path.split("/").length);
        }
        return new DocumentReference(path);
    }

    public WriteBatch batch() {
        return new WriteBatch(this);
    }

    /** Runs the function on a new batch and commits it: all of its writes apply, or none. */
    public Task<Void> runBatch(WriteBatch.Function batchFunction) {
        WriteBatch batch = batch();
        batchFunction.apply(batch);
        return batch.commit();
    }

    /** Runs the function later on the main thread with reads of the current data; its writes apply together, or none. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        TaskCompletionSource<TResult> source = new TaskCompletionSource<>();
        // The function runs exactly once, while the store is locked, so no other write can come
        // between its reads and its commit. The real client instead retries the function when a
        // document it read changes before the commit.
        MainThread.post(() -> {
            try {
                TResult result;
                synchronized (this) {
                    Transaction transaction = new Transaction(this);
                    result = updateFunction.apply(transaction);
                    commit(transaction.writes);
                }
                source.setResult(result);
            } catch (Exception e) {
                source.setException(e instanceof FirebaseFirestoreException ? e
                        : new FirebaseFirestoreException(String.valueOf(e.getMessage()), FirebaseFirestoreException.Code.UNKNOWN, e));
            }
        });
        return source.getTask();
    }

    // ---- the store, used by the other classes of the stand-in

    static String normalize(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                normalized.append(normalized.length() == 0 ? "" : "/").append(segment);
            }
        }
        return normalized.toString();
    }

    static String autoId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARACTERS.charAt(RANDOM.nextInt(ID_CHARACTERS.length())));
        }
        return id.toString();
    }

    synchronized DocumentSnapshot read(String path) {
        return new DocumentSnapshot(path, copy(documents.get(path)));
    }

    /** The documents of the query's collection that match it, in its order and within its limit. */
    synchronized List<DocumentSnapshot> run(Query query) {
        List<DocumentSnapshot> matches = new ArrayList<>();
        String prefix = query.collectionPath + "/";
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String path = entry.getKey();
            if (path.startsWith(prefix) && path.indexOf('/', prefix.length()) < 0 && query.matches(entry.getValue())) {
                matches.add(new DocumentSnapshot(path, copy(entry.getValue())));
            }
        }
        return query.orderAndPage(matches);
    }

    /** Applies the writes together, or none of them when one fails, then tells the listeners. */
    synchronized void commit(List<Write> writes) throws FirebaseFirestoreException {
        Map<String, Map<String, Object>> changed = new LinkedHashMap<>();
        Timestamp now = Timestamp.now();
        for (Write write : writes) {
            Map<String, Object> current = changed.containsKey(write.path) ? changed.get(write.path) : documents.get(write.path);
            changed.put(write.path, write.applyTo(current, now));
        }
        for (Map.Entry<String, Map<String, Object>> entry : changed.entrySet()) {
            if (entry.getValue() == null) {
                documents.remove(entry.getKey());
            } else {
                documents.put(entry.getKey(), entry.getValue());
            }
        }
        for (Listener listener : new ArrayList<>(listeners)) {
            listener.refresh();
        }
    }

    /** Commits later-reported writes: applied now, the task completing on the main thread. */
    Task<Void> write(List<Write> writes) {
        try {
            // Offline, this stub fails the write with UNAVAILABLE and applies nothing. The real
            // client applies an offline write to its local cache and leaves the task incomplete
            // until the server confirms it.
            checkOnline();
            commit(writes);
            return MainThread.task(() -> null);
        } catch (FirebaseFirestoreException e) {
            return MainThread.failure(e);
        }
    }

    synchronized ListenerRegistration listen(Listener listener) {
        listeners.add(listener);
        listener.refresh();
        return () -> {
            synchronized (FirebaseFirestore.this) {
                listener.active = false;
                listeners.remove(listener);
            }
        };
    }

    /** A snapshot listener: refresh() works out what changed since its last event and posts the next one. */
    abstract static class Listener {
        volatile boolean active = true;

        abstract void refresh();

        <T> void deliver(EventListener<T> target, T value) {
            // Events here only ever carry a value, with a null error. The real client can also
            // call onEvent with an error, after which that listener gets no more events.
            MainThread.post(() -> {
                if (active) {
                    target.onEvent(value, null);
                }
            });
        }
    }

    // ---- values

    private static Object seedValue(Object value) {
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            if (map.size() == 2 && map.get("_seconds") instanceof Number && map.get("_nanoseconds") instanceof Number) {
                return new Timestamp(((Number) map.get("_seconds")).longValue(), ((Number) map.get("_nanoseconds")).intValue());
            }
            if (map.size() == 1 && map.get("_path") instanceof String) {
                return new DocumentReference(normalize((String) map.get("_path")));
            }
            Map<String, Object> converted = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                converted.put((String) entry.getKey(), seedValue(entry.getValue()));
            }
            return converted;
        }
        if (value instanceof List) {
            List<Object> converted = new ArrayList<>();
            for (Object item : (List<?>) value) {
                converted.add(seedValue(item));
            }
            return converted;
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asDocument(Object data) {
        if (!(data instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was " + (data == null ? "null" : data.getClass().getName()));
        }
        return (Map<String, Object>) data;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copy(Map<String, Object> data) {
        return data == null ? null : (Map<String, Object>) ObjectMapper.plain(data);
    }

    /** The value at a dotted field path, or null. */
    static Object field(Map<String, Object> data, String fieldPath) {
        Object value = data;
        for (String segment : fieldPath.split("\\.")) {
            if (!(value instanceof Map)) {
                return null;
            }
            value = ((Map<?, ?>) value).get(segment);
        }
        return value;
    }

    /** Ordering across types as Firestore orders values: null, booleans, numbers, timestamps, strings, references, lists, maps. */
    static int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        if (a instanceof Boolean) {
            return Boolean.compare((Boolean) a, (Boolean) b);
        }
        if (a instanceof Number) {
            if (a instanceof Long && b instanceof Long) {
                return Long.compare((Long) a, (Long) b);
            }
            // NaN sorts above positive infinity here, because Double.compare places it there,
            // while Firestore orders NaN before every other number.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Timestamp) {
            return ((Timestamp) a).compareTo((Timestamp) b);
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        if (a instanceof DocumentReference) {
            return ((DocumentReference) a).getPath().compareTo(((DocumentReference) b).getPath());
        }
        if (a instanceof List) {
            List<?> listA = (List<?>) a;
            List<?> listB = (List<?>) b;
            for (int i = 0; i < Math.min(listA.size(), listB.size()); i++) {
                int result = compare(listA.get(i), listB.get(i));
                if (result != 0) {
                    return result;
                }
            }
            return Integer.compare(listA.size(), listB.size());
        }
        if (a instanceof Map) {
            // Two unequal maps are ordered here by hash code, which is arbitrary but fixed for
            // given contents. Firestore compares maps by their sorted keys and then by their
            // values.
            return Objects.equals(a, b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
        }
        return 0;
    }

    static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return 1;
        }
        if (value instanceof Number) {
            return 2;
        }
        if (value instanceof Timestamp) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        if (value instanceof DocumentReference) {
            return 5;
        }
        return value instanceof List ? 6 : 7;
    }

    /** One write of a batch or transaction, or of a single set/update/delete. */
    static final class Write {
        enum Kind { SET, MERGE, UPDATE, DELETE }

        final String path;
        final Kind kind;
        final Map<String, Object> data;

        Write(String path, Kind kind, Map<String, Object> data) {
            this.path = path;
            this.kind = kind;
            this.data = data;
        }

        static Write set(DocumentReference reference, Object data, SetOptions options) {
            return new Write(reference.getPath(), options.merge ? Kind.MERGE : Kind.SET, asDocument(ObjectMapper.toData(data)));
        }

        static Write update(DocumentReference reference, Map<String, Object> data) {
            return new Write(reference.getPath(), Kind.UPDATE, asDocument(ObjectMapper.toData(data)));
        }

        static Write update(DocumentReference reference, String field, Object value, Object... moreFieldsAndValues) {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put(field, value);
            if (moreFieldsAndValues.length % 2 != 0) {
                throw new IllegalArgumentException("Missing value in call to update(). There must be an even number of arguments that alternate between field names and values");
            }
            for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
                data.put((String) moreFieldsAndValues[i], moreFieldsAndValues[i + 1]);
            }
            return update(reference, data);
        }

        static Write delete(DocumentReference reference) {
            return new Write(reference.getPath(), Kind.DELETE, null);
        }

        Map<String, Object> applyTo(Map<String, Object> current, Timestamp now) throws FirebaseFirestoreException {
            switch (kind) {
                case DELETE:
                    return null;
                case SET:
                    // A FieldValue.delete() inside the data of a plain set is silently dropped
                    // here. The real client rejects it with IllegalArgumentException and allows
                    // delete only in update() or in a set with merge.
                    return merge(new LinkedHashMap<>(), data, now);
                case MERGE:
                    return merge(current == null ? new LinkedHashMap<>() : copy(current), data, now);
                default:
                    if (current == null) {
                        throw new FirebaseFirestoreException("No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND);
                    }
                    Map<String, Object> updated = copy(current);
                    for (Map.Entry<String, Object> entry : data.entrySet()) {
                        String[] segments = entry.getKey().split("\\.");
                        Map<String, Object> parent = updated;
                        for (int i = 0; i < segments.length - 1; i++) {
                            Object child = parent.get(segments[i]);
                            if (!(child instanceof Map)) {
                                child = new LinkedHashMap<String, Object>();
                                parent.put(segments[i], child);
                            }
                            parent = asDocument(child);
                        }
                        put(parent, segments[segments.length - 1], entry.getValue(), now);
                    }
                    return updated;
            }
        }

        private static Map<String, Object> merge(Map<String, Object> target, Map<String, Object> data, Timestamp now) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                Object existing = target.get(entry.getKey());
                if (entry.getValue() instanceof Map && existing instanceof Map) {
                    target.put(entry.getKey(), merge(asDocument(existing), asDocument(entry.getValue()), now));
                } else {
                    put(target, entry.getKey(), entry.getValue(), now);
                }
            }
            return target;
        }

        private static void put(Map<String, Object> target, String key, Object value, Timestamp now) {
            if (value instanceof FieldValue && ((FieldValue) value).kind == FieldValue.Kind.DELETE) {
                target.remove(key);
            } else {
                target.put(key, resolve(value, target.get(key), now));
            }
        }

        private static Object resolve(Object value, Object existing, Timestamp now) {
            if (value instanceof FieldValue) {
                FieldValue fieldValue = (FieldValue) value;
                if (fieldValue.kind == FieldValue.Kind.SERVER_TIMESTAMP) {
                    return now;
                }
                Number operand = fieldValue.operand;
                if (!(existing instanceof Number)) {
                    return operand;
                }
                if (existing instanceof Long && operand instanceof Long) {
                    return (Long) existing + (Long) operand;
                }
                return ((Number) existing).doubleValue() + operand.doubleValue();
            }
            if (value instanceof Map) {
                Map<String, Object> resolved = new LinkedHashMap<>();
                for (Map.Entry<String, Object> entry : asDocument(value).entrySet()) {
                    if (!(entry.getValue() instanceof FieldValue && ((FieldValue) entry.getValue()).kind == FieldValue.Kind.DELETE)) {
                        resolved.put(entry.getKey(), resolve(entry.getValue(), null, now));
                    }
                }
                return resolved;
            }
            if (value instanceof List) {
                List<Object> resolved = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    resolved.add(resolve(item, null, now));
                }
                return resolved;
            }
            return value;
        }
    }
}
