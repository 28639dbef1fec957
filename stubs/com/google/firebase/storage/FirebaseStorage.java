// Stand-in for Firebase's storage library, which no registry here serves (see README.md).
package com.google.firebase.storage;

import com.google.firebase.standin.Seed;

import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

/**
 * The file store: the bytes of each file by path, in memory for the whole process, seeded from
 * the "storage" section of the seed file (path to Base64 bytes).
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    private final Map<String, byte[]> files = new HashMap<>();

    private FirebaseStorage() {
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
            for (Map.Entry<String, Object> entry : Seed.section("storage").entrySet()) {
                instance.files.put(StorageReference.normalize(entry.getKey()), Base64.getDecoder().decode((String) entry.getValue()));
            }
        }
        return instance;
    }

    /** The root of the store. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    synchronized byte[] read(String path) {
        byte[] bytes = files.get(path);
        return bytes == null ? null : bytes.clone();
    }

    synchronized void write(String path, byte[] bytes) {
        files.put(path, bytes.clone());
    }

    synchronized boolean remove(String path) {
        return files.remove(path) != null;
    }
}
