// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

/** How a query's result changed for one document since the listener's previous event. */
public class DocumentChange {
    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final DocumentSnapshot document;
    private final int oldIndex;
    private final int newIndex;

    DocumentChange(Type type, DocumentSnapshot document, int oldIndex, int newIndex) {
        this.type = type;
        this.document = document;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    /** The document as it now is (as it last was, for REMOVED). */
    public DocumentSnapshot getDocument() {
        return document;
    }

    /** Its place in the previous result, or -1 for ADDED. */
    public int getOldIndex() {
        return oldIndex;
    }

    /** Its place in the new result, or -1 for REMOVED. */
    public int getNewIndex() {
        return newIndex;
    }
}
