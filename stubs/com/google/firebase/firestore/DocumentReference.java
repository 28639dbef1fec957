// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.standin.MainThread;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;

/** A document's place in the database: its collection's path and its id. */
public class DocumentReference {
    private final String path;

    DocumentReference(String path) {
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    /** The document as it is when the task completes. */
    public Task<DocumentSnapshot> get() {
        return MainThread.task(() -> store().read(path));
    }

    /** Replaces the document with the data: a map or an object mapped through its properties. */
    public Task<Void> set(Object data) {
        return set(data, SetOptions.OVERWRITE);
    }

    public Task<Void> set(Object data, SetOptions options) {
        return store().write(Collections.singletonList(FirebaseFirestore.Write.set(this, data, options)));
    }

    /** Sets the fields named by the keys (dotted paths reach into maps); fails if the document is missing. */
    public Task<Void> update(Map<String, Object> data) {
        return store().write(Collections.singletonList(FirebaseFirestore.Write.update(this, data)));
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return store().write(Collections.singletonList(FirebaseFirestore.Write.update(this, field, value, moreFieldsAndValues)));
    }

    public Task<Void> delete() {
        return store().write(Collections.singletonList(FirebaseFirestore.Write.delete(this)));
    }

    /** Calls the listener with the document now and after each change to it, until removed. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return store().listen(new FirebaseFirestore.Listener() {
            private DocumentSnapshot last;

            @Override
            void refresh() {
                DocumentSnapshot next = store().read(path);
                if (last == null || !Objects.equals(last.getData(), next.getData())) {
                    last = next;
                    deliver(listener, next);
                }
            }
        });
    }

    private static FirebaseFirestore store() {
        return FirebaseFirestore.getInstance();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DocumentReference && path.equals(((DocumentReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
