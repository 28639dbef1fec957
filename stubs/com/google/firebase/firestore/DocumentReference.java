// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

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
}
