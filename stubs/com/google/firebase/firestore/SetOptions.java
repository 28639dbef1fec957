// Stand-in for Cloud Firestore, which no registry here serves (see README.md).
package com.google.firebase.firestore;

/** How set() treats a document that exists: replaced whole, or merged with the data given. */
public final class SetOptions {
    static final SetOptions OVERWRITE = new SetOptions(false);

    final boolean merge;

    private SetOptions(boolean merge) {
        this.merge = merge;
    }

    /** Keeps the fields that the data does not name; nested maps are merged too. */
    public static SetOptions merge() {
        return new SetOptions(true);
    }
}
