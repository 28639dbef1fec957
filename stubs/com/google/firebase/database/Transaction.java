// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

/** runTransaction's handler and its results. */
public class Transaction {
    /** Works out the new data from the current data; then hears whether it was written. */
    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    /** What doTransaction returns: write the data, or leave things as they are. */
    public static class Result {
        final boolean success;
        final MutableData data;

        private Result(boolean success, MutableData data) {
            this.success = success;
            this.data = data;
        }
    }

    public static Result success(MutableData resultData) {
        return new Result(true, resultData);
    }

    public static Result abort() {
        return new Result(false, null);
    }
}
