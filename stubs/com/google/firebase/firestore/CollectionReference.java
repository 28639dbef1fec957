// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

/** A collection: a query over all of its documents, and the place of new ones. */
public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** A new document with an automatic id; nothing is written until it is set. */
    public DocumentReference document() {
        return document(FirebaseFirestore.autoId());
    }

    public DocumentReference document(String documentPath) {
        return firestore.document(collectionPath + "/" + documentPath);
    }

    /** Writes the data as a new document with an automatic id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document();
        return reference.set(data).continueWith(task -> {
            task.getResult();
            return reference;
        });
    }
}
