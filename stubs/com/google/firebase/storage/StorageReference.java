// Stand-in for Firebase's storage library, which no registry here serves (see README.md).
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.firebase.standin.MainThread;

/** A file's place in the store: read, written and deleted through tasks that complete on the main thread. */
public class StorageReference {
    final FirebaseStorage storage;
    final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** The place at a path below this one; slashes at either end are dropped. */
    public StorageReference child(String pathString) {
        return new StorageReference(storage, normalize(path + "/" + pathString));
    }

    /** The path from the root, starting with "/". */
    public String getPath() {
        return "/" + path;
    }

    /** The last part of the path. */
    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(this, bytes);
    }

    /** Deletes the file; fails with ERROR_OBJECT_NOT_FOUND if there is none. */
    public Task<Void> delete() {
        return MainThread.task(() -> {
            if (!storage.remove(path)) {
                throw notFound();
            }
            return null;
        });
    }

    /** The file's bytes; fails if there is no file, or if it is larger than the maximum. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        return MainThread.task(() -> {
            byte[] bytes = storage.read(path);
            if (bytes == null) {
                throw notFound();
            }
            if (bytes.length > maxDownloadSizeBytes) {
                throw new StorageException(StorageException.ERROR_QUOTA_EXCEEDED, "the maximum allowed buffer size was exceeded.");
            }
            return bytes;
        });
    }

    private StorageException notFound() {
        return new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.");
    }

    static String normalize(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                normalized.append(normalized.length() == 0 ? "" : "/").append(segment);
            }
        }
        return normalized.toString();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof StorageReference && path.equals(((StorageReference) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "gs://standin/" + path;
    }
}
