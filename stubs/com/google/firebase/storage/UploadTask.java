// Stand-in for Firebase's storage library, which no registry here serves (see README.md).
package com.google.firebase.storage;

import com.google.firebase.standin.MainThread;

/** An upload: the bytes are stored, and the task completes, later on the main thread. */
public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {
    /** A finished upload. */
    public class TaskSnapshot extends StorageTask.SnapshotBase {
        TaskSnapshot() {
        }
    }

    UploadTask(StorageReference reference, byte[] bytes) {
        byte[] copy = bytes.clone();
        MainThread.post(() -> {
            reference.storage.write(reference.path, copy);
            source.setResult(new TaskSnapshot());
        });
    }
}
