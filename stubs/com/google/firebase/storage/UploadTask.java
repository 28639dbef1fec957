// Stand-in for Firebase's storage library, which no registry here serves (see README.md).
package com.google.firebase.storage;

import com.google.firebase.standin.MainThread;

/** An upload: the bytes are stored, and the task completes, later on the main thread. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    /** The state of an upload. */
    public class TaskSnapshot extends StorageTask.SnapshotBase {
        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public StorageReference getStorage() {
            return reference;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return bytesTransferred;
        }
    }

    private final StorageReference reference;

    UploadTask(StorageReference reference, byte[] bytes) {
        this.reference = reference;
        byte[] copy = bytes.clone();
        MainThread.post(() -> {
            reference.storage.write(reference.path, copy);
            source.setResult(new TaskSnapshot(copy.length));
        });
    }
}
