// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

/** How a query's result changed for one document since the listener's previous event. */
public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final DocumentSnapshot document;

    DocumentChange(Type type, DocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    /** The document as it now is (as it last was, for REMOVED). */
    public DocumentSnapshot getDocument() {
        return document;
    }
}
