// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

/** A marker written in place of a value that the store works out when it applies the write. */
public final class FieldValue {
    enum Kind { DELETE, SERVER_TIMESTAMP, INCREMENT }

    final Kind kind;
    final Number operand;

    private FieldValue(Kind kind, Number operand) {
        this.kind = kind;
        this.operand = operand;
    }

    /** Removes the field. */
    public static FieldValue delete() {
        return new FieldValue(Kind.DELETE, null);
    }

    /** The time at which the store applies the write. */
    public static FieldValue serverTimestamp() {
        return new FieldValue(Kind.SERVER_TIMESTAMP, null);
    }

    /** Adds to the field's number (a field that is missing or no number counts as 0). */
    public static FieldValue increment(long l) {
        return new FieldValue(Kind.INCREMENT, l);
    }

    public static FieldValue increment(double l) {
        return new FieldValue(Kind.INCREMENT, l);
    }
}
