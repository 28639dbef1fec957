// Stand-in for Firebase's database library, which no registry here serves (see README.md).
package com.google.firebase.database;

/** A misuse of the database (a bad path, data that does not map), or a DatabaseError as an exception. */
public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
