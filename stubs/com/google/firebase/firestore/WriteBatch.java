// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Writes gathered to be applied together by commit(): all of them, or none if one fails. */
public class WriteBatch {
    /** What runBatch runs on the batch before committing it. */
    public interface Function {
        void apply(WriteBatch batch);
    }

    private final FirebaseFirestore firestore;
    private final List<FirebaseFirestore.Write> writes = new ArrayList<>();
    private boolean committed;

    WriteBatch(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public WriteBatch set(DocumentReference documentRef, Object data) {
        return set(documentRef, data, SetOptions.OVERWRITE);
    }

    public WriteBatch set(DocumentReference documentRef, Object data, SetOptions options) {
        return add(FirebaseFirestore.Write.set(documentRef, data, options));
    }

    public WriteBatch update(DocumentReference documentRef, Map<String, Object> data) {
        return add(FirebaseFirestore.Write.update(documentRef, data));
    }

    public WriteBatch update(DocumentReference documentRef, String field, Object value, Object... moreFieldsAndValues) {
        return add(FirebaseFirestore.Write.update(documentRef, field, value, moreFieldsAndValues));
    }

    public WriteBatch delete(DocumentReference documentRef) {
        return add(FirebaseFirestore.Write.delete(documentRef));
    }

    public Task<Void> commit() {
        checkNotCommitted();
        committed = true;
        return firestore.write(writes);
    }

    private WriteBatch add(FirebaseFirestore.Write write) {
        checkNotCommitted();
        writes.add(write);
        return this;
    }

    private void checkNotCommitted() {
        if (committed) {
            throw new IllegalStateException("A write batch can no longer be used after commit() has been called.");
        }
    }
}
